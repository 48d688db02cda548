/*
 * Shows the action menu for a call-record search result and carries out the chosen action.
 * showSearchDialog fills an ItemListDialog from the item's callRecord and attaches one of two
 * listeners depending on callLogMode. Each listener maps list positions to opening the call log,
 * adding a contact, or copying the number. Every action reads the MessageInfo built in
 * CallRecordSearchItem's constructor and uses thumbPath as the number.
 */
package com.yy.iheima.search.overall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.cmcm.geo.PhoneNumberFormatter;
import com.cmcm.util.ToastUtil;
import com.yy.iheima.calllog.CallLogActivity;
import com.yy.iheima.contact.view.AddContactPopup;
import com.yy.iheima.datatypes.MessageInfo;
import com.yy.iheima.util.DeviceUtils;
import com.yy.iheima.util.DisplayNameUtil;
import com.yy.iheima.widget.dialog.ItemListDialog;

public class SearchResultDialogs {

    /**
     * Returns null and shows nothing when item or its callRecord is null; otherwise it returns the
     * dialog after showing it.
     */
    public static Dialog showSearchDialog(final Activity activity, final CallRecordSearchItem item, boolean callLogMode) {
        ItemListDialog dialog = null;
        
        if (item != null && item.callRecord != null) {
            final MessageInfo record = item.callRecord;
            // The title is the display name plus the subtitle; when that concatenation is empty,
            // the dialog shows thumbPath instead.
            String title = DisplayNameUtil.getDisplayName(activity, item.callRecord) + DisplayNameUtil.getSubtitle(activity, item.callRecord);
            dialog = new ItemListDialog(activity);
            if(callLogMode){
                dialog.setOnItemSelectedListener(createCallLogListener(activity, item));
            }else {
                dialog.setOnItemSelectedListener(createContactMenuListener(activity, item));
            }

            if (TextUtils.isEmpty(title)) {
                dialog.setTitle(record.thumbPath);
            } else {
                dialog.setTitle(title);
            }
            
            // item positions match the listeners' switch cases
            dialog.addItemById(2131231594);
            // Adding the middle entry only outside call-log mode moves the last entry from
            // position 2 to 1, which is why the call-log listener copies on 1 and the contact
            // listener copies on 2.
            if(!callLogMode)
                dialog.addItemById(2131231592);
           
            dialog.addItemById(2131231596);
            dialog.show();
        
        }
        return dialog;
    }
    
    private static ItemListDialog.OnItemSelectedListener createCallLogListener(final Activity activity, final CallRecordSearchItem item){
        ItemListDialog.OnItemSelectedListener listener = null;
        if (item != null && item.callRecord != null) {
            listener = new ItemListDialog.OnItemSelectedListener() {
                
                // Scratch field on the listener, overwritten on every copy selection.
                String phone;
                @Override
                public void onItemSelected(int position) {

                    // Position 0 opens the call log and 1 copies the number; any other position
                    // does nothing.
                    switch (position) {
                        case 0:
                            openCallLog(activity, item);
                            break;
                        case 1:
                            phone = item.callRecord.thumbPath;
                            copyPhoneNumber(activity, phone);
                            break;
                    }
                }

                @Override
                public void onCancel() {
                    
                }

            };
        }
        return listener;
    }

    private static ItemListDialog.OnItemSelectedListener createContactMenuListener(final Activity activity, final CallRecordSearchItem item) {
        ItemListDialog.OnItemSelectedListener listener = null;
        if (item != null && item.callRecord != null) {
            final MessageInfo info = item.callRecord;
            listener = new ItemListDialog.OnItemSelectedListener() {
                
                String phone;
                @Override
                public void onItemSelected(int position) {

                    // Position 0 opens the call log, 1 offers to add thumbPath as a contact, and 2
                    // copies it.
                    switch (position) {
                        case 0:
                            openCallLog(activity, item);
                            break;
                        case 1:
                            phone = info.thumbPath;
                            new AddContactPopup(activity, "" + phone).showAddContactDialog();
                            break;
                        case 2:
                            phone = info.thumbPath;
                            copyPhoneNumber(activity, phone);
                            break;
                    }
                }

                @Override
                public void onCancel() {
                    
                }

            };
        }
        return listener;
    }
    
    /**
     * Starts CallLogActivity with extras taken from callRecord fields: the chat id from endTs, the
     * phone from thumbPath, the uid from duration and the end reason from direction.
     */
    private static void openCallLog(final Activity activity, final CallRecordSearchItem item) {
        final MessageInfo record = item.callRecord;
        Intent intent = new Intent(activity, CallLogActivity.class);
        intent.putExtra("extra_chat_id", record.endTs);
        intent.putExtra("extra_phone", record.thumbPath);
        intent.putExtra("extra_uid", record.duration);
        intent.putExtra("extra_end_reason", record.direction);
        activity.startActivity(intent);
    }
    
    private static void copyPhoneNumber(final Activity activity, String phone) {
        // The toast is shown before the copy, and the number is formatted with
        // PhoneNumberFormatter for this activity before it goes to the clipboard.
        ToastUtil.showShort(activity, 2131231591);
        DeviceUtils.copyToClipboard(activity, PhoneNumberFormatter.formatNumber(phone,activity));
    }
}
