/*
 * Checks the installed packages at most once per calendar day against two tables that map package
 * names to values, one for fake-account apps and one for fraud tools. It stores the matched values
 * and a root status in the UI shared preferences. A scan runs on a pool thread: it stops if the
 * stored scan time is today, otherwise it rebuilds the tables from built-in entries merged with a
 * cloud-config list, matches each package, stores the time, then saves and reports the results.
 * The getters only read preferences, so they return "" or NOT_ROOT until a scan has finished.
 */
package com.cmcm.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cmcm.infoc.report.AntiFraudFakeReport;
import com.cmcm.push.sdk.json.JsonParser2;
import com.cmcm.util.RootUtil;
import com.cmcm.util.ThreadPoolUtil;
import com.cmcm.util.cloudconfig.CloudConfigManager;
import com.google.gson.reflect.TypeToken;
import com.yy.iheima.MyApplication;
import com.yy.iheima.prefs.PrefNames;
import com.yy.sdk.util.SdkLog;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 这个类用于扫描当前手机上的刷子和假账户包，同时保存在本地，提供调用方使用。
 */

public class FraudPrevention {
    private static final String TAG = "FraudPrevention";

    /**
     * Preference keys in the UI preference file: the scan writes them and the getters read them.
     */
    private static final String EXTRA_FAKE_INDEX = "fake_index_value";
    private static final String EXTRA_FRAUD_INDEX = "fraud_index_value";
    private static final String EXTRA_FAKE_FRAUD_SCAN_TIME = "fake_fraud_package_scan_time";
    private static final String EXTRA_ROOT_STATUS = "pre_root_status";

    /**
     * isToday parses stored times with this same pattern, so if it changes, an older stored value
     * fails to parse and the next call simply scans again.
     */
    private static final String DATE_FORMATTED = "yyyy-MM-dd HH:mm:ss";

    /**
     * Stored status codes: XPOSED (2) replaces ROOT (1) only on a device already found rooted, so
     * 2 also means rooted.
     */
    private static final int ROOT = 1;
    private static final int NOT_ROOT = 0;
    private static final int XPOSED = 2;

    /**
     * Package name to value tables, rebuilt by initData on every scan that is not skipped.
     */
    private HashMap<String, String> fakePackageMap;
    private HashMap<String, String> fraudPackageMap;

