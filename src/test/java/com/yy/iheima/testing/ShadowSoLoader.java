package com.yy.iheima.testing;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric host for Fresco's native loader: the host gives the app no native library
 * directory (ApplicationInfo.nativeLibraryDir is null), where SoLoader.init fails before Fresco
 * sets up its views. Here SoLoader starts in its own test mode, which loads no native library.
 * Registered for every test in robolectric.properties.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
