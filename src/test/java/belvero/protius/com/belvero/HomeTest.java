/*
 * Robolectric tests of the home screen MainMenu: leaving with two backs, opening the point check
 * by typing or by QR scan, the online-order link and the promotion rows. Intents that leave the
 * app are read from the outside list in the order they were sent. The OpenedCameras shadow records
 * every camera opened, so the scan test can check that each one is released.
 */
package belvero.protius.com.belvero;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import belvero.protius.com.belvero.utils.Constant;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Device d = new Device();

    /** Keeps every camera the scanner opens, to see that each one is released. */
    @Implements(Camera.class)
    public static class OpenedCameras extends ShadowCamera {
        /**
         * Static, so it outlives a single test; the test that uses it clears it first.
         */
        static final List<Camera> opened = new ArrayList<>();

        @Implementation
        protected static Camera open() {
            // Delegates to the normal shadow, so the camera behaves as usual and is only recorded.
            Camera camera = ShadowCamera.open();
            opened.add(camera);
            return camera;
        }
    }

    @Test
    public void launchShowsHomeAndBackTwiceCloses() throws Exception {
        String screen = d.run("start MainMenu");
        assertTrue(screen, screen.startsWith("== MainMenu") && screen.contains("Scan QR") && screen.contains("Profil"));
        // The first back only warns; the second back closes the app.
        assertTrue(d.run("back").contains("-- toast: Tekan sekali lagi untuk keluar"));
        assertEquals("== the app is closed", d.run("back"));
    }

    @Test
    public void eightCharactersOpenThePointCheck() throws Exception {
        // Seven characters leave MainMenu on top; the eighth starts the point check with the typed
        // text as the bar extra.
        d.run("start MainMenu", "type inputvip 1234567");
        assertTrue(d.top() instanceof MainMenu);
        d.run("type inputvip 87654321");
        assertEquals("87654321", d.top().getIntent().getStringExtra("bar"));
        assertTrue(d.run().contains("textpoint: Selamat datang, Siti Aminah"));
    }

    @Test
    @Config(shadows = OpenedCameras.class)
    public void qrScanAsksPermissionThenScansIntoThePointCheck() throws Exception {
        OpenedCameras.opened.clear();
        d.run("start MainMenu", "tap QRscan");
        // Each tap without the permission sends a new request, so after a denial the second tap
        // gives the second outside intent.
        assertTrue(d.outside.get(0).getAction().endsWith("REQUEST_PERMISSIONS"));
        assertTrue(d.run("deny").contains("-- toast: permission denied"));
        d.run("tap QRscan");
        assertTrue(d.outside.get(1).getAction().endsWith("REQUEST_PERMISSIONS"));
        String screen = d.run("allow", "tap QRscan");
        assertTrue(screen, screen.contains("-- dialog"));
        // A scan opens cekpoint with the scanned number, and the one camera opened for it must be
        // released by then.
        screen = d.run("scan 87654321");
        assertTrue(screen, screen.startsWith("== cekpoint") && screen.contains("Siti Aminah"));
        assertEquals(1, OpenedCameras.opened.size());
        assertTrue(shadowOf(OpenedCameras.opened.get(0)).isReleased());

        // Leaving the scanner with back, without scanning, also releases its camera, the second
        // one opened.
        screen = d.run("back", "tap QRscan", "back");
        assertTrue(screen, screen.startsWith("== MainMenu") && !screen.contains("-- dialog"));
        assertEquals(2, OpenedCameras.opened.size());
        assertTrue(shadowOf(OpenedCameras.opened.get(1)).isReleased());
    }

    @Test
    public void onlineOrderOpensTheStoreOrItsWebPage() throws Exception {
        d.run("start MainMenu", "tap online_order");
        // Before activities are checked, the market intent starts without needing a resolving
        // activity, so it is the first outside intent.
        assertEquals("market://details?id=protius.com.ecommerce", d.outside.get(0).getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=protius.com.ecommerce"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // checkActivities(true) makes starting an intent that no activity resolves fail. The
        // market link therefore fails and the web page, resolved by the registered browser, opens
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        d.run("tap online_order");
        assertEquals(web.getData(), d.outside.get(1).getData());
    }

    @Test
    public void promotionRowsLoadAndAPictureOpensItsPreview() throws Exception {
        d.run("start MainMenu");
        for (int row : new int[]{R.id.RecycleViewMarket, R.id.RecycleViewDepstore, R.id.RecycleViewElektronik}) {
            // Each of the three promotion rows holds 2 pictures from its feed.
            assertEquals(2, ((RecyclerView) d.top().findViewById(row)).getAdapter().getItemCount());
        }
        String screen = d.run("tap promo_image 2");
        assertTrue(screen, screen.contains("share: Share"));
        // Opening a preview stores the picture's url in the static Constant.url, which sharing
        // then sends as text.
        assertEquals("http://store.example/images/promo/depstore-1.jpg", Constant.url);
        d.run("tap share");
        // The share intent is wrapped in a chooser, so its text is read from the chooser's
        // EXTRA_INTENT.
        Intent sent = d.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.url, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
