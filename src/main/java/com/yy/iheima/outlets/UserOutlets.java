/*
 * Static entry points that forward user, buddy, contact and auth-token requests to service
 * managers obtained from YYGlobals. Each method fetches its manager first. When the manager is
 * null or the remote call throws, the failure goes to the caller's listener, mostly through
 * MainThreadCallbacks with code 9, so callers see one error path for both cases. When the call
 * succeeds, the listener is wrapped in an adapter that relays the service's reply. Methods
 * declaring YYServiceUnboundException let the lookup's exception propagate, while the two
 * auth-token methods catch it and treat it like a null manager.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;
import android.util.Log;

import com.cmcm.request.CMResultAdapter;
import com.cmcm.request.CMResultListener;
import com.yy.sdk.module.buddy.DeltaImportCallback;
import com.yy.sdk.module.buddy.LoginModule;
import com.yy.sdk.module.buddy.PushModule;
import com.yy.sdk.module.appuser.AppUidTypeAdapter;
import com.yy.sdk.module.appuser.UserQueryCallback;
import com.yy.sdk.module.appuser.ContactInfoCallback;
import com.yy.sdk.module.appuser.IAppUserManager;
import com.yy.sdk.module.appuser.SeqRangeCallback;
import com.yy.sdk.module.appuser.UserInfoCallback;
import com.yy.sdk.module.appuser.UserQueryListener;
import com.yy.sdk.service.ForgotMailCallback;
import com.yy.sdk.service.IGetAuthTokenListener;
import com.yy.sdk.service.IIntResultListener;
import com.yy.sdk.service.IQueryNotOnLineTimeListener;
import com.yy.sdk.service.OutletResultAdapter;
import com.yy.sdk.service.IResultListener;
import com.yy.sdk.service.ConnectCallbackAdapter;
import com.yy.sdk.service.ServiceLoginCallback;
import com.yy.sdk.util.SdkLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOutlets {
	private static final String TAG = UserOutlets.class.getSimpleName();
	
	public static int STATE_IDLE = 0;
	public static int STATE_ACTIVE = 1;
	public static int STATE_PENDING = 2;
	public static int STATE_FAILED = 4;
	public static int STATE_CANCELLED = 5;
	
	/**
	 * Fetches user infos for the given ids and phone numbers.
	 * Nothing is requested when the id array is empty or the number list is null.
	 */
	public static void fetchUserInfos(int[] aaids, List<String> phoneNums,
			UserInfoCallback callback) throws YYServiceUnboundException {
		// The manager lookup comes before the argument check, so a null manager reports code 9
		// even when the arguments are empty.
		IAppUserManager mgr = YYGlobals.getAppUserManager();
		if (null == mgr) {
			SdkLog.warn(TAG, "mgr is null in fetchUserInfos");
			MainThreadCallbacks.postUserInfoCode(callback, 9);
			return;
		}
		
		// Empty or null input returns silently: the callback receives neither a result nor an
		// error.
		if (null == aaids || aaids.length <= 0 || null == phoneNums) {
			return;
		}
		
		// The list is copied into an array in list order, so nums[i] is the i-th entry of
		// phoneNums.
		String[] nums = phoneNums.toArray(new String[phoneNums.size()]);
		try {
			mgr.fetchUserListWithNames(aaids, nums, new ContactInfoCallback(callback));
		} catch (RemoteException ex) {
			ex.printStackTrace();
			MainThreadCallbacks.postUserInfoCode(callback, 9);
		}
	}
	
	 public static void updateUserInfo(HashMap<String, String> accMap,
			 	IResultListener listener) throws YYServiceUnboundException {
		 IAppUserManager mgr = YYGlobals.getAppUserManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in updateUserInfo");
	            MainThreadCallbacks.postServiceStatus(listener, 
	                        false, 9);
	            return;
	        }
	        
	        // Keys and values are copied in the map's iteration order into parallel arrays, so
	        // accKeys[i] pairs with accValues[i]. For {a=1, b=2}, one possible result is [a, b]
	        // and [1, 2].
	        String[] accKeys = new String[accMap.size()];
	        String[] accValues = new String[accMap.size()];
	        int index = 0;
	        for (Map.Entry<String, String> entry : accMap.entrySet()) {
	        	accKeys[index] = entry.getKey();
	        	accValues[index] = entry.getValue();
	        	index++;
	        }
	       
	    	// The whole map is written to the log only when debug logging is on.
	    	if(SdkLog.debugEnabled) {
	    		SdkLog.warn("textone-app", "AppUserLet# infoMap " + accMap.toString());
	    	}
	        // Unlike the sibling methods, any Exception from the bind, not just RemoteException,
	        // becomes a failure status with code 9.
	        try {
	            mgr.bindUserAccounts(accKeys, accValues, 
	                    new OutletResultAdapter(listener));
	        } catch (Exception ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                        false, 9);
	        }
	}
	
	 public static void requestAddBuddy(int uid, String name, String remark, String msg, byte type, IResultListener listener) throws YYServiceUnboundException {
	        // The uid is masked to a long for logging so it prints unsigned: uid -1 appears as
	        // 4294967295.
	        Log.i(TAG, "#requestAddBuddy:" + (uid & 0xFFFFFFFFL) + "," + name + "," + remark + ",msg:" + msg);
	        LoginModule mgr = YYGlobals.getAppBuddyManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in requestAddBuddy");
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	            return;
	        }
	        
	        try {
	        	// Name, remark, message and type are passed through unchanged, and the adapter
	        	// relays the service's verdict to listener.
	        	mgr.requestAddBuddy(uid, name, remark, msg, type, new OutletResultAdapter(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	        }
	 }

	public static void updateBlackList(int[] uids, 
	           boolean inBlacklist, IResultListener listener) 
	           throws YYServiceUnboundException {
	        LoginModule mgr = YYGlobals.getAppBuddyManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in updateBlackList");
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	            return;
	        }
	        
	        try {
	            // The single inBlacklist flag applies to every uid in the array.
	            mgr.updateBlacklist(uids, inBlacklist, 
	                    new OutletResultAdapter(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	        }
	    }	  
	
	 public static void updateUserInfos(HashMap<String, String> nameMap,
			 IResultListener listener) throws YYServiceUnboundException {
		 
		 IAppUserManager mgr = YYGlobals.getAppUserManager();
	        // Here a null nameMap is also reported as failure code 9, and neither case writes a
	        // log line.
	        if (null == mgr || null == nameMap) {
	            MainThreadCallbacks.postServiceStatus(listener, 
	                        false, 9);
	            return;
	        }
	        
	        // Same parallel-array copy as updateUserInfo: nameKeys[i] belongs with nameValues[i].
	        String[] nameKeys = new String[nameMap.size()];
	        String[] nameValues = new String[nameMap.size()];
	        int index = 0;
	        for (Map.Entry<String, String> entry : nameMap.entrySet()) {
	        	nameKeys[index] = entry.getKey();
	        	nameValues[index] = entry.getValue();
	        	index++;
	        }
	        
	        try {
	            mgr.bindUserNames(nameKeys, nameValues, 
	                    new OutletResultAdapter(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                        false, 9);
	        }
	}
	 
	 public static void updateUserMap(String key, Map valueMap,
			 IResultListener listener) throws YYServiceUnboundException {
		 
		 IAppUserManager mgr = YYGlobals.getAppUserManager();
	        // Only key is null-checked; valueMap goes to the service as given.
	        if (null == mgr || null == key) {
	            MainThreadCallbacks.postServiceStatus(listener, 
	                        false, 9);
	            return;
	        }
	        try {
	            mgr.sendUserMap(key, valueMap,
	                    new OutletResultAdapter(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                        false, 9);
	        }
		 
	 }
	 
	 public static void queryAccountInfo(String account, CMResultListener listener) throws YYServiceUnboundException {
	        IAppUserManager mgr = YYGlobals.getAppUserManager();
	        if (null == mgr) {
	            // This path reports to a CMResultListener through postRequestCode, which carries
	            // only the code and no success flag.
	            MainThreadCallbacks.postRequestCode(listener, 
	                    9);
	            return;
	        }
	        
	        try {
	            mgr.sendRequest(account, new CMResultAdapter(listener));
	        } catch (RemoteException e) {
	            e.printStackTrace();
	            MainThreadCallbacks.postRequestCode(listener, 
	                    9);
	        }
	    }
	 
	 public static void bindHuanjuId(String hjId, int reserved, IResultListener listener) throws YYServiceUnboundException {
	        IAppUserManager mgr = YYGlobals.getAppUserManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in bindHuanjuId");
	            MainThreadCallbacks.postServiceStatus(
	            		listener, false, 9);
	            return;
	        }
	        
	        try {
	        	// hjId and reserved are handed to requestUserByIndex unchanged.
	        	mgr.requestUserByIndex(hjId, reserved, new OutletResultAdapter(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(
	            		listener, false, 9);
	        }
	 }
	 
	 public static void queryUserUidViaPhone(long[] phones, 
	            final UserQueryListener callback) throws YYServiceUnboundException {
	        PushModule mgr = YYGlobals.getAppUserQuerier();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in queryUserUidViaPhone");
	            MainThreadCallbacks.postUserUidCode(callback, 
	                        9);
	            return;
	        }
	        try {
	            // SeqRangeCallback adapts the service's reply for the UserQueryListener.
	            mgr.queryUserUidsByPhone(phones, new SeqRangeCallback(callback));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postUserUidCode(callback, 
	                        9);
	        }
	    }
	 
	 /**
	     * Like {@link #queryUserUidViaPhone(long[], UserQueryListener)}, except
	     * that phone numbers are passed via a list.
	     */
	    public static void queryUserUidsViaPhoneList(List<Long> phones,
	            final UserQueryListener callback)
	            throws YYServiceUnboundException {
	        // Each Long is unboxed into the array in list order, so a null element throws
	        // NullPointerException before any request is made. An empty list yields an empty array
	        // that is still sent when a manager exists.
	        long[] phoneArray = new long[phones.size()];
	        int index = 0;
	        for (Long phone : phones) {
	            phoneArray[index++] = phone;
	        }
	        queryUserUidViaPhone(phoneArray, callback);
	    }
	    
	    public static void queryAppUidTypeByPhone(long[] phones, 
	            final UserQueryCallback callback) 
	            throws YYServiceUnboundException {
	        PushModule mgr = YYGlobals.getAppUserQuerier();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in queryAppUidTypeByPhone");
	            MainThreadCallbacks.postUserQueryCode(callback, 
	            		9);
	            return;
	        }
	        try {
	            mgr.queryAppUidTypesByPhone(phones, 
	                    new AppUidTypeAdapter(callback));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postUserQueryCode(callback, 
	            		9);
	        }
	    }
	    
	    /**
	     * Like {@link #queryAppUidTypeByPhone(long[], UserQueryCallback)}
	     * except that the phone numbers are passed via a list.
	     */
	    public static void queryAppUidTypeByPhoneList(List<Long> phones 
	            , final UserQueryCallback callback) 
	            throws YYServiceUnboundException{
	        // Same list-to-array unboxing as queryUserUidsViaPhoneList, with the same behaviour on
	        // null elements, before delegating.
	        long[] phonesArray = new long[phones.size()];
	        int index = 0;
	        for (Long p : phones) {
	            phonesArray[index++] = p;
	        }
	        queryAppUidTypeByPhone(phonesArray, callback);
	    }
	    
	    public static void syncMyUserInfo(IResultListener listener) 
	    	throws YYServiceUnboundException {
	        IAppUserManager mgr = YYGlobals.getAppUserManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in syncMyUserInfo");
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	            return;
	        }
	        
	        try {
	            // The outcome reaches listener only through this adapter; nothing is posted here
	            // when the call succeeds.
	            mgr.unregisterListener(new OutletResultAdapter(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	        }
	    }
	    
	    public static void queryContactRelations(
	              HashMap<Long, String> phones, long myUid,
	              IResultListener listener, boolean fetchProfileAndLocation) 
	              throws YYServiceUnboundException {
	        LoginModule mgr = YYGlobals.getAppBuddyManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in queryContactRelations");
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	            return;
	        }	        
	        
	        try {
	            // In the manager's signature the listener sits between myUid and the flag, unlike
	            // in this method's own parameter order.
	            mgr.queryContactRelations(phones, myUid, 
	                    new OutletResultAdapter(listener), fetchProfileAndLocation);
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            MainThreadCallbacks.postServiceStatus(listener, 
	                    false, 9);
	        }
	    }
	    
	    public static boolean importContactsDelta(long[] phones, 
	            long myUid, Map<Long, String> localMap, 
	            final DeltaImportCallback callback) throws YYServiceUnboundException {
	        // The return value only says whether the request reached the service; the import
	        // outcome arrives later through callback.
	        boolean result = false;
	        LoginModule mgr = YYGlobals.getAppBuddyManager();
	        // With no manager this returns false without notifying callback, unlike
	        // getContactsSyncFlag, which also posts an error.
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in importContactsDelta");
	            result = false;
	        } else {
	            try {
	                mgr.importContactDelta(phones, myUid, localMap, 
	                        new DeltaImportCallback.Stub() {

	                    // Both stub methods run on the service side and repost their result
	                    // through MainThreadCallbacks before callback sees it.
	                    @Override
	                    public void onSuccess(boolean success)
	                            throws RemoteException {
	                        MainThreadCallbacks.postBuddyFlag(callback, success);
	                    }

	                    @Override
	                    public void onFailed(int errCode)
	                            throws RemoteException {
	                        MainThreadCallbacks.postBuddyCode(callback, errCode);
	                    }
	                    
	                });
	                // Set only after importContactDelta returns without throwing.
	                result = true;
	            } catch (RemoteException ex) {
	                ex.printStackTrace();
	                result = false;
	            }
	        }
	        return result;
	    }
		
	    public static void getAuthToken(final IGetAuthTokenListener listener) {
	        IAppUserManager mgr = null;
	        // The unbound exception is caught here, so this method never throws it and an unbound
	        // service is handled like a null manager.
	        try {
				mgr = YYGlobals.getAppUserManager();
			} catch (YYServiceUnboundException e1) {
				e1.printStackTrace();
			}
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in getAuthToken");
	            // Error 9 goes straight to listener.onError on the calling thread rather than
	            // through MainThreadCallbacks. A null listener is skipped, and a RemoteException
	            // from onError is only printed.
	            if (null != listener) {
	                try {
	                    listener.onError(9);
	                } catch (RemoteException ex) {
	                    ex.printStackTrace();
	                }
	            }
	            return;
	        }
	        
	        try {
	            // ServiceLoginCallback wraps listener to receive the reply to addContactListener.
	            mgr.addContactListener(new ServiceLoginCallback(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            if (null != listener) {
	                try {
	                    listener.onError(9);
	                } catch (RemoteException exc) {
	                    exc.printStackTrace();
	                }
	            }
	        }
	    }
	    
	    /**
	     * Same flow as getAuthToken, including its log text, except that uid and appKey are passed
	     * along with the callback to addContactListenerWithKey.
	     */
	    public static void getAuthTokenFor(String uid, String appKey, IGetAuthTokenListener listener) {
	        IAppUserManager mgr = null;
	        try {
				mgr = YYGlobals.getAppUserManager();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in getAuthToken");
	            if (null != listener) {
	                try {
	                    listener.onError(9);
	                } catch (RemoteException ex) {
	                    ex.printStackTrace();
	                }
	            }
	            return;
	        }
	        
	        try {
	            mgr.addContactListenerWithKey(uid, appKey, new ServiceLoginCallback(listener));
	        } catch (RemoteException ex) {
	            ex.printStackTrace();
	            if (null != listener) {
	                try {
	                    listener.onError(9);
	                } catch (RemoteException exc) {
	                    exc.printStackTrace();
	                }
	            }
	        }
	    }
	    
	    /**
	     * Requests the contacts sync flag.
	     * @return whether the request was handed to the service
	     * @throws YYServiceUnboundException
	     */
	    public static boolean getContactsSyncFlag(IIntResultListener listener) throws YYServiceUnboundException {
	        // Both failure paths post code 9 to listener and return false; true means only that
	        // the request was sent.
	        boolean result = false;
	        LoginModule mgr = YYGlobals.getAppBuddyManager();
	        if (null == mgr) {
	            SdkLog.warn(TAG, "mgr is null in getContactsSyncFlag");
	            MainThreadCallbacks.postServiceError(listener, 
	            		9);
	            result = false;
	        } else {
	            try {
	                mgr.requestContactsSyncFlag(new ConnectCallbackAdapter(
	                		listener));
	                result = true;
	            } catch (RemoteException ex) {
	                ex.printStackTrace();
	                MainThreadCallbacks.postServiceError(listener, 
	                		9);
	                result = false;
	            }
	        }
	        return result;
	    }
	    
	    /**
		 * Queries the user's no-online time.
		 * 
		 * @param listener  result listener.
		 */
		public static void queryUserNoOnlineTime(IQueryNotOnLineTimeListener listener,int delId) 
		        throws YYServiceUnboundException {
	        IAppUserManager sm = YYGlobals.getAppUserManager();
	        if(null == sm) {
	            SdkLog.warn(TAG, "mgr is null in queryUserNoOnlineTime");
	            MainThreadCallbacks.postSingleCode(listener,
	                    9);
	            return ;
	        }
	        try{
	        	// delId is given both to setUserStatus and to ForgotMailCallback along with the
	        	// listener.
	        	sm.setUserStatus(delId, new ForgotMailCallback(listener,delId));
	        } catch (RemoteException ex) {
	            // A remote failure is logged together with the exception through SdkLog.error
	            // before code 9 is posted.
	            SdkLog.error(TAG, "RemoteException in queryUserNoOnlineTime", ex);
	            MainThreadCallbacks.postSingleCode(listener,
	            		9);
	        }
	    }
	    
}
