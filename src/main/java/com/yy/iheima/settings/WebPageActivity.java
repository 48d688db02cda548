/*
 * Sets the activity_web_page layout and then has the base class set up the page, passing along the
 * saved state.
 */
package com.yy.iheima.settings;

import android.os.Bundle;

import com.yy.iheima.R;

public class WebPageActivity extends BaseWebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        initWebPage(savedInstanceState);
    }
}
