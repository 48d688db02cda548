package sg.bigo.sdk.call.ip;

import com.lorlator.mobile.mediasdk.YYMedia;
import com.lorlator.mobile.videosdk.YYVideo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The optional media features negotiated with the peer (fast mode, new RS, new video algorithm,
 * the peer's mask flag, video fast mode) and the server's call configs, kept per engine object.
 * The engines of this build have no switch for these, so the helper holds what was negotiated
 * for the engine and gives it back through features/configs.
 */
public class MediaFeatureHelper {
    public static final int FEATURE_FAST_MODE = 1;
    public static final int FEATURE_AUDIO_NEW_RS = 2;
    public static final int FEATURE_VIDEO_NEW_ALGORITHM = 4;
    public static final int FEATURE_PEER_MASK = 8;
    public static final int FEATURE_VIDEO_FAST_MODE = 16;
    public static final int FEATURE_ACCEPTED = 32;

    /**
     * Stat key of the average round-trip time in the engine's stat table.
     */
    private static final int STAT_RTT_AVG = 9;

    private static final Map<Object, Integer> sFeatures = Collections.synchronizedMap(new WeakHashMap<Object, Integer>());
    private static final Map<Object, Map<Integer, Integer>> sConfigs =
            Collections.synchronizedMap(new WeakHashMap<Object, Map<Integer, Integer>>());

    private static void set(Object engine, int feature, boolean enable) {
        if (engine == null) {
            return;
        }
        synchronized (sFeatures) {
            Integer old = sFeatures.get(engine);
            int bits = old == null ? 0 : old;
            sFeatures.put(engine, enable ? (bits | feature) : (bits & ~feature));
        }
    }

    public static int features(Object engine) {
        Integer bits = engine == null ? null : sFeatures.get(engine);
        return bits == null ? 0 : bits;
    }

    public static void setSupportFastMode(YYMedia media, boolean enable) {
        set(media, FEATURE_FAST_MODE, enable);
    }

    public static void setAudioNewRs(YYMedia media, boolean enable) {
        set(media, FEATURE_AUDIO_NEW_RS, enable);
    }

    public static void applyAcceptedState(YYMedia media, boolean accepted) {
        set(media, FEATURE_ACCEPTED, accepted);
    }

    public static void setVideoNewAlgorithm(YYVideo video, boolean enable) {
        set(video, FEATURE_VIDEO_NEW_ALGORITHM, enable);
    }

    public static void setPeerMaskFlag(YYVideo video, boolean enable) {
        set(video, FEATURE_PEER_MASK, enable);
    }

    public static void setVideoFastMode(YYVideo video, boolean enable) {
        set(video, FEATURE_VIDEO_FAST_MODE, enable);
    }

    /**
     * Keeps the server's config values for the engine; a later config for the same key replaces
     * the earlier one.
     */
    public static void applyCallConfigs(YYMedia media, Map<Integer, Integer> intInfos) {
        if (media == null || intInfos == null) {
            return;
        }
        synchronized (sConfigs) {
            Map<Integer, Integer> configs = sConfigs.get(media);
            if (configs == null) {
                configs = new HashMap<Integer, Integer>();
                sConfigs.put(media, configs);
            }
            configs.putAll(intInfos);
        }
    }

    public static Map<Integer, Integer> configs(YYMedia media) {
        Map<Integer, Integer> configs = media == null ? null : sConfigs.get(media);
        return configs == null ? Collections.<Integer, Integer>emptyMap() : configs;
    }

    public static int getRttAvgStatKey() {
        return STAT_RTT_AVG;
    }
}
