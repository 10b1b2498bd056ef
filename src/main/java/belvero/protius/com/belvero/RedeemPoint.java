/*
 * Hosts a ProductFragment subclass as the whole content. Catalogue intercepts the fetched JSON in
 * processFinish and filters it against the activity's "point" extra. It re-serializes the kept
 * items with Gson before the base class shows them; without the extra, the text passes through
 * unchanged.
 */
package belvero.protius.com.belvero;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

import belvero.protius.com.belvero.fragment.ProductFragment;

/**
 * The points catalogue. With a "point" extra, only the items whose price in points that balance
 * reaches are listed.
 */
public class RedeemPoint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Tukar Poin");
        // A restored state already holds the Catalogue, so it is only added on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Catalogue()).commit();
        }
    }

    public static class Catalogue extends ProductFragment {
        @Override
        public void processFinish(String s) {
            String point = getActivity().getIntent().getStringExtra("point");
            if (point != null) {
                ArrayList<product> reachable = new ArrayList<>();
                for (product item : new JsonConverter<product>().toArrayList(s, product.class)) {
                    // Both sides are parsed as numbers and a price equal to the balance is kept.
                    // With point 1500, an 800 item stays and a 2000 item is dropped. Text that
                    // isn't a number throws NumberFormatException.
                    if (Double.parseDouble(item.price) <= Double.parseDouble(point)) {
                        reachable.add(item);
                    }
                }
                s = new Gson().toJson(reachable);
            }
            super.processFinish(s);
        }
    }
}
