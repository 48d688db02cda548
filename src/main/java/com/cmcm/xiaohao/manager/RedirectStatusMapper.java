/*
 * Maps cached redirect info to a pair of codes. The first is 0 with no redirect entry, 3 when it
 * has expired, and 2 otherwise; the second is 0 only for an unexpired entry whose status is 0, and
 * 1 otherwise.
 */
package com.cmcm.xiaohao.manager;

import android.util.Pair;

import com.cmcm.bean.NumberRedirectInfo;
import com.cmcm.bean.NumberRedirectInfoRedirect;

public class RedirectStatusMapper {
    /**
     * getRedirectState
     *
     * @param info result
     * @return redirect state pair, or null when info is null
     */
    public static Pair<Integer, Integer> getRedirectState(NumberRedirectInfo info) {
        if (info == null) {
            return null;
        }
        if (info.getRedirect() == null) {
            return new Pair<>(0, 1);
        } else {
            NumberRedirectInfoRedirect redirect = info.getRedirect();
            if (redirect.is_expire()) {
                return new Pair<>(3, 1);
            } else if (redirect.getStatus() == 0) {
                return new Pair<>(2, 0);
            } else {
                return new Pair<>(2, 1);
            }
        }
    }
}
