/*
 * Finishes the activity with a fade-and-scale transition in place of the default one.
 */
package com.yy.iheima;

public class BaseScaleAplhaActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_scale_in, R.anim.fade_scale_out);
    }
}
