/*
 * Server side of InviteFriend: most calls go to one InviteController built from the given context
 * and config, while setDelayTime, getDelayTime, getLimit and getInviteCount read or write
 * ServiceSpManager counters directly. Every caller of one service instance shares the controller's
 * single listener and timer.
 */
package com.cmcm.invite2;

import android.content.Context;
import android.os.RemoteException;

import com.cmcm.request.CMResultListener;
import com.cmcm.util.config.ServiceSpManager;
import com.yy.sdk.config.AppConfig;

public class InviteFriendService extends InviteFriend.Stub {

    private Context context = null;
    private AppConfig config = null;
    /**
     * Created once in the constructor, so its timer and listener last as long as this service
     * object.
     */
    private InviteController controller = null;
    
    public InviteFriendService(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        this.controller = new InviteController(context, config);
    }
    
    @Override
    public boolean isInviteAvailable() throws RemoteException {
        return controller.isInviteAvailable();
    }
    
    @Override
    public void setInviteEnabled(boolean enabled) throws RemoteException {
        controller.setInviteEnabled(enabled);
    }

    @Override
    public void requestInvite(CMResultListener listener) throws RemoteException {
        controller.requestInvite(listener);
    }
     
    /**
     * Leaves a running countdown and its stored state unchanged.
     */
    @Override
    public void cancelInvite() throws RemoteException {
        // 无操作
        
    }
    @Override
    public void setCountDownListener(InviteCountDownListener listener) {
        controller.setCountDownListener(listener);
    }
    
    @Override
    public void setDelayTime(int delay) {
        // Adds the value to the lucky-wheel click count, which shouldShowInvite needs to be at
        // least 2.
        ServiceSpManager.getInstance().addLuckyWheelClickCount(delay);      
    }
    
    
    @Override
    public void resetState() {
        controller.resetState();
    }
    
    @Override
    public int getDelayTime() {
        // Returns the points recordInviteAction added during countdown windows.
        return ServiceSpManager.getInstance().get30mInviteGetPoints();
    }
    
    @Override
    public int getLimit() {
        // Returns the invite count recordInviteAction keeps.
        return ServiceSpManager.getInstance().get30mInviteCount();
    }
    
    @Override
    public int getInviteCount() {
        // Returns the lucky-wheel click count that setDelayTime raises.
        return ServiceSpManager.getInstance().getLuckyWheelClickCount();
    }

    @Override
    public boolean isCountdownExpired() {
        return controller.isCountdownExpired();
    }

    @Override
    public boolean canStart() {
        return controller.canStart();
    }
    
    @Override
    public boolean shouldShowInvite() {
        return controller.shouldShowInvite();
    }
    
    @Override
    public boolean isCountingDown() {
        // 是否在邀请倒计时中
        return controller.isCountingDown();
    }


}
