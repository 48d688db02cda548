/*
 * An activity that shows no content of its own: once the service is bound it returns RESULT_OK
 * with a fixed address string and two fixed coordinate values and finishes.
 */
package com.yy.iheima.chat.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.R;

public class MapViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public void initAfterServiceBound() {
        super.initAfterServiceBound();
        Intent intent = new Intent();
        intent.putExtra("key_addr", this.getString(R.string.test_address));
        intent.putExtra("key_poi0", 119d);
        intent.putExtra("key_poi1", 36d);
        
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
