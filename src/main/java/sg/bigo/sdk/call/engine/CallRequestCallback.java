package sg.bigo.sdk.call.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

/**
 * The answer to one of CallEngine's channel requests. resCode 13 means the request failed (or timed
 * out); 0 means success.
 */
public interface CallRequestCallback {

    void onResult(Result result);

    class Result {
        public int resCode;
        public int sid;
        public ArrayList<PYYMediaServerInfo> msInfos = new ArrayList<PYYMediaServerInfo>();
        public Map<Integer, Integer> intInfos = new HashMap<Integer, Integer>();

        /** A copy of the request's params carrying this result's code, channel and servers. */
        public CallParams toCallParams(CallParams params) {
            CallParams result = params != null ? params.copy() : new CallParams();
            result.mResCode = resCode;
            result.mSid = sid;
            result.mMsInfos = new ArrayList<PYYMediaServerInfo>(msInfos);
            return result;
        }
    }
}
