/*
 * Holds a shared preferences handle for contact relations, a background routine that empties the
 * relation cache folder under the app's files directory, and two serializable holders for relation
 * members. RelationMemberSet copies the given members into its own list next to a total and a
 * flag, and can sort them in place by each member's index.
 */
package com.yy.iheima.contactinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.ThreadHandlers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ContactRelationPref {
    public static final SharedPreferences prefs = MyApplication.getAppContext().getSharedPreferences("pref_ContactRelation_", Context.MODE_PRIVATE);


    /**
     * Deletes all files in the relation cache folder on a background thread.
     *
     * @param context
     */
    public static void clearRelationCache(final Context context) {
        ThreadHandlers.getOtherHandler().post(new Runnable() {
            @Override
            public void run() {
                // getRelationDir creates the folder when missing, so the directory check normally
                // passes. Only entries directly inside are deleted, and File.delete leaves a
                // non-empty subfolder in place.
                File file = new File(getRelationDir(context)) ;
                if (file != null && file.isDirectory()) {
                    File[] files = file.listFiles() ;
                    for (File curFile:files) {
                        curFile.delete();
                    }
                }
                SdkLog.debug("textone-app","ContactRelationPref clear finish");
            }
        });
    }


    /**
     * Returns the absolute path of relationFriend under the app files directory, creating that one
     * folder level when it does not exist.
     */
    private static String getRelationDir(Context context){
        File file = new File(context.getFilesDir().getAbsolutePath() + "/relationFriend");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }


    public static final class RelationMemberSet implements Serializable {
        private ArrayList<RelationMemberIconAndGenderStruct> mCollection;
        public int total;
        public int flag;

        public ArrayList<RelationMemberIconAndGenderStruct> getCollection() {
            return mCollection;
        }

        public RelationMemberSet(Collection<RelationMemberIconAndGenderStruct> collection, int total, int flag) {
            mCollection = new ArrayList<RelationMemberIconAndGenderStruct>();
            // The members are copied, so later changes to the caller's collection do not reach
            // this set; a null collection throws here.
            mCollection.addAll(collection);
            this.total = total;
            this.flag = flag;
        }

        public void sortByIndex() {
            Collections.sort(mCollection , new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    return compareIndex((RelationMemberIconAndGenderStruct) object1, (RelationMemberIconAndGenderStruct) object2);
                }

                public int compareIndex(RelationMemberIconAndGenderStruct user1,
                                        RelationMemberIconAndGenderStruct user2) {
                    // Sorts ascending by index: indexes 3 and 1 give 2, which places the member
                    // with index 1 first.
                    return user1.index - user2.index;
                }
            });
        }
    }



    public static final class RelationMemberIconAndGenderStruct implements Serializable {
        public String icon;
        public String gender;
        public int index;
    }

}
