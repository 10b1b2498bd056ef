/*
 * Shows the products of the branch in Constant.sid and the cart count beside them. onCreate binds
 * the static view fields, reads the starting count from the database, then starts getData on the
 * product url. getData downloads the body off the main thread. Back on the main thread it hides
 * the progress bar, has CheckOutActivity.readProducts turn the body into products, and passes them
 * to displayData. displayData and getData read only the static fields, so both rely on onCreate
 * having run first.
 */
package belvero.protius.com.belvero;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONException;

import belvero.protius.com.belvero.adapter.ProductAdaptor;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.product;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.ItemOffsetDecoration;
import belvero.protius.com.belvero.utils.JsonUtils;

/**
 * Order list of the branch in Constant.sid. Each row adds its product to the cart or removes it;
 * item_cart shows how many lines the cart holds for the branch.
 */
public class ProductList extends AppCompatActivity {

    /**
     * Public and static, so it can be reached without an activity instance; it always refers to
     * the view bound by the most recent onCreate.
     */
    public static TextView item_cart;
    /**
     * Set in onCreate and read by the static displayData and the static getData, which have no
     * activity instance of their own; each onCreate replaces all of them.
     */
    static Context context;
    static RecyclerView productList;
    static ProgressBar progressBar;
    static LinearLayout emptyLayout;
    static DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        getSupportActionBar().setTitle("Daftar Produk");
        context = this;
        item_cart = findViewById(R.id.item_cart);
        emptyLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        productList = findViewById(R.id.vertical_site_list);
        productList.setHasFixedSize(true);
        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        productList.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));

        databaseHelper = new DatabaseHelper(this);
        // sumDetail's value for the branch is shown as the starting count, before the product list
        // has loaded.
        item_cart.setText(String.valueOf(databaseHelper.sumDetail(Constant.sid)));

        // The branch id goes in as the sid query parameter; the views must already be bound,
        // because onPreExecute shows progressBar straight away.
        new getData().execute(Constant.ONLINE_SERVER + "product?sid=" + Constant.sid);
    }

    /**
     * Builds a new adapter on every call, replacing any earlier one. An empty list still gets an
     * adapter, so old rows disappear and the not-found layout shows.
     */
    public static void displayData(ArrayList<product> products) {
        productList.setAdapter(new ProductAdaptor(context, products));

        if (products.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public static class getData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A null body means getJSONString failed; then only the progress bar is hidden and the
            // list and empty layout stay as they were.
            if (result != null) {
                ArrayList<product> products = new ArrayList<>();
                try {
                    // If parsing throws, products keeps whatever was added before the exception
                    // and is still displayed, possibly empty.
                    CheckOutActivity.readProducts(result, Constant.sid, databaseHelper, products);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                displayData(products);
            }
        }
    }
}
