package sg.bigo.sdk.call.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallEndInfoTest {
    @Test
    public void callEndTravelsThroughAParcel() {
        CallEndInfo info = new CallEndInfo();
        info.mReason = 3;
        info.mFromUid = 42;
        info.mAllEnd = true;
        info.mSSrcId = 7;
        info.mTimeStamp = 1234567890123L;
        info.mRecvPStopCall = true;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CallEndInfo back = CallEndInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, back.mReason);
        assertEquals(42, back.mFromUid);
        assertTrue(back.mAllEnd);
        assertEquals(7, back.mSSrcId);
        assertEquals(1234567890123L, back.mTimeStamp);
        assertFalse(back.mCalleeIgnoreWriteLog);
        assertTrue(back.mRecvPStopCall);
    }
}