    /**
     * Values matched in the current scan, in the order the package manager lists the packages;
     * they are joined with commas when saved.
     */
    private List<String> fakePackageValueList;
    private List<String> fraudPackageValueList;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public static final FraudPrevention INSTANCE = new FraudPrevention();
    }

    public static FraudPrevention getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FraudPrevention() {}

    /**
     * 开启线程池启动扫描fake和fraud的package匹配
     */
    public void sanFakeAndFraudPackageInThreadPool() {
        // Returns at once; the scan, including its once-per-day check, runs on a pool thread.
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                scanFakeAndFraudPackage();
            }
        });
    }

    /**
     * 从sharedpreference中获取刷子对应的index value值
     * @return fake包的index value字符串，如果没有返回""，如果是多个，以逗号隔开
     */
    public String getFakePackage() {
        // Reads what saveFakeAndFraudPackageValue last wrote; for example, if packages with values
        // 2 and 5 matched, this returns "2,5".
        SharedPreferences preference = MyApplication.getAppContext()
                .getSharedPreferences(PrefNames.getUiPrefName(),
                Context.MODE_PRIVATE);
        return preference.getString(EXTRA_FAKE_INDEX, "");
    }

    /**
     * 从sharedpreference中获取假账户包对应的index value值
     * @return fraud包的index value字符串，如果没有返回""，如果是多个，以逗号隔开
     */
    public String getFraudPackage() {
        SharedPreferences preference = MyApplication.getAppContext()
                .getSharedPreferences(PrefNames.getUiPrefName(),
                Context.MODE_PRIVATE);
        return preference.getString(EXTRA_FRAUD_INDEX, "");
    }

    /**
     * 从sharedpreference中获取root状态，0是未root，1是已root，2是安装了xposed
     * @return root状态
     */
    public int getRootStatus() {
        SharedPreferences preference = MyApplication.getAppContext()
                .getSharedPreferences(PrefNames.getUiPrefName(),
                Context.MODE_PRIVATE);
        return preference.getInt(EXTRA_ROOT_STATUS, NOT_ROOT);
    }

    private void scanFakeAndFraudPackage() {
        long curtime = System.currentTimeMillis();
        // If the stored scan time falls on today's date, everything is skipped, including the
        // cloud fetch and the report.
        boolean ret = isToday();
        if (ret) {
            //current day is today,stop to scan
            SdkLog.debug(TAG, "current date is today, stop to scan");
        } else {
            // The tables must exist before matching, and the date is stored before the results.
            // Any throwable stops the remaining steps: if matching fails, no date is stored and
            // the next call retries, but if only the final save fails, the date is already stored
            // and no retry happens that day.
            try {
                initData();
                compareInstalledPackage();
                saveScanPackageDate();
                saveFakeAndFraudPackageValue();
            } catch (Throwable t) {
                SdkLog.error(TAG, "" + t);
            }

            curtime = System.currentTimeMillis() - curtime;
            SdkLog.debug(TAG, "scan cost " + curtime + "ms");
        }
    }

    /**
     * New maps and lists on each scan keep matches from an earlier scan from piling up. The
     * built-in entries go in first and the cloud entries last, so a cloud entry with the same
     * package name overrides the built-in value.
     */
    private void initData() {
        fakePackageMap = new HashMap<String, String>();
        fraudPackageMap = new HashMap<String, String>();

        fakePackageValueList = new ArrayList<String>();
        fraudPackageValueList = new ArrayList<String>();

        fakePackageMap.put("com.textmeinc.textme", "1");
        fakePackageMap.put("com.enflick.android.textnow", "2");
        fakePackageMap.put("me.dingtone.app.im", "3");
        fakePackageMap.put("com.snrblabs.grooveip", "4");
        fakePackageMap.put("me.nextplus.smsfreetext.phonecalls", "5");
        fakePackageMap.put("com.pinger.textfree.call", "6");
        fakePackageMap.put("com.pinger.textfree", "7");
        fakePackageMap.put("com.gogii.textplus", "8");
        fakePackageMap.put("com.textmeinc.freetonee", "9");
        fakePackageMap.put("com.magicjack", "10");

        fraudPackageMap.put("com.prohiro.macro", "1");
        fraudPackageMap.put("net.autotouch.autotouch", "2");

        fetchCloudPackages();
    }

    private void compareInstalledPackage() {
        // Flag 0 asks only for basic package info; each installed package is checked against both
        // tables, so a name listed in both adds to both lists.
        List<PackageInfo> packages = MyApplication.getAppContext()
                .getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String packageName = packageInfo.packageName; //包名

            findFakeAndFraudPackage(fakePackageMap, packageName, true);
            findFakeAndFraudPackage(fraudPackageMap, packageName, false);
        }
    }

    /**
     * A null result or null list leaves only the built-in entries; null beans and beans with an
     * empty name or value are ignored.
     */
    private void fetchCloudPackages() {
        CloudPackageResult cloudPackage = getCloudFraudPackages();
        if (cloudPackage == null) {
            SdkLog.debug(TAG, "cloudPackage is null");
        } else {
            List<CloudPackageBean> fakeBeans = cloudPackage.fake;
            List<CloudPackageBean> fraudBeans = cloudPackage.fraud;

            if (fakeBeans != null) {
                for (CloudPackageBean bean : fakeBeans) {
                    if (bean != null && !TextUtils.isEmpty(bean.packageName)
                            && !TextUtils.isEmpty(bean.packageValue)) {
                        fakePackageMap.put(bean.packageName, bean.packageValue);
                    }
                }
            }

            if (fraudBeans != null) {
                for (CloudPackageBean bean : fraudBeans) {
                    if (bean != null && !TextUtils.isEmpty(bean.packageName)
                            && !TextUtils.isEmpty(bean.packageValue)) {
                        fraudPackageMap.put(bean.packageName, bean.packageValue);
                    }
                }
            }
        }
    }

    private CloudPackageResult getCloudFraudPackages() {
        CloudPackageResult result = null;
        // Reads key "fake_fraud_package" from group "fraud_prevention". The default has two empty
        // lists, so without a cloud value only the built-in entries remain.
        String cloudString = CloudConfigManager.getInstance()
                .getString("fraud_prevention",
                           "fake_fraud_package",
                           "{ \"fake\": [], \"fraud\": []}");
        if( !TextUtils.isEmpty(cloudString) ) {
            SdkLog.debug(TAG, "cloud package string = " + cloudString);
            // Parse failures are logged and return null, which fetchCloudPackages treats as having
            // no cloud entries.
            try {
                Type typeStringList = new TypeToken<CloudPackageResult>(){}.getType();
                result = (CloudPackageResult) JsonParser2.getInstance().fromJson(typeStringList, cloudString);
            } catch (Throwable t) {
                SdkLog.error(TAG, "" + t);
            }
        }

        return result;
    }

    private void findFakeAndFraudPackage(HashMap<String, String> target,
                                         String packageName,
                                         boolean isFake) {
        // Walks every entry instead of using a key lookup because names are compared ignoring
        // case, so an installed name that differs only in letter case still matches.
        Set<Map.Entry<String, String>> set = target.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (packageName.equalsIgnoreCase(key)) {
                if (isFake) {
                    fakePackageValueList.add(value);
                    SdkLog.debug(TAG, "found fake package, key = " + key
                            + ", value = " + value);
                } else {
                    fraudPackageValueList.add(value);
                    SdkLog.debug(TAG, "found fraud package, key = " + key
                            + ", value = " + value);
                }
            }
        }
    }

    /**
     * Stores local wall-clock time as text; isToday parses it back with the same pattern and the
     * default time zone.
     */
    private void saveScanPackageDate() {
        SharedPreferences preference = MyApplication.getAppContext()
                .getSharedPreferences(PrefNames.getUiPrefName(),
                Context.MODE_PRIVATE);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(DATE_FORMATTED);
        String nowTime = simpleDateFormat.format(date);
        preference.edit().putString(EXTRA_FAKE_FRAUD_SCAN_TIME,
                nowTime).commit();
    }

    private void saveFakeAndFraudPackageValue() {
        // Joins in match order; for example, values "2" and "5" become "2,5", and an empty list
        // gives "", which the guards keep non-null.
        String fakeValue = StringUtils.join(fakePackageValueList, ",");
        String fraudValue = StringUtils.join(fraudPackageValueList, ",");
        fakeValue = TextUtils.isEmpty(fakeValue) ? "" : fakeValue;
        fraudValue = TextUtils.isEmpty(fraudValue) ? "" : fraudValue;
        int rootStatus = NOT_ROOT;

        // The XPOSED check runs only on rooted devices, so a device that is not rooted is always
        // stored as NOT_ROOT.
        if (RootUtil.isRooted()) {
            rootStatus = ROOT;
            SdkLog.debug(TAG, "device is root");

            if (RootUtil
                    .isXposedInstalled(MyApplication.getAppContext())) {
                rootStatus = XPOSED; //XPOSED认为也是root状态
                SdkLog.debug(TAG, "device has installed xposed plugin");
            }
        }

        SdkLog.debug(TAG, "save data, rootstatus = " + rootStatus + ", " +
                "fakeValue = " + fakeValue +
                ", fraudValue = " + fraudValue);

        SharedPreferences preference = MyApplication.getAppContext()
                .getSharedPreferences(PrefNames.getUiPrefName(),
                Context.MODE_PRIVATE);
        preference.edit().putString(EXTRA_FAKE_INDEX, fakeValue).commit();
        preference.edit().putString(EXTRA_FRAUD_INDEX, fraudValue).commit();
        preference.edit().putInt(EXTRA_ROOT_STATUS, rootStatus).commit();

        // The status fits in a byte because it is only 0, 1 or 2.
        AntiFraudFakeReport.report(fakeValue, fraudValue, (byte)rootStatus);
    }

    /**
     * Returns false when no time is stored or it fails to parse, and the caller then scans.
     */
    private boolean isToday() {
        SharedPreferences preference = MyApplication.getAppContext()
                .getSharedPreferences(PrefNames.getUiPrefName(),
                Context.MODE_PRIVATE);
        String scanTimeString = preference.getString(EXTRA_FAKE_FRAUD_SCAN_TIME,
                null);
        Date lastScanTime = null;
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(DATE_FORMATTED);

        if (scanTimeString != null) {
            try {
                lastScanTime = simpleDateFormat.parse(scanTimeString);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lastScanTime != null ? isToday(lastScanTime) : false;
    }

    /**
     * Compares the year, month and day with today's in the default calendar. For example, a scan
     * stored at 23:50 and a check at 00:10 the next day differ in day, so this returns false.
     */
    private boolean isToday(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        c.setTime(new Date());
        int mNewYear = c.get(Calendar.YEAR);
        int mNewMonth = c.get(Calendar.MONTH) + 1;
        int mNewDay = c.get(Calendar.DAY_OF_MONTH);

        return mYear == mNewYear
                && mMonth  == mNewMonth
                && mDay  == mNewDay;
    }

}
