/*
 * Serves invite requests by turning each Binder call into a network request and routing the
 * matching response back to the caller's listener. Each request method takes a fresh sequence id
 * and stores the listener under it. It then sends the encoded request and posts a timeout task on
 * the request handler. Responses reach onData, which decodes them by response uri and hands them
 * to a handle method that removes the listener by the response's seqId. The response path and the
 * timeout path both remove the same entry under the map's lock, so only the first one to run
 * reports to the listener, and the other finds null.
 */
package com.yy.sdk.module.smsinvite;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.yy.sdk.protocol.smsinvite.AddSmsInviteFeeReq;
import com.yy.sdk.protocol.smsinvite.AddSmsInviteFeeRes;
import com.yy.sdk.protocol.smsinvite.AddSocialInviteFeeReq;
import com.yy.sdk.protocol.smsinvite.AddSocialInviteFeeRes;
import com.yy.sdk.protocol.smsinvite.GetSmsInvitedAllFeeReq;
import com.yy.sdk.protocol.smsinvite.GetSmsInvitedAllFeeRes;
import com.yy.sdk.protocol.smsinvite.GetSmsInvitedPhoneListReq;
import com.yy.sdk.protocol.smsinvite.GetSmsInvitedPhoneListRes;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadHandlers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.svcapi.SdkConnection;
import sg.bigo.svcapi.UserConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoCallback;
import sg.bigo.svcapi.proto.ProtoCodec;

public class SmsInviteManagerImpl extends ISmsInviteManager.Stub implements ProtoCallback {
    private static final String TAG = SmsInviteManagerImpl.class.getSimpleName();
    private Context mContext;
    private Handler mHandler;
    private UserConfig mSessionInfo;
    /**
     * Listeners waiting for a response, keyed by sequence id. Access is synchronized on the map
     * itself, because entries are added by request calls and removed both by onData and by timeout
     * tasks.
     */
    private HashMap<Integer, IInviteListener> pendingListeners = new HashMap<>();
    /**
     * inviteBy values for pending social requests, keyed like pendingListeners so the response
     * handler can pass the value back; this map has its own lock.
     */
    private HashMap<Integer, String> pendingInviteBys = new HashMap<>();
    private SdkConnection mProtocol;

    public SmsInviteManagerImpl(UserConfig sessionInfo, SdkConnection protocol, Context context) {
        this.mSessionInfo = sessionInfo;
        this.mProtocol = protocol;
        this.mContext = context;
        // Timeout tasks are posted to this handler, so they run on its thread rather than on the
        // caller's.
        this.mHandler = ThreadHandlers.getReqHandler();
        // Registers this object for the four response uris that onData decodes; each one is also
        // the second argument of one of the send calls below.
        protocol.addHandler(539165, this);
        protocol.addHandler(538653, this);
        protocol.addHandler(538141, this);
        protocol.addHandler(539677, this);
    }

