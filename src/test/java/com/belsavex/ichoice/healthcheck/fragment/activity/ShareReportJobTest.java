package com.belsavex.ichoice.healthcheck.fragment.activity;

import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.bindServices;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.click;
import static com.belsavex.ichoice.healthcheck.activity.bloodpressure.MeasureTestSupport.paired;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.await;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.createAccount;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.signIn;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.startServer;
import static com.belsavex.ichoice.initalization.activity.AccountTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.belsavex.ichoice.R;
import com.belsavex.ichoice.framework.base.BaseActivty;
import com.belsavex.ichoice.healthcheck.activity.bodyfatscale.ScaleCheckActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;

/** J60, J88: the scale and thermometer trend reports, made by the server and shared as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class ShareReportJobTest {
    private static int accounts;

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Before
    public void signedIn() throws Exception {
        com.belsavex.ichoice.testing.AppStart.reset();
        // the report is downloaded to the app's external cache, as on a phone with its storage mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache; each test has its own files directory
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        String account = "share" + (++accounts) + "@example.com";
        createAccount(account, "secret123");
        signIn(account, "secret123");
        bindServices();
    }

    /** Opens the share dialog of the screen, mails the report and returns the PDF it attached. */
    private static byte[] mailReport(BaseActivty screen) throws Exception {
        click(screen, R.id.btn_share);
        Dialog share = screen.shareDialog;
        click(share.findViewById(R.id.mail));
        Intent chooser = await("the report to be shared", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) return next;
            }
            return null;
        });
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(pdf);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(pdf)) {
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            return head;
        }
    }

    @Test
    public void j88_theTemperatureTrendIsSharedAsAPdf() throws Exception {
        paired(5, "CFT308");
        InfraredThermometerActivity screen = Robolectric.buildActivity(InfraredThermometerActivity.class).setup().get();
        click(screen, R.id.temp_historicaltrend);
        assertEquals("%PDF-", new String(mailReport(screen), "ISO-8859-1"));
    }

    @Test
    public void j60_theScaleTrendIsSharedAsAPdf() throws Exception {
        paired(6, "BYE05BT");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScaleCheckActivity.class);
        intent.putExtra("device", "BYE05BT");
        ScaleCheckActivity screen = Robolectric.buildActivity(ScaleCheckActivity.class, intent).setup().get();
        click(screen, R.id.scale_historicaltrend);
        assertEquals("%PDF-", new String(mailReport(screen), "ISO-8859-1"));
    }
}
