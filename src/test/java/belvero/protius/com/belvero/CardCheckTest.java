/*
 * Robolectric tests of the point-check screen. Each test starts cekpoint with a card number in the
 * bar extra through Device.run. It then asserts on the screen text returned, on views of the top
 * activity or on stored preferences. The tests cover found, unknown, deleted and expired cards,
 * the promotion and rating dialogs, the transaction and redemption menus, an unreachable server
 * and the mailed complaint.
 */
package belvero.protius.com.belvero;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jakarta.mail.internet.MimeMessage;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardCheckTest {
    Device d = new Device();

    @Test
    public void cardCheckShowsTheCard() throws Exception {
        // The expected block fixes both the order and the wording of the five textpoint views,
        // here for a card with 200 points and an active status.
        String screen = d.run("start cekpoint bar=87654321");
        assertTrue(screen, screen.contains("textpoint: Selamat datang, Siti Aminah\n  textpoint1: (87654321)\n  textpoint2: Poin Anda saat ini adalah :\n  textpoint3: 200\n  textpoint4: Status kartu : Aktif"));
        // A card with neither redemptions nor transactions shows both empty-history messages.
        assertTrue(screen, screen.contains("Belum Pernah Tukar Poin") && screen.contains("Belum melakukan transaksi"));
    }

    @Test
    public void unknownDeletedAndExpiredCards() throws Exception {
        // Three cards whose check ends differently: not found, deleted or renewed, and expired. An
        // expired card still shows its expiry date alongside the status.
        assertTrue(d.run("start cekpoint bar=99999999").contains("textpoint: Nomor VIP tidak ditemukan"));
        assertTrue(d.run("start cekpoint bar=11112222").contains("textpoint: Nomor VIP sudah dihapus atau di Re-new"));
        String screen = d.run("start cekpoint bar=33334444");
        assertTrue(screen, screen.contains("Status kartu : Expired") && screen.contains("20-December-2019"));
    }

    @Test
    public void promoPopupFromSixtyDaysSinceTheLastTransaction() throws Exception {
        String screen = d.run("start cekpoint bar=12345678");
        // This card's last transaction is old enough to bring up the promotion dialog; the other
        // card, checked after going back, shows none.
        assertTrue(screen, screen.contains("-- dialog\n  textpromotion1: Sudah ") && screen.contains(" hari semenjak terakhir"));
        assertFalse(d.run("back", "start cekpoint bar=87654321").contains("-- dialog"));
    }

    @Test
    public void serverUnreachableShowsTheError() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // The proxy port is changed only for this test and restored in finally, so later tests see
        // the original value.
        System.setProperty("http.proxyPort", "1");
        try {
            String screen = d.run("start cekpoint bar=12345678");
            // The failure text appears both in textpoint and as a toast.
            assertTrue(screen, screen.contains("textpoint: Error with internet or web server.") && screen.contains("-- toast: Error with internet or web server."));
            assertTrue(d.run("start LastTransactionActivity card=12345678").contains("-- toast: Error with internet or web server."));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void transactionHistoryOrTheNoTransactionToast() throws Exception {
        String screen = d.run("start cekpoint bar=12345678", "back", "menu transaction");
        // The transaction row shows its total with the "Rp. " prefix.
        assertTrue(screen, screen.startsWith("== LastTransactionActivity") && screen.contains("DateHistory: 2025-01-10\n  TotalHistory: Rp. 250000\n  LocationHistory: Toko Teluk"));
        // A card without transactions gets a toast instead of a list.
        assertTrue(d.run("start cekpoint bar=87654321", "menu transaction").contains("-- toast:\n  -: Belum ada transaksi"));
    }

    @Test
    public void redeemListsTheWholeCatalogueOrWhatThePointsReach() throws Exception {
        // The full catalogue lists all 5 items. The points option passes the card's balance, 1500,
        // as the point extra, and the filter keeps the 3 items priced at or below it.
        d.run("start cekpoint bar=12345678", "back", "menu redeem", "tap fullcatalog");
        assertEquals(5, ((ListView) d.top().findViewById(R.id.lvProduct)).getAdapter().getCount());
        String screen = d.run("back", "menu redeem", "tap sesuaipoin");
        assertEquals("1500", d.top().getIntent().getStringExtra("point"));
        assertEquals(3, ((ListView) d.top().findViewById(R.id.lvProduct)).getAdapter().getCount());
        // An item priced above 1500 points must not appear on the filtered screen.
        assertFalse(screen, screen.contains("Kipas Angin"));
    }

    @Test
    public void complaintIsMailedToSupport() throws Exception {
        // Both typed fields go into the mail. The sender line on screen shows the customer's name
        // with the card number in brackets.
        String screen = d.run("start cekpoint bar=87654321", "menu feedback", "type feedbackcomment Kasir tidak ramah",
                "type feedbacknumber 0812", "tap submitbutton");
        assertTrue(screen, screen.contains("feedbacknames: Siti Aminah (87654321)") && screen.contains("-- toast: Pesan terkirim"));
        // Submit stays disabled after a send.
        assertFalse(d.top().findViewById(R.id.submitbutton).isEnabled());
        screen = d.run("mails");
        // The mail carries the name line, then the comment joined to the contact number with the
        // contact label between them.
        assertTrue(screen, screen.contains("-- mail to support@shop.example from support@mail.example: Siti Aminah (87654321)\n  Kasir tidak ramah Nomor yang bisa dihubungi : 0812"));
    }

    @Test
    public void rateDialogFromTheFifthCardCheck() throws Exception {
        // Checks 1 to 4 show no rating dialog and the fifth does, so the dialog appears from the
        // fifth check on.
        for (int i = 1; i < 5; i++) {
            assertFalse(d.run("start cekpoint bar=87654321", "back").contains("Rate ShopPoint"));
        }
        String screen = d.run("start cekpoint bar=87654321");
        assertTrue(screen, screen.contains("Rate ShopPoint"));
        // button3 only thanks the user, and the dialog comes back on the next check. button2
        // stores dontshowagain as true in the rate_app preferences, after which the dialog no
        // longer appears.
        assertTrue(d.run("tap button3").contains("-- toast: Terima Kasih Atas Perhatian Anda :)"));
        assertTrue(d.run("back", "start cekpoint bar=87654321").contains("Rate ShopPoint"));
        d.run("tap button2", "back", "start cekpoint bar=87654321");
        assertFalse(d.run().contains("Rate ShopPoint"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", Context.MODE_PRIVATE).getBoolean("dontshowagain", false));
    }
}
