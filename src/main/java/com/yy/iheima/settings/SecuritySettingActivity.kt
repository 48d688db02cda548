/*
 * Security settings hub. Each of the four rows opens one settings screen and sends a
 * SidebarShowReport code from 43 to 46, and the pattern row also sends LockReport action 15.
 */
package com.yy.iheima.settings

import com.yy.iheima.R

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout

import com.cmcm.infoc.report.LockReport
import com.cmcm.infoc.report.SidebarShowReport
import com.yy.iheima.BaseActivity
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar

class SecuritySettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?): Unit {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_security);
        (findViewById(R.id.setting_topbar) as MutilWidgetRightTopbar).setTitle(R.string.settings_security);

        // pattern
        (findViewById(R.id.setting_pattern) as RelativeLayout).setOnClickListener() {
            // Inside these listener lambdas, this still refers to the activity, so it can serve as
            // the Intent context.
            val intent = Intent(this, LockSettingActivity::class.java);
            startActivity(intent);

            SidebarShowReport.reportShow(43);
            LockReport.reportLockAction(15);
        };
        // hide message
        (findViewById(R.id.setting_hide_message) as RelativeLayout).setOnClickListener() {
            val intent = Intent(this, HideMsgActivity::class.java);
            startActivity(intent);

            SidebarShowReport.reportShow(44);
        };
        // do not disturb
        (findViewById(R.id.setting_do_not_disturb) as RelativeLayout).setOnClickListener() {
            val intent = Intent(this, DoNotDisturbSettingActivity::class.java);
            startActivity(intent);

            SidebarShowReport.reportShow(45);
        };
        // block
        (findViewById(R.id.setting_block) as RelativeLayout).setOnClickListener() {
            val intent = Intent(this, BlockActivity::class.java);
            startActivity(intent);

            SidebarShowReport.reportShow(46);
        };
    }

    override fun onResume(): Unit {
        super.onResume();
        // Sent on every resume, which covers both the first display and each return from a child
        // screen.
        LockReport.reportLockAction(14);
    }
}
