/*
 * Pairs a C208s, opens the oximeter screen as the SpO2 card does, and goes from it to the manual
 * entry screen. The first test fills in time, SpO2, pulse and respiration through the dialog and
 * the pickers. It checks that exactly one row is stored under device name log and that the
 * oximeter screen shows that row once resumed. The second test checks that missing fields keep the
 * entry screen open and store nothing. OxServer runs for the class, since the screen uploads what
 * it stores.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.healthcheck.fragment.pulseoximeter.OXHistoricalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.data.ecg.OxSpotDataRepository;
import app.model.OxSpotData;

/** An SpO2 reading entered by hand is stored for the user and shown on the oximeter screen. */
@RunWith(RobolectricTestRunner.class)
public class OxInputJobTest {

    /** The oximeter screen sends what it stores to the server. */
    @org.junit.BeforeClass
    public static void server() throws Exception {
        OxServer.start();
    }

    @org.junit.AfterClass
    public static void stopServer() {
        OxServer.stop();
    }
    /**
     * Set by openFromCard so a test can replay the lifecycle of the same oximeter screen after the
     * entry screen finishes.
     */
    private ActivityController<OXMeasureActivity> controller;

    @Before
    public void pairedOximeter() {
        signedIn();
        pairs("MD300C208S", new devices.C208sOximeter(mac(3)));
    }

    /** The screen the SpO2 card opens for a paired oximeter: the model goes in as "device". */
    private OXMeasureActivity openFromCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OXMeasureActivity.class);
        intent.putExtra("device", "MD300C208S");
        controller = Robolectric.buildActivity(OXMeasureActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private OxInputActivity openInput(OXMeasureActivity screen) {
        click(screen, R.id.tv_input);
        // Returns the entry screen that the input button started.
        return follow(OxInputActivity.class);
    }

    @Test
    public void aReadingTypedInIsStoredAndShown() {
        OXMeasureActivity screen = openFromCard();
        OxInputActivity input = openInput(screen);
        String done = input.getString(R.string.done);

        click(input, R.id.tv_ox_measure_time);
        // Confirms the date-time dialog with its OK button, taking the time it offers.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), input.getString(android.R.string.ok)));
        click(input, R.id.tv_ox_measure_spo2);
        pick(done, "97");
        click(input, R.id.tv_ox_measure_pr);
        pick(done, "72");
        click(input, R.id.tv_ox_measure_rr);
        pick(done, "16");
        click(input, R.id.tv_ok);

        assertTrue(input.isFinishing());
        List<OxSpotData> stored = new OxSpotDataRepository(input).loadAll(USER);
        assertEquals(1, stored.size());
        assertEquals(97, stored.get(0).getSpo2());
        assertEquals(72, stored.get(0).getPr());
        assertEquals(16, stored.get(0).getRr());
        // Stored under "log", while the history row shows the ox_input_title text in its
        // device-name field.
        assertEquals("log", stored.get(0).getDeviceName());

        // back on the oximeter screen: the latest reading, and today's history lists it
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("97", text(screen, R.id.tv_ox_spo2));
        assertEquals("72", text(screen, R.id.tv_ox_pr));
        click(screen, R.id.ll_historicalresults);
        RecyclerView list = fragment(screen, OXHistoricalFragment.class).spotRecyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("97", text(row(list, 0), R.id.tv_spo2));
        assertEquals(screen.getString(R.string.ox_input_title), text(row(list, 0), R.id.tv_device_name));
    }

    @Test
    public void withoutTimeOrValuesNothingIsStored() {
        OxInputActivity input = openInput(openFromCard());
        String done = input.getString(R.string.done);

        click(input, R.id.tv_ok);
        // With every field empty, the tip_empty toast appears and the entry screen stays open.
        assertEquals(input.getString(R.string.tip_empty), toast());
        assertFalse(input.isFinishing());

        // a time and SpO2 but no pulse rate is still refused
        click(input, R.id.tv_ox_measure_time);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), input.getString(android.R.string.ok)));
        click(input, R.id.tv_ox_measure_spo2);
        pick(done, "95");
        click(input, R.id.tv_ok);
        // With the pulse rate missing the entry is still refused, and the repository stays empty,
        // so neither attempt stored a partial row.
        assertFalse(input.isFinishing());
        assertTrue(new OxSpotDataRepository(input).loadAll(USER).isEmpty());
    }
}
