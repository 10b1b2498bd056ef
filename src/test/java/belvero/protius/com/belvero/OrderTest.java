/*
 * Drives the ordering flow through the Device command runner: choosing a branch from the e-card,
 * changing cart quantities, sending the order mail, and toggling products from the product list.
 * Each test checks both the rendered screen text and the DatabaseHelper cart tables, so a pass
 * shows that the screen and the stored cart agree. The tests share static Constant fields, which
 * is why the instance block resets the checkout flag.
 */
package belvero.protius.com.belvero;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.JsonUtils;
import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    Device d = new Device();
    /**
     * Opened on the Robolectric application, so it reads the same database the activities write.
     */
    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    {
        // JUnit builds a new OrderTest for every test method and runs this block each time; the
        // flag is static, so a finished order in one test would otherwise still be set in the
        // next.
        Constant.chechout_finish = false;
    }

    String qty() {
        return ((TextView) d.find("qty", 0)).getText().toString();
    }

    @Test
    public void eCardOrderOnlineListsBranchesAndOpensTheCart() throws Exception {
        // A stored card makes the profile tab show the e-card, whose order_online button leads to
        // the branch list.
        new ProfileTest().store("12345678", "VIP00001");
        String screen = d.run("start MainMenu", "tap navigation_profile", "tap order_online");
        assertTrue(screen, screen.startsWith("== SiteList") && screen.contains("text: Toko Teluk") && screen.contains("text: Toko Kota"));
        // Row 1 is the second branch; the checks below show that choosing it passes site 2 to the
        // cart and copies that branch's code and mail address into Constant.
        screen = d.run("tap rootLayout 1");
        assertTrue(screen, screen.startsWith("== CheckOutActivity") && screen.contains("text: Gula 1 kg"));
        assertEquals("2", d.top().getIntent().getStringExtra("site"));
        assertEquals("KTA", Constant.code);
        assertEquals("kota@shop.example", Constant.email);
    }

    @Test
    public void cartQuantitiesAndTotal() throws Exception {
        // Two taps on row 0 give quantity 2 and a total of 130,000, so that product costs 65,000;
        // the site extra arrives as the string 1.
        String screen = d.run("start CheckOutActivity site=1", "tap plus 0", "tap plus 0");
        assertEquals("2", qty());
        assertTrue(screen, screen.contains("total_pesanan: Total Pesanan : 130,000"));
        d.run("tap min 0", "tap plus 1");
        // After one minus on row 0 and one plus on row 1, the stored sum is 65,000 + 34,000 =
        // 99,000.
        assertEquals(65000 + 34000, db.sumTotal("1"));
        // Dropping row 0 to zero deletes its cart entry rather than keeping a zero row, and the
        // total falls to the 34,000 of row 1.
        screen = d.run("tap min 0");
        assertEquals("0", qty());
        assertFalse(db.checkCart("TLK001", "1"));
        assertTrue(screen, screen.contains("Total Pesanan : 34,000"));
        d.run("tap plus 0");
        assertEquals("1", qty());
        assertEquals(1, db.getQty("1", "TLK001"));
    }

    @Test
    public void orderIsCheckedMailedAndEmptiesTheCart() throws Exception {
        // Row 0 of the branch list is site 1; the form gets KTP and VIP numbers that match no
        // stored member.
        d.run("start SiteList", "tap rootLayout 0", "tap plus 1", "tap checkout", "type nama Budi", "type ktp 1871000000000009",
                "type vip 99999999", "type hp 0812", "type address Jl. Teluk 1");
        assertTrue(d.run("tap pesan").contains("-- toast: Nomor KTP dan VIP tidak sesuai"));
        // A right VIP number with the wrong KTP still gives the same toast, so both must match,
        // and the checkout flag stays unset.
        assertTrue(d.run("type vip 12345678", "tap pesan").contains("-- toast: Nomor KTP dan VIP tidak sesuai"));
        assertFalse(Constant.chechout_finish);
        // With both numbers matching, the order is mailed to the branch; the mails command then
        // lists what the local mail server received.
        String screen = d.run("type ktp 1871000000000001", "tap pesan", "mails");
        assertTrue(screen, screen.contains("-- toast: Pesan terkirim") && screen.contains("-- mail to teluk@shop.example from support@mail.example: Pesanan Toko Teluk"));
        assertTrue(screen, screen.contains("Pesanan atas nama : Budi KTP : 1871000000000001 No VIP : 12345678 No HP : 0812 Alamat : Jl. Teluk 1"));
        assertTrue(screen, screen.contains("TLK002 Minyak Goreng 2 L 34,000 1 Total Harga : 34,000"));
        assertEquals(0, db.sumDetail("1"));
        // Pausing and resuming the top activity imitates leaving and returning to the app; with
        // the finished flag set, every screen closes.
        d.stack.get(d.stack.size() - 1).pause().resume();
        assertTrue(d.run().startsWith("== the app is closed"));

        // A new checkout form comes prefilled with the last buyer's name, KTP and address.
        screen = d.run("start CheckOutActivity site=1", "tap checkout");
        assertTrue(screen, screen.contains("nama: Budi") && screen.contains("ktp: 1871000000000001") && screen.contains("address: Jl. Teluk 1"));
    }

    @Test
    public void orderListTogglesProductsInTheCart() throws Exception {
        d.run("start SiteList");
        // readSetting is fed the dashboard JSON straight from the local server, and what it starts
        // is the product list checked below.
        SiteList.readSetting(JsonUtils.getJSONString(Constant.ONLINE_SERVER + Constant.dashboard));
        String screen = d.run();
        assertTrue(screen, screen.startsWith("== ProductList") && screen.contains("item_cart: 0") && screen.contains("text: Minyak Goreng 2 L"));
        // add_cart toggles: the first tap on row 1 adds the product and raises the cart counter,
        // and the second tap removes it.
        screen = d.run("tap add_cart 1");
        assertTrue(screen, screen.contains("item_cart: 1") && screen.contains("-- toast: Minyak Goreng 2 L ditambah ke keranjang"));
        assertTrue(db.checkCart("TLK002", "1"));
        screen = d.run("tap add_cart 1");
        assertTrue(screen, screen.contains("item_cart: 0") && screen.contains("dihapus dari keranjang"));
    }
}
