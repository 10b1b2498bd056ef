/*
 * Shows the cart of the site given by the "site" extra. onCreate calls DeleteDataCart for that
 * site, shows the site's summed total and starts getData on the site's product URL. getData
 * downloads off the main thread, readProducts turns the reply into product items whose quantities
 * come from the local database, and displayData binds them to the list. The views, list and
 * database helper sit in static fields so the static task can reach them, and each onCreate
 * overwrites them. onResume closes the screen once Constant.chechout_finish is raised.
 */
package belvero.protius.com.belvero;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvero.protius.com.belvero.adapter.CheckoutAdaptor;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.modal.check_out_modal;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.ItemOffsetDecoration;
import belvero.protius.com.belvero.utils.JsonUtils;
import belvero.protius.com.belvero.utils.tools;

public class CheckOutActivity extends AppCompatActivity {


    Button checkoutButton;

    /**
     * Static so that getData and displayData can reach the screen without an instance; they always
     * point at the most recently created one.
     */
    static Context context;
    static RecyclerView cartList;
    static ProgressBar progressBar;
    static LinearLayout emptyLayout;
    static CheckoutAdaptor adapter;
    public static String site;

    public static ArrayList<belvero.protius.com.belvero.items.product> mListItem;
    public static TextView total;
    static DatabaseHelper databaseHelper;
    LinearLayout buttonLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        getSupportActionBar().setTitle("Keranjang Anda");
        context = this;
        emptyLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        cartList = findViewById(R.id.vertical_site_list);
        total = findViewById(R.id.total_pesanan);
        buttonLayout = findViewById(R.id.button);
        cartList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CheckOutActivity.this, LinearLayoutManager.VERTICAL, false);
        cartList.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(CheckOutActivity.this, R.dimen.item_offset);
        cartList.addItemDecoration(itemDecoration);

        databaseHelper = new DatabaseHelper(CheckOutActivity.this);
        mListItem = new ArrayList<>();
        site = getIntent().getStringExtra("site");

        // Runs before the total and the product quantities are read, so both see the cart table as
        // this call leaves it.
        databaseHelper.DeleteDataCart("cart",site);
        total.setText( "Total Pesanan : "+tools.numberFormat(databaseHelper.sumTotal(site)));

        getData d = new getData();
        // For example, site "12" requests the server base followed by "product?sid=12".
        d.execute(Constant.ONLINE_SERVER + "product?sid=" + site);

        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        checkoutButton = findViewById(R.id.checkout);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_out_modal dialog = new check_out_modal();
                dialog.show(getSupportFragmentManager(), "test");

            }
        });
    }

    private static void showProgress(boolean state) {
        if (state) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A new adapter over mListItem is set each time; the empty layout shows only when that list
     * has no items.
     */
    public static void displayData() {
        adapter = new CheckoutAdaptor(context, mListItem);
        cartList.setAdapter(adapter);

        if (adapter.getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public static class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible from the start of the task until onPostExecute, whatever the
            // result.
            showProgress(true);

        }
        @Override
        protected String doInBackground(String... args) {
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgress(false);
            // A null result only hides the progress bar and leaves the list as it was.
            if(result != null ) {
                try {
                    mListItem = new ArrayList<>();
                    readProducts(result, site, databaseHelper, mListItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                displayData();
            }

        }
    }



    /**
     * Adds the products of a product?sid= reply to list, for site. Pictures are named after the
     * product code under the reply's photo_url; quantities come from the cart table.
     */
    public static void readProducts(String result, String site, DatabaseHelper databaseHelper, ArrayList<belvero.protius.com.belvero.items.product> list) throws JSONException {
        JSONObject mainObject = new JSONObject(result);
        JSONArray mArrayPost = mainObject.getJSONArray("product_variant");

        JSONArray setting = mainObject.getJSONArray("setting");
        // Only the first settings object is used. An empty "setting" array throws here, before any
        // product is added, so the empty layout shows.
        JSONObject objset = setting.getJSONObject(0);

        for (int i = 0; i < mArrayPost.length(); i++) {
            belvero.protius.com.belvero.items.product objItem = new belvero.protius.com.belvero.items.product();
            JSONObject mObjectPost = mArrayPost.getJSONObject(i);
            objItem.setName(mObjectPost.getString("product_name"));
            objItem.setCategory(mObjectPost.getInt("category"));

            // For example, photo_url "img/" and code "A7" give "img/A7.jpg"; nothing inserts a
            // separator between them.
            objItem.setPhoto(objset.getString("photo_url") + mObjectPost.getString("code") + ".jpg");
            objItem.setSku(mObjectPost.getString("code"));
            objItem.setPrice(mObjectPost.getDouble("price"));
            // The quantity is looked up by site and product code and stored as text.
            objItem.setQty(String.valueOf(databaseHelper.getQty(site, mObjectPost.getString("code"))));
            objItem.setSite(site);
            list.add(objItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the one-shot flag before finish keeps a later checkout screen from closing
        // itself on resume.
        if(Constant.chechout_finish){
            Constant.chechout_finish = false;
            finish();
        }
    }

}
