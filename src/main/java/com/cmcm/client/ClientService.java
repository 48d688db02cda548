/*
 * Serves the ICMClient binder interface in the process that holds the configuration and session.
 * The constructor builds the ad, preference and relation helpers from the same Context, AppConfig
 * and YYClient. The getters hand those same instances out, so Stub.onTransact can write their
 * binders into replies. translate delegates to the CloudConfigManager singleton. sendReadStatus
 * fills in and filters read-status entries before passing them to RequestSender, whose callback
 * reports back through the caller's CMResultListener.
 */
package com.cmcm.client;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcm.ad.AdClient;
import com.cmcm.ad.ICMAdClient;
import com.cmcm.relation.RelationManager;
import com.cmcm.relation.RelationService;
import com.cmcm.request.CMResultListener;
import com.cmcm.request.RequestSender;
import com.cmcm.request.biz.im.IMReadStatusRequestParamBean;
import com.cmcm.util.config.CloudConfigManager;
import com.cmcm.util.config.ICMSharePreferenceClient;
import com.cmcm.util.config.RemotePreferences;
import com.yy.iheima.util.ChatTypeUtils;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.client.YYClient;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.callback.ResponseCallback;
import com.yy.sdk.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ClientService extends ICMClient.Stub {
    private Context context;
    private AppConfig config;
    private YYClient session;
    private CloudConfigManager phoneNumberTranslator;
    private RequestSender requestSender;
    private AdClient adManager;
    private RemotePreferences utilManager;
    private RelationManager relationManager;

    public ClientService(Context ctx, AppConfig cfg, YYClient session){
        this.context = ctx;
        this.config = cfg;
        this.session = session;
        phoneNumberTranslator = CloudConfigManager.getInstance();
        requestSender = new RequestSender(context);
        adManager = new AdClient(ctx, cfg,session);
        utilManager = new RemotePreferences(ctx, cfg,session);
        relationManager = new RelationManager(ctx,cfg,session);
    }

    /**
     * String translator service.
     */
    @Override
    public String translate(String param) {

        // Returns null when no CloudConfigManager instance was obtained, otherwise whatever
        // getConfigString gives for the key.
        return phoneNumberTranslator == null ? null : phoneNumberTranslator.getConfigString(param);
    }

    @Override
    public ICMAdClient getAdService() {
        return adManager;
    }

    @Override
    public ICMSharePreferenceClient getUtilService() throws RemoteException {
        return utilManager;
    }

    @Override
    public void sendReadStatus(CMResultListener listener, List<IMReadStatusRequestParamBean> read_requests, boolean notify) throws RemoteException {
        sendReadStatusInternal(listener,read_requests,notify);
    }

    @Override
    public RelationService getRelationService() throws RemoteException {
        return relationManager;
    }

    /**
     * Works on the caller's list in place. Empty srcuid values are filled with the configured uid,
     * and entries whose source or destination uid ChatTypeUtils.isSpecialUid accepts are removed
     * before sending.
     */
    private void sendReadStatusInternal(final CMResultListener listener, final List<IMReadStatusRequestParamBean> read_requests, final boolean notify){
        final String appKey = config.getAppKey();
        final String secret = config.getAppSecret();
        final int uid = config.getUid();
        List<IMReadStatusRequestParamBean> removeList = new ArrayList<>();
        for(IMReadStatusRequestParamBean param : read_requests){
            // With a configured uid of 1001, an entry with an empty srcuid goes out as "1001".
            if(TextUtils.isEmpty(param.srcuid)){
                param.srcuid = uid + "";
            }
            try {
                if(ChatTypeUtils.isSpecialUid(Long.parseLong(param.srcuid)) || ChatTypeUtils.isSpecialUid(Long.parseLong(param
                        .desuid))){
                    removeList.add(param);
                }
            }catch (Exception e){
                // unparsable uids are kept in the request list
            }
        }
        // Removal waits until the loop ends, since removing from read_requests while iterating it
        // would throw ConcurrentModificationException.
        if(!removeList.isEmpty()){
            read_requests.removeAll(removeList);
        }
        // An empty or fully filtered list sends nothing, and the listener is then never called.
        if(read_requests.isEmpty()) return;
        requestSender.requestReadStatus(appKey, secret, read_requests, new ResponseCallback() {
            @Override
            public void onServerResponse(int result, Object resultObj) {
                // An ApiResponse reaches the listener as its JSON text through onOpSuccess; any
                // other result, including null, reports only the code through onResultCode.
                if(resultObj != null && resultObj instanceof ApiResponse){
                    final String response = ((ApiResponse) resultObj).getJson().toString();
                    try {
                        listener.onOpSuccess(result,response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        listener.onResultCode(result);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public String getPhoneNumber(){
        // Returns an empty string when config is null; otherwise the configured phone after
        // PhoneNumUtil.formatPhone.
        return config == null ? "" : PhoneNumUtil.formatPhone(config.getPhone());
    }

}
