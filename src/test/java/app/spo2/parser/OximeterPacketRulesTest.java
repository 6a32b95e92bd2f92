package app.spo2.parser;

import static devices.StandInDevice.bytes;
import static devices.StandInDevice.sfloat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsavex.ichoice.blood_oxygen.cn368.ui.tab_bar.fragment.realtime.banner.bean.DeviceRealTimeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cn368.model.DeviceSupportFeatures;
import sdk.protocol.parse.StatusParser;

/**
 * The oximeters' packets: the pulse-oximeter records of the S108 type (fields as the flag byte
 * announces them), the CN368's live packets (fields as the device's features have them) and the
 * 55aa03 status text.
 */
@RunWith(RobolectricTestRunner.class)
public class OximeterPacketRulesTest {

    private static int[] le(int sfloat) {
        return new int[]{sfloat & 0xff, sfloat >> 8};
    }

    @Test
    public void aContinuousRecordHoldsOnlyTheFieldsItsFlagsAnnounce() {
        BloodOxygenParser parser = new BloodOxygenParser();
        int[] spo2 = le(sfloat(97, 0));
        int[] pr = le(sfloat(72, 0));
        int[] pi = le(sfloat(25, -1));
        BloodOxygenParser.ContinuousData bare = parser.parseContinuousData(bytes(0x02, spo2[0], spo2[1], pr[0], pr[1]));
        assertEquals("97 72 0.0 0", bare.getSpo2() + " " + bare.getPr() + " " + bare.getPi() + " " + bare.getRr());
        // with respiration (0x20) and PI (0x10): respiration comes before PI
        BloodOxygenParser.ContinuousData full = parser.parseContinuousData(bytes(0x32, spo2[0], spo2[1], pr[0], pr[1], 16, pi[0], pi[1]));
        assertEquals("97 72 2.5 16", full.getSpo2() + " " + full.getPr() + " " + full.getPi() + " " + full.getRr());
    }

    @Test
    public void aBatteryReadingOver100IsDropped() {
        new BloodOxygenParser().broadcastPower(bytes(101));
        new BloodOxygenParser().broadcastPower(bytes(80));
        List<Integer> levels = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("devicePower".equals(i.getAction())) {
                levels.add(i.getIntExtra("power", -1));
            }
        }
        assertEquals(java.util.Collections.singletonList(80), levels);
    }

    /** RR and PI are read only for devices that have them; PI is the packet's last two bytes. */
    @Test
    public void aCn368PacketIsReadAsTheDevicesFeaturesHaveIt() {
        int[] spo2 = le(sfloat(985, -1));
        int[] pr = le(sfloat(64, 0));
        int[] pi = le(sfloat(42, -1));
        byte[] packet = bytes(0x00, spo2[0], spo2[1], pr[0], pr[1], 18, 0, 0, 0, pi[0], pi[1]);
        DeviceRealTimeData plain = read(packet, false);
        assertEquals("98 64 0 0.0", plain.getSpo2() + " " + plain.getPr() + " " + plain.getRr() + " " + plain.getPi());
        DeviceRealTimeData full = read(packet, true);
        assertEquals("98 64 18 4.2", full.getSpo2() + " " + full.getPr() + " " + full.getRr() + " " + full.getPi());
    }

    private static DeviceRealTimeData read(byte[] packet, boolean rrAndPi) {
        DeviceRealTimeData data = new DeviceRealTimeData();
        data.setDeviceSupportFeatures(new DeviceSupportFeatures());
        data.getDeviceSupportFeatures().setRr(rrAndPi);
        data.getDeviceSupportFeatures().setPi(rrAndPi);
        app.bloodoxygen.parser.BloodOxygenParser.parseRealTimeData(data, packet);
        return data;
    }

    @Test
    public void onlyText55aa03IsReadAsAStatus() {
        Map<?, ?> status = StatusParser.parse("55aa036248");
        assertEquals("98 72", status.get("ox") + " " + status.get("pr"));
        assertNull(StatusParser.parse("55aa046248"));
    }
}
