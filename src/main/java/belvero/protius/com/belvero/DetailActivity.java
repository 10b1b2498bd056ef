/*
 * Shows one product passed in the "item" extra and, below it, the stock at each location fetched
 * from the server. onCreate fills the text views and loads the picture. Then ceklocation posts the
 * product id, read back from the id view, and binds the reply to a list with a name and a quantity
 * per row. The request runs through PostResponseAsyncTask, whose callback builds the adapter, and
 * network or URL errors only produce toasts.
 */
package belvero.protius.com.belvero;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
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
import java.util.HashMap;

public class DetailActivity extends AppCompatActivity {

    ImageView productImage;
    TextView productIdView, nameView, pointView,imageNameView, stockView, locationNameView;
    private ListView locationListView;
    private ArrayList<location> locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The image loader is set up here with UILconfig's settings before displayImage is used
        // below.
        ImageLoader.getInstance().init(UILconfig.config(this));

        getSupportActionBar().setTitle("Informasi Detail Barang");


        Intent intent = getIntent();
        product item = (product) intent.getSerializableExtra("item");

        productImage = findViewById(R.id.ivimagedetail);

        productIdView = findViewById(R.id.productiddetail);
        nameView = findViewById(R.id.namaListdetail);
        pointView = findViewById(R.id.pointListdetail);
        imageNameView = findViewById(R.id.testdetail);
        locationNameView = findViewById(R.id.detaillist);
        stockView = findViewById(R.id.detailstock);
        // Without an item the views keep their layout text, yet ceklocation still runs and posts
        // whatever the id view holds.
        if (item != null) {
            productIdView.setText(item.product_id);
            nameView.setText(item.name);
            pointView.setText(item.price+" Poin");

            imageNameView.setText(item.image);

            // The picture URL is the Auth_First string, a slash, and the image path with
            // "uploads/" removed. For example, "uploads/p1.jpg" becomes Auth_First followed by
            // "/p1.jpg".
            ImageLoader.getInstance().displayImage(getResources().getString(R.string.Auth_First)+"/"+ item.image.replace("uploads/",""), productImage);

        }
        // Must come after the setText calls above, since the request takes the product id from
        // productIdView.
        ceklocation();


    }

    public void ceklocation(){
        HashMap<String, String> postData = new HashMap<>();
        // A fixed form pair sent along with the id.
        postData.put("btnLogin","login");
        postData.put("txtID",productIdView.getText().toString());
        PostResponseAsyncTask task = new PostResponseAsyncTask(DetailActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                JsonConverter<location> converter = new JsonConverter<>();
                // The reply is expected as a JSON array whose entries map onto location fields.
                locations = converter.toArrayList(s, location.class);

                BindDictionary<location> dictLocation = new BindDictionary<>();
                dictLocation.addStringField(R.id.detaillist, new StringExtractor<location>() {
                    @Override
                    public String getStringValue(location location, int position) {

                        return location.name;
                    }
                });

                dictLocation.addStringField(R.id.detailstock, new StringExtractor<location>() {
                    @Override
                    public String getStringValue(location location, int position) {
                        return location.quantity;
                    }
                });

                // Each row of detail_list shows the location name in detaillist and its quantity
                // in detailstock, both read as strings.
                FunDapter<location> adapter = new FunDapter<>(DetailActivity.this, locations, R.layout.detail_list, dictLocation);


                locationListView = findViewById(R.id.lvLocation);
                locationListView.setAdapter(adapter);

            }
        });
        // The endpoint is the concatenation of four string resources: Auth_First, Key, platform
        // and Action_4.
        task.execute(getResources().getString(R.string.Auth_First)+getResources().getString(R.string.Key)+ getResources().getString(R.string.platform) + getResources().getString(R.string.Action_4));
        // Each handler shows a long toast naming the kind of failure.
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(DetailActivity.this,
                        "Error with internet or web server.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(DetailActivity.this,
                        "Error with the URL.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(DetailActivity.this,
                        "Error with protocol.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(DetailActivity.this,
                        "Error with text encoding.",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

}
