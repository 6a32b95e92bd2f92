package com.belsavex.ichoice.healthcheck.activity.ecg;

import static com.belsavex.ichoice.healthcheck.activity.ecg.EcgOxTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport;
import com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxServer;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgDeviceEcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgDeviceOxMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProDeviceEcgMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProDeviceOxMeasureFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.FenreVanProRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.fragment.ecg.EcgHcgRealMeasureResultFragment;
import com.belsavex.ichoice.healthcheck.service.EcgHcgService;
import com.belsavex.ichoice.healthcheck.service.FenreVanProService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.HealthRecord;
import devices.Md100EcgOximeter;

/** The same measurement on the MD100C Pro and the EKG8110. */
@RunWith(RobolectricTestRunner.class)
public class EcgOxFamiliesJobTest {

    /** A saved measurement goes to the server. */
    @BeforeClass
    public static void server() throws Exception {
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        OxServer.stop();
    }

    /**
     * An EKG8110 (offered in China), paired through the devices tab, opens from the ECG card; a
     * measurement through its service, ECG then SpO2, reaches the result page and is stored.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh")
    public void aMeasurementFromTheEkg8110IsStoredAndShown() {
        Md100EcgOximeter device = paired("EKG8110", "C8:FD:19:00:66:01", R.id.fl_hcg);
        EcgHcgCheckActivity screen = open(EcgHcgCheckActivity.class, EcgHcgService.class);
        measureEcg(screen, device, EcgHcgDeviceEcgMeasureFragment.class, null, 72);
        answer(screen.getString(R.string.yes)); // SpO2 after the ECG
        device.leads(true, false);
        await("the SpO2 page", 10, () -> shows(screen, EcgHcgDeviceOxMeasureFragment.class));
        device.sendLiveOx(97, 68);
        await("the result page", 10, () -> shows(screen, EcgHcgRealMeasureResultFragment.class));

        assertEquals("72", MeasureTestSupport.text(screen, R.id.tv_heart_rate));
        assertEquals(1, records().size());
        assertEquals(72, records().get(0).getDecodeBpm());
        assertEquals(97, records().get(0).getBloodOxygen());
    }

    /** The EKG8110's ECG alone (no SpO2 after it) is stored as its 7500 samples, nothing after the last. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh")
    public void theEkg8110sEcgIsStoredAsItsSamplesOnly() {
        Md100EcgOximeter device = paired("EKG8110", "C8:FD:19:00:66:02", R.id.fl_hcg);
        EcgHcgCheckActivity screen = open(EcgHcgCheckActivity.class, EcgHcgService.class);
        measureEcg(screen, device, EcgHcgDeviceEcgMeasureFragment.class, null, 72);
        answer(screen.getString(R.string.no)); // no SpO2 after the ECG
        await("the result page", 10, () -> shows(screen, EcgHcgRealMeasureResultFragment.class));
        assertEquals(1, records().size());
        assertEquals(7500, records().get(0).getEcgData().split(",", -1).length);
    }

    /**
     * An MD100C Pro measurement, ECG (75 bpm, every 22-sample frame kept) then SpO2, reaches the
     * result page, which opens the measurement's analysis: RR 800 ms.
     */
    @Test
    public void aMeasurementFromTheProOpensItsAnalysis() {
        Md100EcgOximeter device = paired("MD100C Pro", "C8:FD:19:00:65:01", R.id.fl_ecg_ox_pro);
        FenreVanProCheckActivity screen = open(FenreVanProCheckActivity.class, FenreVanProService.class);
        measureEcg(screen, device, FenreVanProDeviceEcgMeasureFragment.class, null, 75);
        answer(screen.getString(R.string.yes)); // SpO2 after the ECG
        device.leads(true, false);
        await("the SpO2 page", 10, () -> shows(screen, FenreVanProDeviceOxMeasureFragment.class));
        device.sendLiveOx(97, 68);
        await("the result page", 10, () -> shows(screen, FenreVanProRealMeasureResultFragment.class));

        assertEquals("75", MeasureTestSupport.text(screen, R.id.tv_heart_rate));
        assertEquals(97, records().get(0).getBloodOxygen());
        MeasureTestSupport.click(screen, R.id.bt_analysis);
        android.content.Intent intent = MeasureTestSupport.started(EcgProMeasureAnalysisActivity.class);
        assertEquals(records().get(0).getUuid(), ((HealthRecord) intent.getSerializableExtra("Data")).getUuid());
        EcgProMeasureAnalysisActivity analysis = Robolectric.buildActivity(EcgProMeasureAnalysisActivity.class, intent).setup().get();
        assertEquals("800", analysis.tv_max_rr_interval.getText().toString());
    }

