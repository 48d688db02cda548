/*
 * Click listener that calls shareToFacebook on the activity held in its field; that field has to
 * be set before a click arrives, because onClick dereferences it.
 */
package com.yy.iheima.contact.add;

import android.view.View;

class InviteMultiFriendsActicity$1 implements View.OnClickListener {
    InviteMultiFriendsActicity activity;

    @Override
    public void onClick(View v) {
        this.activity.shareToFacebook();
    }
}
