/*
 * Shows the temporary crash logs that MyCrashHandler reports in a list. The log files are read
 * once in onCreate, an empty-state text is shown when there are none, and LogListAdapter fills the
 * list. The back key first hides the edit text when it is visible and only closes the screen on a
 * later press.
 */
package com.alterel.base.crash;

import com.alterel.security.commonlib.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

public class LogActivity extends Activity {
	
	ListView logList = null;
	EditText editText = null;
	File[] logFiles = null;

	public static void start(Context ctx){
		Intent intent = new Intent(ctx, LogActivity.class);
		// This flag lets a Context that is not an Activity, such as the application context, start
		// the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);
		logFiles = MyCrashHandler.getInstance().getTempLogs();
		if(logFiles.length <= 0){
			findViewById(R.id.emptyText).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.emptyText).setVisibility(View.GONE);
		}
		logList = (ListView)findViewById(R.id.logs);
		editText = (EditText)findViewById(R.id.editText);
		logList.setAdapter(new LogListAdapter(this));
	}
	
	@Override
	public void onBackPressed() {
		if(editText.getVisibility() == View.VISIBLE){
			editText.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
			finish();
		}
	}
}
