/*
 * Keeps a list of time-limited adverts, stored in the private "ADVERT2" preferences and refreshed
 * from the service. The singleton loads the stored list on first access. fetchAdverts asks the
 * service for adverts, filters them by device type, minimum app version and active time window,
 * rewrites the stored copy and then notifies. Each notification posts an "advert" flag on the
 * settings event bus, true when some advert is active and not yet clicked, and hands the current
 * list to the registered listener. Click flags live under per-id preference keys and survive a
 * refresh for any advert that is fetched again.
 */
package com.yy.iheima.advert;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.settings2.SettingsEventBus;
import com.yy.iheima.outlets.AdvertOutlets;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.advert.AdvertCallback;
import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AdvertManager
{
    private static final String TAG = AdvertManager.class.getSimpleName();

    /**
     * Holder for one advert. Its times are compared against Unix seconds in isActive, and clicked
     * mirrors the per-id click preference at the moment the object was built.
     */
    public static class AdvertData
    {
        public int id;
        public String text;
        public String linkUrl;
        public long beginTime;
        public long endTime;
        public int adType;
        public String picUrl;
        public boolean clicked;

        /**
         * Copies every field except clicked, which callers fill from preferences; ad_type and pic
         * map to adType and picUrl.
         */
        public void copyFrom(AdvertInfo info) {
            this.id = info.id;
            this.text = info.text;
            this.linkUrl = info.linkUrl;
            this.beginTime = info.beginTime;
            this.endTime = info.endTime;
            this.adType = info.ad_type;
            this.picUrl = info.pic;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("AdvertData [")
                    .append("id=").append(id).append(", ")
                    .append("text=").append(text).append(", ")
                    .append("linkUrl=").append(linkUrl).append(", ")
                    .append("beginTime=").append(beginTime).append(", ")
                    .append("endTime=").append(endTime).append(", ")
                    .append("type=").append(adType).append(", ")
                    .append("pic=").append(picUrl).append(", ")
                    .append("click=").append(clicked).append("]");
            return sb.toString();
        }
    }

    private static AdvertManager instance = null;

    /**
     * Only the first call uses ctx: it creates the instance, opens the preferences and loads the
     * stored adverts before returning, so prefs is set for every later method. Later calls return
     * the same object whatever context they pass.
     */
    public static AdvertManager getInstance(Context ctx)
    {
        if (instance == null) {
            instance = new AdvertManager(ctx);
            instance.prefs = ctx.getSharedPreferences("ADVERT2", Context.MODE_PRIVATE);
            instance.loadAdverts();
        }
        return instance;
    }
    
    /**
     * Matches the whole string against digits only, so "42" is true and "4a" is false.
     */
    public static boolean isNumeric(String str)
    { 
        Pattern pattern = Pattern.compile("[0-9]*"); 
        return pattern.matcher(str).matches();    
    } 

    /**
     * Compares dotted versions segment by segment. It keeps each segment's leading digits and
     * drops leading zeros, then orders first by digit count and then lexically, which gives
     * numeric order. Missing segments count as empty. Example: "1.10" vs "1.9" compares "10"
     * (length 2) against "9" (length 1), so the result is positive; "1.0" vs "1" returns 0 because
     * "0" becomes empty.
     */
    private static int compareVersion(String a, String b)
    {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String da = i < pa.length ? pa[i].trim().replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+", "") : "";
            String db = i < pb.length ? pb[i].trim().replaceFirst("^(\\d*).*$", "$1").replaceFirst("^0+", "") : "";
            if (da.length() != db.length()) return da.length() - db.length();
            int c = da.compareTo(db);
            if (c != 0) return c;
        }
        return 0;
    }

    private AdvertListener listener = null;
    private Context context;
    private AdvertManager(Context ctx)
    {
        this.context = ctx;
    }

    private SharedPreferences prefs = null;
    private List<AdvertData> adverts = new ArrayList<AdvertManager.AdvertData>();

    /**
     * Rebuilds the in-memory list from the id string written by saveAdvertIds. For example "3;5;"
     * splits into 3 and 5, and tokens containing anything but digits are skipped.
     */
    private void loadAdverts()
    {
        adverts.clear();
        String sids = prefs.getString("ADVERT2_IDS", "");
        if (TextUtils.isEmpty(sids)) {
            return;
        }
        String[] ids = sids.split(";");
        for (String sid : ids) {
            if (!isNumeric(sid))continue;
            int id = Integer.valueOf(sid);
            AdvertData data = loadAdvert(id);
            if (data != null) {
                adverts.add(data);
            }
        }
    }

    /**
     * Reads one advert from its per-id keys; id 0 yields null. Missing keys give empty strings and
     * zero times, and a zero end time makes isActive false.
     */
    private AdvertData loadAdvert(int id)
    {
        if (id == 0) {
            return null;
        }

        AdvertData data = new AdvertData();
        data.id = id;
        data.text = prefs.getString("ADVERT2_TEXT_"+id, "");
        data.linkUrl = prefs.getString("ADVERT2_LINK_URL_"+id, "");
        data.beginTime = prefs.getLong("ADVERT2_BEGIN_TIME_"+id, 0);
        data.endTime = prefs.getLong("ADVERT2_END_TIME_"+id, 0);
        data.adType = prefs.getInt("advert_type"+ id, 0);
        data.picUrl = prefs.getString("advert_pic"+ id, "");
        data.clicked = prefs.getBoolean("ADVERT_CLICK_"+id, false);
        
        return data;
    }

    /**
     * Unlike loadAdvert, this takes all content from the server info and only the click flag from
     * preferences, so a clicked advert stays clicked after a refresh.
     */
    private AdvertData createAdvertData(AdvertInfo info)
    {
        if (info == null) {
            return null;
        }

        AdvertData data = new AdvertData();
        data.copyFrom(info);
        data.clicked = prefs.getBoolean("ADVERT_CLICK_"+data.id, false);
        return data;
    }

    private void clearPrefs()
    {
        SharedPreferences.Editor ed = prefs.edit();
        ed.clear();
        ed.commit();
    }

    /**
     * Clearing everything first removes the keys of adverts no longer in the list, including their
     * click flags. Each kept advert then rewrites its own keys, clicked included, and the id list
     * is stored last with the update time in seconds.
     */
    private void saveAdvertIds()
    {
        StringBuilder sb = new StringBuilder();
        long now = System.currentTimeMillis() / 1000;
        clearPrefs();

        for (AdvertData adv : adverts)
        {
            saveAdvert(adv);
            sb.append(adv.id);
            sb.append(";");
        }

        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("ADVERT2_IDS", sb.toString());
        ed.putLong("ADVERT2_LAST_UPDATE", now);
        ed.commit();
    }

    private void saveAdvert(AdvertData data)
    {
        if (data == null) {
            return;
        }
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("ADVERT2_TEXT_"+data.id, data.text);
        ed.putString("ADVERT2_LINK_URL_"+data.id, data.linkUrl);
        ed.putLong("ADVERT2_BEGIN_TIME_"+data.id, data.beginTime );
        ed.putLong("ADVERT2_END_TIME_"+data.id, data.endTime );
        ed.putInt("advert_type"+ data.id, data.adType);
        ed.putString("advert_pic"+ data.id, data.picUrl);
        ed.putBoolean("ADVERT_CLICK_"+data.id, data.clicked);
        ed.commit();
    }

    public synchronized void fetchAdverts()
    {
        try {
            AdvertOutlets.fetchAdvert(new AdvertCallback.Stub() {
                @Override
                public void onFetchSuccess(AdvertInfo[] advertInfos) throws RemoteException
                {
                    // The previous list is dropped even when advertInfos is null, so a null result
                    // stores and reports no adverts.
                    adverts.clear();
                    if (advertInfos == null) {
                        SdkLog.warn(TAG, "advertInfos is null");
                    } else {
                        String sVersionName= null;
                        if(null!=context){
                            try {
                                // The installed version name feeds the min_ver_android check; if
                                // it cannot be read, that check is skipped for every advert.
                                PackageInfo info= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                                sVersionName= info.versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        
                        for (AdvertInfo info : advertInfos) {
                            SdkLog.debug(TAG, info.toString());
                            // Only device_type 2 or 255 is kept; any other value drops the advert.
                            if (info.device_type != 2 && info.device_type != 255)continue;
                            
                            // skip adverts that need a newer app version
                            if(!TextUtils.isEmpty(sVersionName)&&null!=info.attrs){
                                String minVersion= info.attrs.get("min_ver_android");
                                // Example: a minimum of "3.2" with "3.10" installed compares "2"
                                // with "10", which is negative, so the advert is kept.
                                if (!TextUtils.isEmpty(minVersion)&&compareVersion(minVersion, sVersionName)>0){
                                    continue;
                                }
                            }
                            
                            AdvertData data = createAdvertData(info);
                            // Adverts outside their time window are discarded here rather than
                            // stored.
                            if (isActive(data)) {
                                adverts.add(data);
                            }
                        }
                    }
                    saveAdvertIds();
                    notifyListener();
                }

                @Override
                public void onFetchFailed(int errno) throws RemoteException {
                    SdkLog.warn(TAG, "onFetchFailed: " + errno);
                    notifyListener();
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The bus flag counts only active, unclicked adverts, while the listener receives the whole
     * list, or null instead of an empty array.
     */
    private void notifyListener() {
        boolean noAdv= noAdvertAvailable();
        SettingsEventBus.getInstance().post(new Pair<String, Boolean>("advert", Boolean.valueOf(!noAdv)));
        
        if (listener != null)
        {
            if (adverts == null || adverts.size() == 0)
            {
                listener.onAdvertsLoaded(null);
            }
            else
            {
                AdvertData[] res = new AdvertData[adverts.size()];
                adverts.toArray(res);
                listener.onAdvertsLoaded(res);
            }
        }
    }

    /**
     * The window is inclusive and in Unix seconds: with begin 100 and end 200, a now of 200 is
     * active and 201 is not. Null data is inactive.
     */
    public boolean isActive(AdvertData data)
    {
        boolean active = false;
        if (data != null)
        {
            long now = System.currentTimeMillis() / 1000;
            if (now >= data.beginTime && now <= data.endTime)
            {
                active = true;
            }
        }
        return active;
    }

    private boolean noAdvertAvailable()
    {
        if (adverts == null || adverts.size() <= 0) {
            return true;
        }

        for (AdvertData data : adverts) {
            if (isActive(data) && !isClicked(data.id)) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Reads preferences on each call, so it reflects clicks written after the AdvertData objects
     * were built.
     */
    public boolean isClicked(int advId) {
    	return prefs.getBoolean("ADVERT_CLICK_"+advId, false);
    }

    /**
     * Returns the epoch seconds of the last list save, or 0 when none was stored or after
     * resetLastUpdate.
     */
    public long getLastUpdate()
    {
        return prefs.getLong("ADVERT2_LAST_UPDATE", 0);
    }

    public void resetLastUpdate()
    {
        prefs.edit().putLong("ADVERT2_LAST_UPDATE", 0).commit();
    }
}
