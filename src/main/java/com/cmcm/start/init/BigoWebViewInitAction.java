/*
 * Pooled UI-process step that initialises SvcFlags, initialises the ROM property manager only when
 * SvcFlags reports enabled, and then initialises the web view. It always returns true.
 */
package com.cmcm.start.init;

import com.cmcm.biz.ad.webview.CmcmWebView;
import com.cmcm.start.InitAction;
import com.device.rom.property.RomPropertyManager;
import com.yy.iheima.MyApplication;
import sg.bigo.svcapi.util.SvcFlags;

public class BigoWebViewInitAction implements InitAction {
    @Override
    public boolean execute() {
        SvcFlags.init(MyApplication.getAppContext());
        if (SvcFlags.isEnabled()) {
            RomPropertyManager.getInstance().init(MyApplication.getAppContext());
        }
        CmcmWebView.init(MyApplication.getAppContext());
        return true;
    }
}
