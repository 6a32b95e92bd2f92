/*
 * Checks that the oximeter trend can be shared by mail as a PDF the server makes. The server
 * starts once per class; afterwards only the app's pointer to it is cleared. Each test registers a
 * new account, signs in locally with its token and pairs an oximeter. It stores one reading both
 * locally and on the server under the same uuid and time. The test then opens the trend, taps
 * share and then mail, and waits until a send intent is started.
 */
package com.belsavex.ichoice.healthcheck.activity.pulseoximeter;

import static com.belsavex.ichoice.healthcheck.activity.pulseoximeter.OxTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.application.IchoiceApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ecg.OxSpotDataRepository;
import app.model.OxSpotData;
import app.util2.PrefsUtils;

/** The oximeter's trend, shared as the PDF the server makes of it. */
@RunWith(RobolectricTestRunner.class)
public class OxShareJobTest {
    private static int accounts;

    @BeforeClass
    public static void server() throws Exception {
        OxServer.start();
    }

    @AfterClass
    public static void stop() {
        // The server process keeps running, so requests still in flight from earlier screens can
        // reach it.
        OxServer.stop();
    }

    @Before
    public void signedInWithAReading() throws Exception {
        // a phone with its storage mounted: the PDF is kept in the app's external cache
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // account() registers and logs in, returning the access token used below.
        String token = OxServer.account("ox.share" + (++accounts) + "@example.com", "secret123");
        signedIn();
        PrefsUtils.getInstance().putString("token", token);
        // The token goes where the app reads it, and the app's user is refreshed after that.
        IchoiceApplication.getInstance().user.refresh();
        pairs("MD300C208S", new devices.C208sOximeter(mac(3)));
        OxSpotData d = new OxSpotData();
        d.setUuid("s-1");
        d.setUserId(USER);
        // day(0, "09:00") is today at 09:00:00, so the reading falls within the trend's current
        // range.
        d.setMeasureTime(day(0, "09:00"));
        d.setSpo2(97);
        d.setPr(66);
        new OxSpotDataRepository(RuntimeEnvironment.getApplication()).insertOrReplaceGetId(d);
        // The same uuid, time and values as the local row, so the server's copy matches what the
        // screen shows.
        OxServer.call("Ox/IidBmk6Hgcgsv", "accessTokenKey", token, "Uuid", "s-1", "MeasureDateTime", day(0, "09:00"),
                "BloodOxygen", "97", "PulseRate", "66");
    }

    @Test
    public void theTrendIsSharedAsAPdfByMail() {
        Intent card = new Intent(RuntimeEnvironment.getApplication(), OXMeasureActivity.class).putExtra("device", "MD300C208S");
        OXMeasureActivity screen = Robolectric.buildActivity(OXMeasureActivity.class, card).setup().get();
        idle();
        click(screen, R.id.ll_historicaltrend);
        // The share button is asserted visible only after switching to the trend view.
        assertEquals(View.VISIBLE, screen.btnShare.getVisibility());
        click(screen.btnShare);
        assertTrue(screen.shareDialog.isShowing());
        click(screen.shareDialog.findViewById(R.id.mail));
        // await() runs the main looper, where the server's reply arrives. peekNextStartedActivity
        // leaves the intent queued, and the intent is accepted whether it is a plain send or
        // wrapped in a chooser.
        OxServer.await("the mail app to get the PDF", () -> {
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return sent != null && (Intent.ACTION_SEND.equals(sent.getAction()) || Intent.ACTION_CHOOSER.equals(sent.getAction()));
        });
    }
}
