/*
 * Binder stub that takes remote CMResultListener calls and passes each one, along with the wrapped
 * listener, to MainThreadCallbacks. After either callback the listener field is null, so any later
 * callback passes null to MainThreadCallbacks.
 */
package com.cmcm.request;

import android.util.Log;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class CMResultAdapter extends CMResultListener.Stub{

	private CMResultListener mListener;
	
	public CMResultAdapter(CMResultListener listener){
		mListener = listener;
	}
	
	
	@Override
	public void onOpSuccess(int code, String report) {
		Log.e("CMResultListener","onOpSuccess is ready!");
		MainThreadCallbacks.postRequestMessage(mListener, code, report);
		// The wrapped listener is released after the first callback
		mListener = null;
	}


	@Override
	public void onResultCode(int resultCode) {
		MainThreadCallbacks.postRequestCode(mListener,resultCode);
		mListener = null;
	}

}
