/*
 * Checks two simple screens: that the promotion WebView handles back within its own history before
 * closing, and that the failure screen shows its message.
 */
package belvero.protius.com.belvero;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    Device d = new Device();

    @Test
    public void promotionPageGoesBackInsideFirst() throws Exception {
        d.run("start GebyarUndian");
        ShadowWebView web = shadowOf((WebView) d.top().findViewById(R.id.PromoMarketWV));
        assertEquals("http://www.promo-store.example/index.php/promo/gebyarundian", web.getLastLoadedUrl());
        // Two history entries let the WebView go back, so the first back press goes back inside
        // the page and keeps the activity open; the next one closes the app.
        web.pushEntryToHistory("http://www.promo-store.example/index.php/promo/detail");
        web.pushEntryToHistory("http://www.promo-store.example/index.php/promo/gebyarundian");
        assertTrue(d.run("back").startsWith("== GebyarUndian"));
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("== the app is closed", d.run("back"));
    }

    @Test
    public void failureScreenShows() throws Exception {
        // The dash is the name Device gives a text view with no id.
        assertTrue(d.run("start GagalActivity").startsWith("== GagalActivity\n  -: Gagal"));
    }
}
