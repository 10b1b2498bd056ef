/*
 * Exercises the member card screens: entering a card number on the profile tab, showing the e-card
 * with its status, points and history tabs, and the saved-card list on the scan screen. Tests
 * either type the number digit by digit and let the app ask the local store server, or insert a
 * member row directly with store(), which OrderTest also uses.
 */
package belvero.protius.com.belvero;

import android.content.ContentValues;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belvero.protius.com.belvero.db.DatabaseHelper;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    Device d = new Device();

    /**
     * Writes a member row straight into the database so that a test starts with a saved card; the
     * name column gets a placeholder built from the card number.
     */
    void store(String card, String type) {
        ContentValues values = new ContentValues();
        values.put("card_id", card);
        values.put("name", "Pemilik " + card);
        values.put("type", type);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addData("member", values, null);
    }

    @Test
    public void profileSavesTheCardAndShowsTheECard() throws Exception {
        String screen = d.run("start MainMenu", "tap navigation_profile", "type no1 1", "tap saveBTN");
        // One digit only gives the length toast, and the form stays because saveBTN is still
        // shown.
        assertTrue(screen, screen.contains("-- toast: Nomor VIP harus 8 digit") && screen.contains("saveBTN"));
        for (int i = 1; i <= 8; i++) {
            // The number is typed one digit per field, no1 to no8; command skips the settling that
            // run does between steps.
            d.command("type no" + i + " 9");
        }
        screen = d.run("tap saveBTN");
        // Eight nines pass the length check, but the server knows no such card.
        assertTrue(screen, screen.contains("-- toast: Nomor VIP tidak ditemukan") && screen.contains("saveBTN"));
        for (int i = 1; i <= 8; i++) {
            d.command("type no" + i + " " + "12345678".charAt(i - 1));
        }
        screen = d.run("tap saveBTN");
        assertTrue(screen, screen.contains("membername: Budi Santoso\n  cardID: 12345678"));
        // The stored member's card id reads VIP00001, not the typed 12345678.
        assertEquals("VIP00001", new DatabaseHelper(d.top()).getDetail().get(0).getMember_card_id());
    }

    @Test
    public void leavingTheProfilTabBeforeTheReplyDropsIt() throws Exception {
        d.run("start MainMenu", "tap navigation_profile");
        for (int i = 1; i <= 8; i++) {
            d.command("type no" + i + " " + "12345678".charAt(i - 1));
        }
        // command does not wait for the server, so the reply is still pending when the tab
        // changes.
        d.command("tap saveBTN");
        // Switching tabs right after the tap, and then running the pending fragment transaction,
        // removes the profile fragment before the reply arrives; the home tab must still show.
        d.command("tap navigation_home");
        ((AppCompatActivity) d.top()).getSupportFragmentManager().executePendingTransactions();
        String screen = d.run();
        assertTrue(screen, screen.startsWith("== MainMenu") && screen.contains("Scan QR"));
    }

    @Test
    public void storedCardShowsTheECardAtOnceWithItsTabs() throws Exception {
        store("12345678", "VIP00001");
        String screen = d.run("start MainMenu", "tap navigation_profile");
        // The stored card shows the e-card with no typing at all.
        assertTrue(screen, screen.contains("point: 1500 Point\n  status: Aktif"));
        assertTrue(screen, screen.contains("Transaksi") && screen.contains("Tukar poin"));
        assertTrue(screen, screen.contains("DateHistory: 2025-01-10\n  TotalHistory: Rp. 250000\n  LocationHistory: Toko Teluk"));
        assertTrue(screen, screen.contains("DateHistory: 2024-11-05\n  TotalHistory: 500 Poin"));
    }

    @Test
    public void eCardStatusExpiredOrDisabled() throws Exception {
        store("33334444", "VIP00001");
        assertTrue(d.run("start MainMenu", "tap navigation_profile").contains("status: Expired"));
        // The member table is emptied so that the second card is the only stored row.
        new DatabaseHelper(d.top()).getWritableDatabase().delete("member", null, null);
        store("11112222", "VIP00003");
        assertTrue(d.run("start MainMenu", "tap navigation_profile").contains("status: Disabled"));
    }

    @Test
    public void savedCardsAddOpenAndRefuseADuplicate() throws Exception {
        d.run("start ScanBarcode", "tap add_card_button", "type card_id 12345678");
        String screen = d.run("tap buttonSave");
        // Saving closes the dialog and lists the card on the screen.
        assertTrue(screen, screen.startsWith("== ScanBarcode") && !screen.contains("-- dialog") && screen.contains("title: Budi Santoso"));
        assertTrue(d.run("tap add_card_button", "type card_id 12345678", "tap buttonSave").contains("-- toast: Nomor VIP sudah pernah di tambahkan"));
        // The duplicate was not added: the list still holds one card.
        assertEquals(1, ((RecyclerView) d.top().findViewById(R.id.card_list)).getAdapter().getItemCount());
        assertTrue(d.run("tap rootLayout").contains("textpoint: Selamat datang, Budi Santoso"));
    }
}
