package sg.bigo.sdk.call.ip;

/**
 * The uris of paging: a call to several devices of the callee goes out first on 6088 and then on
 * one paging uri per further device, each answered on the next uri up (pagingResendUris). On the
 * wire all of them travel as 6088; the uri tells the resends apart.
 */
final class MediaServerPicker {
    static final int[] pagingUris = {13000, 13256, 13512, 13768};
    static final int[] pagingResendUris = {13001, 13257, 13513, 13769};

    private MediaServerPicker() {
    }

    static boolean isPagingUri(int uri) {
        for (int pagingUri : pagingUris) {
            if (pagingUri == uri) {
                return true;
            }
        }
        return false;
    }
}
