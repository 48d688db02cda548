/*
 * Forwards a count to the InviteFriend manager's setDelayTime, ignoring a null manager and
 * swallowing any exception the call raises.
 */
package com.cmcm.ipc;

import com.cmcm.invite2.InviteFriend;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.YYGlobals;

public class BadgeUpdater {
	public static void updateUnreadBadge(int aCount) throws YYServiceUnboundException {
		InviteFriend inviteFriend = YYGlobals.getInviteFriendManager();
		if( inviteFriend != null ) {
			try {
				inviteFriend.setDelayTime(aCount);
			} catch (Exception e) {
			}
		}
	}
}
