/*
 * Binder stub that takes remote user-info results and passes each one, along with the wrapped
 * listener, to MainThreadCallbacks. Detailed results and failure statuses go to separate methods
 * there.
 */
package com.cmcm.request;

import android.os.RemoteException;

import com.yy.iheima.outlets.MainThreadCallbacks;

public class CreditResultAdapter extends IGetSpecificUserInfoResultListener.Stub{
	private IGetSpecificUserInfoResultListener mListener;
	
	public CreditResultAdapter(IGetSpecificUserInfoResultListener listener){
		mListener = listener;
	}
	@Override
	public void onUserInfo(int code, String reason, int status, String jsonStr)
			throws RemoteException {
		MainThreadCallbacks.postRequestStatusDetail(mListener ,code, reason, status, jsonStr);
		// The wrapped listener is released after the first callback
		mListener = null;
	}

	@Override
	public void onFailure(int status) throws RemoteException {
		// The failure path also drops the listener, so whichever callback comes first leaves null
		// for any later call.
		MainThreadCallbacks.postRequestStatus(mListener , status);
		mListener = null;
	}
	
}
