/*
 * Shows one phone entry row with a label and two action buttons. The message button opens a chat
 * screen keyed by the phone number parsed as a long. The call button starts an outgoing call
 * unless the device has no network. setPhone and setNickName must be called before a click, since
 * onClick reads those fields.
 */
package com.yy.iheima.contact.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.R;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.contact.CallOutKeyboardActivity;

import galrerio.util.NetworkUtil2;

public class ContactInfoItemLayout extends FrameLayout implements View.OnClickListener{

    private TextView phoneTv;
    private String nickName;
    private String phone;

    public ContactInfoItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public ContactInfoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactInfoItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.contact_info_item, this);
        // Only the label view is kept, exposed through getPhoneTv; the two buttons are just wired
        // to this listener.
        phoneTv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.message).setOnClickListener(this);
        findViewById(R.id.call).setOnClickListener(this);
    }

    public TextView getPhoneTv() {
        return phoneTv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.message:
            try {
                // The phone must parse as a long, so a null, empty or formatted number (one with
                // spaces or dashes, say) throws, is caught below and only logged, and no chat
                // opens.
                long chatIdInt = Long.parseLong(phone);
                Intent chatIntent = new Intent(getContext(), TimelineActivity.class);
                chatIntent.putExtra("extra_chat_id", chatIdInt);
                chatIntent.putExtra("extra_source", (byte) 2);
                chatIntent.putExtra("extra_chat_title", nickName);
                getContext().startActivity(chatIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.call:
            // With no network only a short toast is shown and the call screen is not opened.
            if (!NetworkUtil2.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            } else {
                CallOutKeyboardActivity.launch(getContext(), phone);
            }
            break;
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
