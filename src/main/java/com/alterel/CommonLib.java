package com.alterel;

import com.alterel.interfaces.IPreference;

/**
 * Holds the common library state:
 * 
 * 1: the debug flag
 * 2: the plugged in preference implementation
 * 3: the process type of the current process
 *
 */
public class CommonLib {

	/**
	 * Declare if we are in debug mode or no
	 */
	public static boolean DEBUG = false;	
	
	/**
	 * Preference: Holds the Android Preference which Implements IPreference
	 * Plug the Preference so Libs can access it
	 */
	private static IPreference mPref = null;
	
	
	/**
	 * Identifies Process Id type
	 */
	private static int	mProcessId = 0;
	
	/**
	 * Initialize the CommonLibrary with Debug/Release
	 * @param isDebug is the project in a debug mode
	 */
	public static void init(boolean isDebug){
		// Only sets the flag; a later call overwrites it, and it stays false until this is called.
		DEBUG = isDebug; 
	}

	/**
	 * Initialize and Plug In the Preference for the library
	 * @param pref the Preference Object which implements IPreference
	 */
	public static void plugPref(IPreference pref){
		// Passing null unplugs the preference; CommonLibPref then returns defaults and drops
		// writes.
		mPref = pref;
	}
	
	/**
	 * Get the Library Preference Interface Object
	 * @return IPreference Object
	 */
	public static IPreference getIPref(){
		// Null until plugPref is called.
		return mPref;
	}
	
	
	/**
	 * Set Process Id: Identifies which type of processed it is 
	 * @param processid the process type
	 */
	public static void setProcessId(int processid){
		// Until set, the type stays 0, so isDefendService() is false.
		mProcessId = processid;
	}


    /**
     * is this process is the real defend process
     * @return true if the process type is the defend service (3)
     */
    public static boolean isDefendService()
    {
        //返回是否defend的process
        return (mProcessId == 3);
    }
}
