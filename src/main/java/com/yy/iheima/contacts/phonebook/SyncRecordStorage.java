/*
 * Persists two sets as comma-joined strings in the private "sync_record" preferences: phone
 * numbers still to be pulled, and contact ids still to be split. Each set has a getter that parses
 * the string into a new set, a setter that rebuilds and commits the string, and a remover that
 * reads the set, subtracts the given values and writes the result back. Until setContext supplies
 * a context, the getters return null and the other methods do nothing.
 */
package com.yy.iheima.contacts.phonebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.util.AppUtil;
import com.yy.sdk.util.DebugHelper;
import com.yy.sdk.util.SdkLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class SyncRecordStorage {
    private static SyncRecordStorage instance;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    private SyncRecordStorage() {
    }

    public static synchronized SyncRecordStorage getInstance() {
        if (instance == null) {
            instance = new SyncRecordStorage();
        }
        return instance;
    }

    public Set<String> getUnPulledPhoneNumbers() {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
            String s = sp.getString("unpulled_phones", "");
            // An empty stored value splits into one empty part, which the length check drops, so
            // the result is an empty set; "a,,b" gives {a, b}.
            String[] parts = s.split(",");
            Set<String> unPulledPb = new HashSet<String>(parts.length);
            for (String part : parts) {
                if (part.length() > 0) {
                    unPulledPb.add(part);
                }
            }
            if(DebugHelper.enabled) {
                SdkLog.debug("textone-contact", "[SyncRecordStorage] getUnPulledPhoneNumbers: " + AppUtil.toLogString(unPulledPb));
            }
            // A new mutable set on each call, so callers may change it before passing it to
            // setUnPulledPhoneNumbers.
            return unPulledPb;
        }
        return null;
    }

    public void setUnPulledPhoneNumbers(Collection<String> unPulledPhones) {
        if (context == null || unPulledPhones == null)
            return;

        // Example: {" 123 ", "", "456"} is stored as "123,456" in the set's iteration order, and
        // an empty or blank-only input stores "".
        StringBuilder builder = new StringBuilder();
        for (String phone : unPulledPhones) {
            if (phone != null) {
                phone = phone.trim();
                if (phone.length() > 0) {
                    builder.append(phone).append(",");
                }
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        SharedPreferences sp = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("unpulled_phones", builder.toString());
        // commit() writes synchronously on the calling thread, so a following getter sees the new
        // value.
        editor.commit();
        if(DebugHelper.enabled) {
            SdkLog.debug("textone-contact", "[SyncRecordStorage] setUnPulledPhoneNumbers: " + AppUtil.toLogString(unPulledPhones));
        }
    }

    public void removePulledPhoneNumbers(Collection<String> toRemove) {
        if (context == null || toRemove == null || toRemove.size() <= 0)
            return;
        if(DebugHelper.enabled) {
            SdkLog.debug("textone-contact", "[SyncRecordStorage] removePulledPhoneNumbers toRemoveSize: " + toRemove.size());
        }
        Set<String> unPulledPb = getUnPulledPhoneNumbers();
        // Not null here, since the context was checked above.
        unPulledPb.removeAll(toRemove);
        setUnPulledPhoneNumbers(unPulledPb);
    }

    public Set<Long> getUnSplitContactIds(){
        if(context != null ){
            SharedPreferences sp = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
            // Parts that Long.valueOf cannot parse are skipped, so "12,x,7" gives {12, 7}.
            String[] parts = sp.getString("unsplict_contact_id", "").split(",");
            Set<Long> unSplictContactIds = new HashSet<Long>(parts.length);
            for (String part : parts) {
                if (part.length() > 0) {
                    try{
                        Long id = Long.valueOf(part);
                        if(id != null){
                            unSplictContactIds.add(id);
                        }
                    }catch(Exception e){
                    }
                }
            }
            if(DebugHelper.enabled) {
                SdkLog.debug("textone-contact", "[SyncRecordStorage] getUnSplitContactID size: " + unSplictContactIds.size());
            }
            return unSplictContactIds;
        }
        return null;
    }

    public void setUnSplitContactIds(Collection<Long> contactIds){
        if(context == null || contactIds == null)return;
        // Null ids are skipped. Unlike phones, ids are not trimmed, since Long.toString has no
        // spaces.
        StringBuilder builder = new StringBuilder();
        for (Long id : contactIds) {
            if (id != null) {
                builder.append(id.toString()).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        SharedPreferences sp = context.getSharedPreferences("sync_record", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("unsplict_contact_id", builder.toString());
        editor.commit();
        if(DebugHelper.enabled) {
            SdkLog.debug("textone-contact", "[SyncRecordStorage] setUnSplitContactID size: " + contactIds.size());
        }
    }

    public void removeSplitedContactIds(Collection<Long> toRemove){
        if (context == null || toRemove == null || toRemove.size() <= 0)
            return;
        if(DebugHelper.enabled) {
            SdkLog.debug("textone-contact", "[SyncRecordStorage] removeSplitedContactID toRemoveSize: " + toRemove.size());
        }
        // Not null here, since the context was checked above; the remaining ids are written back
        // with commit().
        Set<Long> unSplitContactIDs = getUnSplitContactIds();
        unSplitContactIDs.removeAll(toRemove);
        setUnSplitContactIds(unSplitContactIDs);
    }

}
