package sg.bigo.sdk.call.data;

parcelable Pstn2PstnBillData;