    /** The Pro's ECG alone (no SpO2 after it) is stored as its 7500 samples, nothing after the last. */
    @Test
    public void theProsEcgIsStoredAsItsSamplesOnly() {
        Md100EcgOximeter device = paired("MD100C Pro", "C8:FD:19:00:65:04", R.id.fl_ecg_ox_pro);
        FenreVanProCheckActivity screen = open(FenreVanProCheckActivity.class, FenreVanProService.class);
        measureEcg(screen, device, FenreVanProDeviceEcgMeasureFragment.class, null, 75);
        answer(screen.getString(R.string.no)); // no SpO2 after the ECG
        await("the result page", 10, () -> shows(screen, FenreVanProRealMeasureResultFragment.class));
        assertEquals(1, records().size());
        assertEquals(7500, records().get(0).getEcgData().split(",", -1).length);
    }

    /** The SpO2 page: a finger in the Pro's clip only; the reading shows and, without ECG after it, is stored. */
    @Test
    public void aSpo2ReadingFromThePro() {
        Md100EcgOximeter device = paired("MD100C Pro", "C8:FD:19:00:65:02", R.id.fl_ecg_ox_pro);
        FenreVanProCheckActivity screen = open(FenreVanProCheckActivity.class, FenreVanProService.class);
        await("the link in live mode", 20, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x20));
        device.leads(true, false);
        await("the SpO2 page", 10, () -> shows(screen, FenreVanProDeviceOxMeasureFragment.class));
        device.sendLiveOx(97, 68);
        await("the reading", 10, () -> "97".equals(MeasureTestSupport.text(screen, R.id.ox_spo2_data)));
        assertEquals("68", MeasureTestSupport.text(screen, R.id.ox_pr_data));
        answer(screen.getString(R.string.no)); // no ECG after the SpO2
        assertEquals(1, records().size());
        assertEquals(97, records().get(0).getBloodOxygen());
        assertEquals(68, records().get(0).getPulseRate());
    }

    /**
     * The SpO2 page: after the reading the finger leaves the clip and the screen is covered a
     * while; back, the question still stands (no stop notice) and "no" stores the reading.
     */
    @Test
    public void aSpo2ReadingOutlastsTheScreenBeingCovered() {
        Md100EcgOximeter device = paired("MD100C Pro", "C8:FD:19:00:65:03", R.id.fl_ecg_ox_pro);
        FenreVanProCheckActivity screen = open(FenreVanProCheckActivity.class, FenreVanProService.class);
        await("the link in live mode", 20, () -> device.written().stream().anyMatch(w -> (w[2] & 0xff) == 0x20));
        device.leads(true, false);
        await("the SpO2 page", 10, () -> shows(screen, FenreVanProDeviceOxMeasureFragment.class));
        device.sendLiveOx(97, 68);
        await("the question", 10, () -> MeasureTestSupport.findText(dialog(), screen.getString(R.string.no)) != null);
        device.leads(true, true); // the finger out of the clip
        await("the finger out", 10, () -> screen.getBinder().isFingerOut());
        covered();
        uncovered();
        org.junit.Assert.assertNull(MeasureTestSupport.findText(dialog(), screen.getString(R.string.measure_stop)));
        answer(screen.getString(R.string.no));
        assertEquals(1, records().size());
        assertEquals(97, records().get(0).getBloodOxygen());
    }
}
