/*
 * Receives the callback from a share chooser and stores the picked app's package in
 * InviteFriendsActivity.chosenPackage. EXTRA_CHOSEN_COMPONENT exists only from API 22, so older
 * devices leave the field unchanged, as does a missing component.
 */
package com.cmcm.invite.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cmcm.invite.activty.InviteFriendsActivity;

public class ShareMoreAppChoiceReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1) @Override
    public void onReceive(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ComponentName componentName = (ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            if(componentName != null) {
                String packageName = componentName.getPackageName();
                // This static field is cleared again by InviteFriendsActivity on each item tap and
                // each return in onResume.
                InviteFriendsActivity.chosenPackage = packageName;
            }
        }
    }
}
