package sg.bigo.sdk.call.pstn;

import sg.bigo.sdk.call.data.Pstn2PstnBillData;

// Events of dial-back (PSTN to PSTN) calls the service hands to the app: a pushed bill and the
// result of linking the two phone legs.
interface Pstn2PstnListener {
    void onPstn2PstnCallBillPush(in Pstn2PstnBillData data);

    void onPstn2PstnLinkResult(int sid, int resCode);
}
