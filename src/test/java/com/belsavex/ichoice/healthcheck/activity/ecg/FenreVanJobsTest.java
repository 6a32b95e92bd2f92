package com.belsavex.ichoice.healthcheck.activity.ecg;

import static com.belsavex.ichoice.healthcheck.activity.ecg.EcgOxTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxServer;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanDeviceEcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.service.FenreVanService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.HealthRecord;
import devices.Md100EcgOximeter;

/** J64, J68–J70, J73: the MD100C ECG-oximeter. */
@RunWith(RobolectricTestRunner.class)
public class FenreVanJobsTest {

    /** A saved measurement goes to the server. */
    @BeforeClass
    public static void server() throws Exception {
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        OxServer.stop();
    }

    /** J64: finger on, countdown, 30 s of ECG from the MD100C, and the result page with its heart rate; the record is stored. */
    @Test
    public void j64_aMeasurementFromTheDeviceIsStoredAndShown() {
        Md100EcgOximeter device = paired("MD100C", "C8:FD:19:00:64:01");
        device.advertise();
        FenreVanCheckActivity screen = open(FenreVanCheckActivity.class, FenreVanService.class);
        measureEcg(screen, device, FenreVanDeviceEcgMeasureFragment.class, FenreVanRealMeasureResultFragment.class);

        assertEquals("72", MeasureTestSupport.text(screen, R.id.tv_heart_rate));
        List<HealthRecord> records = records();
        assertEquals(1, records.size());
        assertEquals(72, records.get(0).getDecodeBpm());
        assertEquals(7500, records.get(0).getEcgData().split(",").length);
    }
}
