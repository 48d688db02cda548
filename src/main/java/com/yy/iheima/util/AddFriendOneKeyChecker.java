/*
 * Tracks an integer state that moves forward one step at a time, from 0 through 1, 2 and 3, and
 * then from 3 on to 6. Each step depends on whether the contact pool has loaded and whether any
 * user phones are known. checkContacts can request step 3. Handling that request runs
 * checkStrangers, which can in turn request step 4, and reaching 4 sets a flag in AppPrefs.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.phonebook.ContactPool;
import com.yy.iheima.contacts.phonebook.StrangerPuller;
import com.yy.iheima.prefs.AppPrefs;
import com.yy.sdk.util.SdkLog;

import java.util.List;
import java.util.Set;

public class AddFriendOneKeyChecker {
	private static String TAG = "AddFriendOneKeyChecker";
	private Context context;
	private StateListener listener;
	private boolean contactsLoaded = false;
	private boolean strangersLoaded = false;
	/**
	 * Starts at 0. updateState only advances it from the value just before the requested one, so
	 * requests that arrive out of order are ignored.
	 */
	private int state = 0;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public AddFriendOneKeyChecker(Context context, StateListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	public void checkContacts(){
		if(ContactPool.getInstance().isLoaded()){
			contactsLoaded = true;
		}
		if(contactsLoaded){
			List<SimpleContactStruct> contacts = ContactPool.getInstance().getAllContacts();
			// Only a small address book requests state 3: 19 entries does, 20 or more leaves the
			// state alone, and a null list does nothing.
			if (contacts != null && contacts.size() < 20) {
				updateState(3);
			}
		}
	}
	
	public void checkStrangers() {
		if(StrangerPuller.getInstance().isIdle()){
			Set<String> phones = ContactPool.getInstance().getUserPhones();
			if(phones !=null && phones.size() >0){
				strangersLoaded = true;
				SdkLog.debug(TAG, "Stranger loaded and have strange phones.");
			}else{
				SdkLog.debug(TAG, "No have strange phones.");
			}
		}
		// strangersLoaded is never cleared, so once set, every later call requests state 4 even
		// while the puller is busy.
		if(strangersLoaded){
			updateState(4);
		}
	}
	
	public void updateState(final int newState) {
		int oldState = state;
		switch (newState) {
		case 1:
			if (state == 0) {
				state = newState;
			}
			break;
		case 2:
			if (state == 1) {
				state = newState;
			}
			break;
		case 3:
			if (state == 2) {
				state = newState;
			}
			// Runs even when the state did not change to 3, so every request for 3 triggers a
			// stranger check.
			checkStrangers();
			break;
		case 4:
			if (state == 3) {
				state = newState;
				AppPrefs.setOneKeySuspendByReardDialog(context, true);
				// State 4 passes straight on to 6, so a repeated request for 4 finds state 6 and
				// changes nothing.
				state = 6;
			}
			break;
		default:
			break;
		}
		SdkLog.debug(TAG, "updateAddFriendOneKeyState oldState:" + oldState + " newState:" + newState + " afterUpdate:" + state);
	}
	
	public interface StateListener{
		
	}
}
