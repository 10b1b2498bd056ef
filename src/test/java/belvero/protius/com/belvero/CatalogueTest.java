/*
 * Opens the product tab from MainMenu and checks that it lists the 5 catalogue items and that a
 * row shows id, name and points. It also checks that, once the permission is granted, tapping a
 * row opens that item's detail with its stock per branch.
 */
package belvero.protius.com.belvero;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    Device d = new Device();

    @Test
    public void productTabListsTheCatalogueAndARowShowsItsStock() throws Exception {
        String screen = d.run("start MainMenu", "tap navigation_notifications");
        assertEquals(5, ((ListView) d.top().findViewById(R.id.lvProduct)).getAdapter().getCount());
        assertTrue(screen, screen.contains("productid: ID : 1\n  namaList: Payung\n  pointList: 300 Poin"));
        assertTrue(d.run("allow").contains("-- toast: permission granted"));
        // Row positions start at 0, so position 1 is the second item, id 2, at 800 points.
        screen = d.run("tap lvProduct 1");
        assertTrue(screen, screen.contains("productiddetail: 2\n  namaListdetail: Mug\n  pointListdetail: 800 Poin"));
        assertTrue(screen, screen.contains("detaillist: Toko Teluk\n  detailstock: 6"));
    }
}
