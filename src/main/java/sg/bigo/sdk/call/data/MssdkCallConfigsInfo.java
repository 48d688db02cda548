package sg.bigo.sdk.call.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Media SDK settings the server sent for one call (ssrcid): config key to int value, applied to
 * the media engine by IpCallManager.
 */
public class MssdkCallConfigsInfo {
    public int ssrcid;
    public Map<Integer, Integer> mIntInfos = new HashMap<Integer, Integer>();

    @Override
    public String toString() {
        return "MssdkCallConfigsInfo ssrcid=" + (ssrcid & 0xFFFFFFFFL) + " intInfos=" + mIntInfos;
    }
}