    @Override
    @Deprecated
    public void addSmsInviteFee(long[] phoneList, final IInviteListener listener) throws RemoteException {
        Log.d(TAG, "addSmsInviteFeeReq phones size = " + (phoneList == null ? -1 : phoneList.length));
        // The same seq is written into the request and used as the map key; the response is
        // matched only through its seqId field.
        final int seq = this.mProtocol.nextSeqId();
        AddSmsInviteFeeReq req = new AddSmsInviteFeeReq();
        req.appId = this.mSessionInfo.appId();
        req.uid = this.mSessionInfo.uid();
        req.seqId = seq;
        List<Long> phones = new ArrayList<>();
        for (long phone : phoneList) {
            phones.add(Long.valueOf(phone));
        }
        req.phones = phones;
        // The listener is stored before send. If it were stored after, a quick response could find
        // no entry and the caller would then get only the timeout error.
        synchronized (this.pendingListeners) {
            this.pendingListeners.put(Integer.valueOf(seq), listener);
        }
        // The first uri tags the encoded request, and the second names the response uri it
        // expects.
        this.mProtocol.send(ProtoCodec.encode(538909, req), 539165);
        // After NetworkTimeouts.readTimeout the task removes the entry. A non-null result means no
        // response has taken it, so the caller gets onError(13); a RemoteException from the caller
        // is only printed.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                IInviteListener listener;
                synchronized (SmsInviteManagerImpl.this.pendingListeners) {
                    listener = SmsInviteManagerImpl.this.pendingListeners.remove(Integer.valueOf(seq));
                }
                if (listener != null) {
                    Log.d(SmsInviteManagerImpl.TAG, "addSmsInviteFeeReq timeout");
                    try {
                        listener.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void getSmsInvitedPhoneList(final IInviteListener listener) throws RemoteException {
        Log.d(TAG, "getSmsInvitedPhoneList ");
        final int seq = this.mProtocol.nextSeqId();
        GetSmsInvitedPhoneListReq req = new GetSmsInvitedPhoneListReq();
        req.uid = this.mSessionInfo.uid();
        req.appId = this.mSessionInfo.appId();
        req.seqId = seq;
        synchronized (this.pendingListeners) {
            this.pendingListeners.put(Integer.valueOf(seq), listener);
        }
        this.mProtocol.send(ProtoCodec.encode(537885, req), 538141);
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                IInviteListener timeoutListener;
                synchronized (SmsInviteManagerImpl.this.pendingListeners) {
                    timeoutListener = SmsInviteManagerImpl.this.pendingListeners.remove(Integer.valueOf(seq));
                }
                if (timeoutListener != null) {
                    Log.d(SmsInviteManagerImpl.TAG, "getSmsInvitedPhoneList timeout");
                    try {
                        timeoutListener.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    @Deprecated
    public void getSmsInvitedAllFee(final IInviteListener listener) throws RemoteException {
        Log.d(TAG, "getSmsInvitedAllFee ");
        final int seq = this.mProtocol.nextSeqId();
        GetSmsInvitedAllFeeReq req = new GetSmsInvitedAllFeeReq();
        req.seqId = seq;
        req.appId = this.mSessionInfo.appId();
        req.uid = this.mSessionInfo.uid();
        synchronized (this.pendingListeners) {
            this.pendingListeners.put(Integer.valueOf(seq), listener);
        }
        this.mProtocol.send(ProtoCodec.encode(538397, req), 538653);
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                IInviteListener timeoutListener;
                synchronized (SmsInviteManagerImpl.this.pendingListeners) {
                    timeoutListener = SmsInviteManagerImpl.this.pendingListeners.remove(Integer.valueOf(seq));
                }
                if (timeoutListener != null) {
                    Log.d(SmsInviteManagerImpl.TAG, "getSmsInvitedAllFee timeout");
                    try {
                        timeoutListener.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    @Deprecated
    public void addSocialInviteFee(String inviteBy, final IInviteListener listener) throws RemoteException {
        Log.d(TAG, "addSocialInviteFeeReq inviteBy = " + inviteBy + " res uri = " + 539677);
        final int seq = this.mProtocol.nextSeqId();
        AddSocialInviteFeeReq tx = new AddSocialInviteFeeReq();
        tx.appId = this.mSessionInfo.appId();
        tx.uid = this.mSessionInfo.uid();
        tx.seqId = seq;
        tx.inviteBy = inviteBy;
        synchronized (this.pendingListeners) {
            this.pendingListeners.put(Integer.valueOf(seq), listener);
        }
        // The timeout task and the response handler each clear both maps for this seq, so
        // whichever runs first removes both entries.
        synchronized (this.pendingInviteBys) {
            this.pendingInviteBys.put(Integer.valueOf(seq), inviteBy);
        }
        this.mProtocol.send(ProtoCodec.encode(539421, tx), 539677);
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                IInviteListener timeoutListener;
                synchronized (SmsInviteManagerImpl.this.pendingListeners) {
                    timeoutListener = SmsInviteManagerImpl.this.pendingListeners.remove(Integer.valueOf(seq));
                }
                synchronized (SmsInviteManagerImpl.this.pendingInviteBys) {
                    SmsInviteManagerImpl.this.pendingInviteBys.remove(Integer.valueOf(seq));
                }
                // Logs true when the listener was already taken by a response.
                Log.d(SmsInviteManagerImpl.TAG, "addSocialInviteFeeReq timeout listener = " + (timeoutListener == null));
                if (timeoutListener != null) {
                    try {
                        timeoutListener.onError(13);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, NetworkTimeouts.readTimeout);
    }

    @Override
    public void onData(int resUri, ByteBuffer data, boolean isStateful) {
        // Responses are read little-endian; the order is set before any read, including the header
        // skip.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isStateful) {
            // For stateful data the buffer still begins with the protocol header, which is skipped
            // so unmarshall starts at the body.
            ProtoCodec.skipHeader(data);
        }
        AddSmsInviteFeeRes addSmsRes;
        try {
            GetSmsInvitedAllFeeRes allFeeRes;
            GetSmsInvitedPhoneListRes phoneListRes;
            AddSocialInviteFeeRes socialRes;
            switch (resUri) {
                case 538141:
                    phoneListRes = new GetSmsInvitedPhoneListRes();
                    phoneListRes.unmarshall(data);
                    handleGetSmsInvitePhoneListRes(phoneListRes);
                    return;
                case 538653:
                    allFeeRes = new GetSmsInvitedAllFeeRes();
                    allFeeRes.unmarshall(data);
                    handleGetSmsInviteAllFeeRes(allFeeRes);
                    return;
                case 539165:
                    addSmsRes = new AddSmsInviteFeeRes();
                    addSmsRes.unmarshall(data);
                    handleAddSmsInviteFeeRes(addSmsRes);
                    return;
                case 539677:
                    socialRes = new AddSocialInviteFeeRes();
                    socialRes.unmarshall(data);
                    handleAddSocialInviteFeeRes(socialRes);
                    return;
                // Uris not registered in the constructor fall here and are dropped.
                default:
                    return;
            }
        } catch (InvalidProtocolData e) {
            // A decode failure is only printed, and the listener stays pending until its timeout
            // task reports onError(13).
            e.printStackTrace();
        }
    }

    /**
     * A null listener after removal means the timeout already fired or the seq is unknown, and the
     * late response is dropped.
     */
    private void handleAddSmsInviteFeeRes(AddSmsInviteFeeRes res) {
        if (res != null) {
            IInviteListener listener;
            int seq = res.seqId;
            synchronized (this.pendingListeners) {
                listener = this.pendingListeners.remove(Integer.valueOf(seq));
            }
            if (listener != null) {
                Log.d(TAG, "handleAddSmsInviteFee result = " + res.resCode + "  addFee = " + res.addFee);
                try {
                    // Integer division by 60 truncates: an addFee of 150 is reported as 2, and one
                    // of 59 as 0.
                    listener.onAddFeeResult(res.resCode, res.addFee / 60);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Flattens the fee map into two parallel arrays in the map's key iteration order, so
     * numbers[i] and values[i] always belong to the same entry.
     */
    private void handleGetSmsInviteAllFeeRes(GetSmsInvitedAllFeeRes res) {
        if (res != null) {
            IInviteListener listener;
            int seq = res.seqId;
            synchronized (this.pendingListeners) {
                listener = this.pendingListeners.remove(Integer.valueOf(seq));
            }
            if (listener != null) {
                Log.d(TAG, "handleGetSmsInviteAllFee result = " + res.resCode);
                try {
                    int i;
                    // A null map is reported as two empty arrays rather than as null.
                    if (res.fees == null) {
                        listener.onGetSmsInviteAllFee(res.resCode, new String[0], new int[0]);
                        return;
                    }
                    String[] numbers = new String[res.fees.size()];
                    int[] values = new int[res.fees.size()];
                    Iterator<String> iterator = res.fees.keySet().iterator();
                    int index = 0;
                    while (true) {
                        // index2 is this entry's slot, and index advances only after both arrays
                        // are filled. For a map with one key mapped to 125, numbers[0] is that key
                        // and values[0] is 2.
                        int index2 = index;
                        if (iterator.hasNext()) {
                            String number = iterator.next();
                            numbers[index2] = number;
                            // Auto-unboxes the map's Integer; the undivided value is what gets
                            // logged below.
                            i = res.fees.get(number);
                            // fees arrive in seconds and are handed on in minutes
                            values[index2] = i / 60;
                            Log.d(TAG, "handleGetSmsInviteAllFee key = " + number + "  value = " + i);
                            index = index2 + 1;
                        } else {
                            listener.onGetSmsInviteAllFee(res.resCode, numbers, values);
                            return;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleGetSmsInvitePhoneListRes(GetSmsInvitedPhoneListRes res) {
        if (res != null) {
            IInviteListener listener;
            int seq = res.seqId;
            synchronized (this.pendingListeners) {
                listener = this.pendingListeners.remove(Integer.valueOf(seq));
            }
            if (listener != null) {
                // The log shows -1 when the response carries no phone list.
                Log.d(TAG, "handleGetSmsInvitePhoneList result = " + res.resCode + "  phones size = " + (res.phones == null ? -1 : res.phones.size()));
                try {
                    if (res.phones == null) {
                        listener.onGetSmsInvitePhoneList(res.resCode, new String[0]);
                        return;
                    }
                    // Each Long becomes its decimal string, in the list's iteration order, so the
                    // array has exactly as many entries as the response list.
                    String[] phones = new String[res.phones.size()];
                    int index = 0;
                    for (Long phone : res.phones) {
                        phones[index] = phone.toString();
                        index++;
                    }
                    listener.onGetSmsInvitePhoneList(res.resCode, phones);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleAddSocialInviteFeeRes(AddSocialInviteFeeRes res) {
        if (res != null) {
            IInviteListener listener;
            String inviteBy;
            int seq = res.seqId;
            // Both maps are cleared for this seq even when the listener is already gone, so a late
            // response leaves nothing behind.
            synchronized (this.pendingListeners) {
                listener = this.pendingListeners.remove(Integer.valueOf(seq));
            }
            synchronized (this.pendingInviteBys) {
                inviteBy = this.pendingInviteBys.remove(Integer.valueOf(seq));
            }
            Log.d(TAG, "handleAddSocialInviteFeeRes result = " + res.resCode + "  addFee = " + res.addFee + "  lisenter null? " + (listener == null));
            if (listener != null) {
                try {
                    // inviteBy is the value stored when the request was made, not a field of the
                    // response, and it is null once its entry has been removed; addFee is divided
                    // by 60 as in handleAddSmsInviteFeeRes.
                    listener.onAddSocialInviteFeeResult(res.resCode, res.addFee / 60, inviteBy);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
