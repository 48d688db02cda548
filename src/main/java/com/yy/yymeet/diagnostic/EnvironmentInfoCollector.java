/*
 * Builds a plain-text report of the app's package name, version name and device build details as
 * key=value lines, then appends a dump of the public fields of Build and Build.VERSION produced by
 * FieldDumper.
 */
package com.yy.yymeet.diagnostic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

class EnvironmentInfoCollector {

    public static String collect(Context context) {
        StringBuilder b = new StringBuilder();
        // Any failure stops the report where it happened, and the lines already appended are still
        // returned.
        try {
            b.append("PackageName=").append(context.getPackageName()).append('\n');
            b.append("Version=").append(getVersionName(context)).append('\n');
            b.append("Model=").append(Build.MODEL).append('\n');
            b.append("RELEASE=").append(Build.VERSION.RELEASE).append('\n');
            b.append("BRAND=").append(Build.BRAND).append('\n');
            b.append("PRODUCT=").append(Build.PRODUCT).append('\n');
            b.append(FieldDumper.dumpStaticFields(Build.class)).append('\n');
            b.append(FieldDumper.dumpStaticFields(Build.VERSION.class, "VERSION")).append('\n');
        } catch(Throwable e){
            e.printStackTrace();
        }
        return b.toString();
    }

    /**
     * Returns null when the package lookup fails, so the report then reads "Version=null".
     */
    private static String getVersionName(Context context) {
        String versionName = null;
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch(Throwable e){
        }
        return versionName;
    }
}
