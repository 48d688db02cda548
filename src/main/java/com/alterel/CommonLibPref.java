package com.alterel;

import com.alterel.interfaces.IPreference;

/**
 * This is the Preference Class for CommonLibrary
 * It reads and writes boolean, String, int and long values
 * through the plugged in preference, falling back to the
 * default value when none is plugged in.
 * It is a Singleton
 *
 */
public class CommonLibPref {

	/**
	 * Singleton Class
	 */
	private static class SingletonHolder {
		/**
		 * Holder idiom: the instance is built on the first getIns() call, and class initialization
		 * makes that thread-safe without locking.
		 */
		public static final CommonLibPref mInstance = new CommonLibPref();
	}

	public static CommonLibPref getIns() {
		return SingletonHolder.mInstance;
	}

	/**
	 * Get a boolean from the Common Preference
	 * @param key <b>id</b> of the preference
	 * @param defValue <b>default value</b> of the preference to be returned
	 * @return <b>preference value</b> if it is set else default value
	 */
	public boolean getBoolean(String key, boolean defValue) {
		// The preference is looked up on every call, so one plugged in after this singleton exists
		// is still used.
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			return preference.getBoolean(key, defValue);
		}
		// Nothing is plugged in yet, so the caller's default is returned and nothing is stored.
		return defValue;
	}

	/**
	 * Get a String from the Common Preference
	 * @param key <b>id</b> of the preference
	 * @param defValue <b>default value</b> of the preference to be returned
	 * @return <b>preference value</b> if it is set else default value
	 */
	public String getString(String key, String defValue) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			return preference.getString(key, defValue);
		}
		// May be null if the caller passed a null default.
		return defValue;
	}

	/**
	 * Get an Integer from the Common Preference
	 * @param key <b>id</b> of the preference
	 * @param defValue <b>default value</b> of the preference to be returned
	 * @return <b>preference value</b> if it is set else default value
	 */
	public int getInt(String key, int defValue) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			return preference.getInt(key, defValue);
		}

		return defValue;
	}
	
	/**
	 * Get a Long from the Common Preference
	 * @param key <b>id</b> of the preference
	 * @param defValue <b>default value</b> of the preference to be returned
	 * @return <b>preference value</b> if it is set else default value
	 */
	public long getLong(String key, long defValue) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			return preference.getLong(key, defValue);
		}

		return defValue;
	}

	/**
	 * Sets a String in the Common Preference
	 * @param key <b>id</b> of the preference to be set
	 * @param value <b>value</b> to be set
	 */
	public void putString(String key, String value) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			// With no preference plugged in, the write is silently dropped, so values put before
			// CommonLib.plugPref() are lost; the other put methods do the same.
			preference.putString(key, value);
		}
	}

	/**
	 * Sets an Integer in the Common Preference
	 * @param key <b>id</b> of the preference to be set
	 * @param value <b>value</b> to be set
	 */
	public void putInt(String key, int value) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			preference.putInt(key, value);
		}
	}
	
	/**
	 * Sets a Long in the Common Preference
	 * @param key <b>id</b> of the preference to be set
	 * @param value <b>value</b> to be set
	 */
	public void putLong(String key, long value) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			preference.putLong(key, value);
		}
	}

	/**
	 * Sets a Boolean in the Common Preference
	 * @param key <b>id</b> of the preference to be set
	 * @param value <b>value</b> to be set
	 */
	public void putBoolean(String key, boolean value) {
		IPreference preference = CommonLib.getIPref();
		if (preference != null) {
			preference.putBoolean(key, value);
		}
	}

}
