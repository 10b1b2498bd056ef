/*
 * Lists products fetched as JSON and opens a detail screen for the tapped row. onCreateView sets
 * up the image loader, requests storage permission if it is missing, and starts a
 * PostResponseAsyncTask against a URL built from string resources. The task reports back through
 * processFinish, which converts the JSON into productList and binds it to the ListView with a
 * FunDapter. onItemClick reads from that same list, so rows and positions stay aligned.
 */
package belvero.protius.com.belvero.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.amigold.fundapter.interfaces.DynamicImageLoader;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;

import belvero.protius.com.belvero.DetailActivity;
import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.UILconfig;
import belvero.protius.com.belvero.product;
import belvero.protius.com.belvero.utils.Constant;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ProductFragment extends Fragment implements AdapterView.OnItemClickListener, AsyncResponse {

    FunDapter<product> adapter;
    /**
     * Sent by requestStoragePermission and matched in onRequestPermissionsResult.
     */
    private final int requestCode = 1;
    private ArrayList<product> productList;
    private ListView productListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);

        productListView = view.findViewById(R.id.lvProduct);

        // Configures the global ImageLoader that processFinish's image binder uses to display
        // product images.
        ImageLoader.getInstance().init(UILconfig.config(getActivity()));

        // The permission request does not wait; the product fetch below starts whether or not it
        // is granted.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }

        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), this);
        // The endpoint is the four resource strings joined in order with no separators, so any
        // delimiters must already be in the resources.
        String url = getResources().getString(R.string.Auth_First) +
                getResources().getString(R.string.Key) +
                getResources().getString(R.string.platform) +
                getResources().getString(R.string.Action_2);
        task.execute(url);

        // Each handler maps one failure type to a long toast, and the product list then stays
        // without an adapter.
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getActivity(), "Error with internet or web server.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(getActivity(), "Error with the URL.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(getActivity(), "Error with protocol.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(getActivity(), "Error with text encoding.",
                        Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    private boolean hasStoragePermission()
    {
        int result = ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The same requestCode as requestStoragePermission. An empty grantResults (a cancelled
        // request) is reported as denied.
        switch (code) {
            case requestCode:
                boolean granted = grantResults.length > 0;
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                if (granted) {
                    // The result only produces a toast; nothing is reloaded after a grant or a
                    // denial.
                    Toast.makeText(getActivity(), "permission granted", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void requestStoragePermission() {
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void processFinish(String s) {
        JsonConverter<product> converter = new JsonConverter<>();
        productList = converter.toArrayList(s, product.class);

        //bind view
        BindDictionary<product> dictionary = new BindDictionary<>();
        // Each entry maps a view id in layout_list to a string taken from the row's product, for
        // example an id of 12 is shown as "ID : 12" and a price of 500 as "500 Poin".
        dictionary.addStringField(R.id.productid, new StringExtractor<product>() {
            @Override
            public String getStringValue(product product, int position) {
                return "ID : " + product.product_id;
            }
        });

        dictionary.addStringField(R.id.namaList, new StringExtractor<product>() {
            @Override
            public String getStringValue(product product, int position) {
                return product.name;
            }
        });

        dictionary.addStringField(R.id.pointList, new StringExtractor<product>() {
            @Override
            public String getStringValue(product product, int position) {
                return product.price + " Poin";
            }
        });

        dictionary.addDynamicImageField(R.id.ivimage, new StringExtractor<product>() {
            @Override
            public String getStringValue(product product, int position) {
                return product.image;
            }
        }, new DynamicImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                // An empty image path is passed through unchanged, while a relative path such as
                // "a.jpg" becomes Constant.EndPoint + "/a.jpg".
                if(url.isEmpty()) {
                    ImageLoader.getInstance().displayImage(url, imageView);
                }
                else {
                    ImageLoader.getInstance().displayImage(Constant.EndPoint + "/" + url, imageView);
                }
            }
        });

        adapter = new FunDapter<>(getActivity(), productList, R.layout.layout_list, dictionary);
        productListView.setAdapter(adapter);
        productListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes productList, the list the adapter was built over, so it picks the
        // product of the tapped row. The product is sent whole as the "item" extra to
        // DetailActivity.
        product product = productList.get(position);
        Intent i = new Intent(getActivity(), DetailActivity.class);
        i.putExtra("item", product);
        startActivity(i);
    }
}
