/*
 * Sends a cmfreecalls_kaiping_ad row from the instance it is called on, with an action and version
 * 1.
 */
package com.cmcm.infoc.report;

import com.cmcm.infoc.table.InfocBaseTable;

public class KaipingAdReport extends InfocBaseTable {

    public KaipingAdReport(){
        super();
        setName("cmfreecalls_kaiping_ad");
    }

    @Override
    protected void putUptime() {

    }

    public void reportKaipingAd(byte action){
        putByte("action", action);
        putByte("version", (byte) 1);
        report();
    }


}
