package app.oxygen.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.MutableLiveData;

import com.belsavex.ichoice.framework.application.IchoiceApplication;
import com.belsavex.ichoice.oxygenconcentrator.bean.OxygenConcentratorRealTimeData;
import com.belsavex.ichoice.oxygenconcentrator.ui.remote.OxygenConcentratorRemoteFragmentViewModel.CommandType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.oxygen.OxygenRecordList;
import app.model.UserInfo;
import devices.StandInDevice;
import me.goldze.mvvmhabit.bus.RxBus;

/** The concentrator's 55aa19 frames (23 data bytes), read off the hex text its notifications add up to. */
@RunWith(RobolectricTestRunner.class)
public class OxygenFrameRulesTest {
    private final StringBuffer buffer = new StringBuffer();
    private final OxygenConcentratorRealTimeData state = new OxygenConcentratorRealTimeData();
    private final List<OxygenRecordList> records = new ArrayList<>();

    @Before
    public void listen() {
        IchoiceApplication.getInstance().userProfileInfo = new UserInfo();
        IchoiceApplication.getInstance().userProfileInfo.setUserId("u1");
        RxBus.getDefault().toObservable(OxygenRecordList.class).subscribe(records::add);
    }

    /** 55 aa 19 CMD, 23 data bytes (the first ones given), one closing byte. */
    private static String frame(int cmd, int... first) {
        byte[] data = new byte[23];
        for (int i = 0; i < first.length; i++) {
            data[i] = (byte) first[i];
        }
        return "55aa19" + String.format("%02x", cmd) + StandInDevice.hex(data) + "00";
    }

    private void notified(String hex) {
        buffer.append(hex);
        OxygenDataParser.parseBuffer(buffer, state, new MutableLiveData<>(), CommandType.POWER);
    }

    @Test
    public void aStateFrameIsReadOnlyOnceWhole() {
        String frame = frame(0x51, 1, 93, 25);
        notified(frame.substring(0, 30));
        assertFalse(state.isHasReceiveData());
        notified(frame.substring(30));
        assertEquals(93, state.getOxygen());
        assertEquals(2.5f, state.getFlow(), 0f);
        assertEquals(0, buffer.length());
    }

    /** Bytes 21 and 22 of a record are the total and its number: all go out together with the last. */
    @Test
    public void recordsAreReadTogetherWhenTheLastArrives() {
        int[] first = {24, 3, 7, 8, 0, 24, 3, 7, 9, 0, 0x10, 0x0E, 0, 99, 93, 96, 80, 60, 70, 25, 93, 2, 1};
        notified(frame(0x52, first));
        assertEquals(0, records.size());
        first[22] = 2;
        first[15] = 95;
        notified(frame(0x52, first));
        assertEquals(1, records.size());
        assertEquals(96, records.get(0).getList().get(0).getSpo2());
        assertEquals(95, records.get(0).getList().get(1).getSpo2());
        assertEquals(0, buffer.length());
    }

    @Test
    public void textThatMakesNoFrameIsDroppedPast2048Characters() {
        notified(new String(new char[2050]).replace('\0', '0'));
        assertEquals(0, buffer.length());
    }
}
