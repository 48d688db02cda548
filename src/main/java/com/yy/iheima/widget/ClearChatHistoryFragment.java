/*
 * Confirmation dialog for deleting chat history. Both buttons dismiss the dialog, and only the
 * clear button deletes anything. A nonzero chatId clears a single chat, while 0 clears every
 * message, notifies observers of the chats URI and cancels message notifications. After a clear,
 * the optional listener is told.
 */
package com.yy.iheima.widget;

import android.app.Dialog;
import android.view.View;

import com.yy.iheima.chat.ChatHistoryLoader;
import com.yy.iheima.chat.message.DraftPreferences;
import com.yy.iheima.content.MessageUtils;
import com.yy.iheima.widget.dialog.PopupDialogFragment;
import com.yy.sdk.service.NotificationHelper;
import com.yy.yymeet.content.ChatProvider;

import net.call2me.R;

public class ClearChatHistoryFragment extends PopupDialogFragment implements View.OnClickListener {
    private long chatId;
    private OnHistoryClearedListener listener;

    public interface OnHistoryClearedListener {
        void onCleared();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the button is checked, so cancel simply closes it.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_clear:
                // For one chat, the draft, the loader's copy of the chat and the stored messages
                // are all removed.
                if (this.chatId != 0) {
                    DraftPreferences.deleteDraft(getActivity().getApplicationContext(), this.chatId);
                    ChatHistoryLoader.getInstance().clearChat(this.chatId, true, true);
                    MessageUtils.deleteChatMessages(getActivity(), this.chatId);
                } else {
                    MessageUtils.clearAllMessages(getActivity());
                    // Clearing everything must notify CHATS_URI observers so chat lists reload.
                    getActivity().getContentResolver().notifyChange(ChatProvider.CHATS_URI, null);
                    NotificationHelper.cancelMessageNotifications(getActivity());
                }
                // The listener is told only after a clear, never on cancel.
                if (this.listener != null) {
                    this.listener.onCleared();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void configureDialog(Dialog dialog) {
        // Both buttons share this fragment as their click listener, and onClick tells them apart
        // by view id.
        dialog.setContentView(R.layout.widget_dialog_clear_chat);
        dialog.findViewById(R.id.btn_clear).setOnClickListener(this);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }
}
