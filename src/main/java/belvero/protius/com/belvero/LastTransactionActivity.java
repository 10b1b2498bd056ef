/*
 * Lists the past transactions of one card, given by the "card" extra. onCreate stores the card
 * number in a static field and calls loadHistory, which posts it to the server through
 * PostResponseAsyncTask. The callback converts the reply into history objects and binds date,
 * total and location into the list. Network, URL, protocol and encoding errors only raise toasts.
 */
package belvero.protius.com.belvero;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;

public class LastTransactionActivity extends AppCompatActivity {
     private  ListView listView;
     /**
      * Public and static, so the card number stays readable from elsewhere after onCreate; each
      * new instance overwrites it.
      */
     public static  String card ;
     private ArrayList<history> histories;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_transaction);
        getSupportActionBar().setTitle("History Transaksi");
        card = getIntent().getStringExtra("card");


        loadHistory();
    }
    private void loadHistory(){
        HashMap<String, String> postData = new HashMap<>();
        // A fixed form pair that is always sent with the card number.
        postData.put("btnLogin","login");
        // A missing extra leaves card null, and the map stores that null as the value.
        postData.put("txtCard",card);
        PostResponseAsyncTask task = new PostResponseAsyncTask(LastTransactionActivity.this, postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                JsonConverter<history> converter = new JsonConverter<>();
                // The reply is expected as a JSON array whose entries map onto history fields; the
                // list is rebuilt on every reply.
                histories = converter.toArrayList(s, history.class);

                BindDictionary<history> dictHistory = new BindDictionary<>();
                dictHistory.addStringField(R.id.DateHistory, new StringExtractor<history>() {
                    @Override
                    public String getStringValue(history history, int position) {
                        return history.date;
                    }
                });
                dictHistory.addStringField(R.id.TotalHistory, new StringExtractor<history>() {
                    @Override
                    public String getStringValue(history history, int position) {
                        // The total gets a rupiah prefix, so a Total of "25000" shows as "Rp.
                        // 25000".
                        return "Rp. "+history.Total;
                    }
                });
                dictHistory.addStringField(R.id.LocationHistory, new StringExtractor<history>() {
                    @Override
                    public String getStringValue(history history, int position) {
                        return history.Location;
                    }
                });



                // Rows use the listhistory layout, and each StringExtractor fills one of its three
                // text views by id.
                FunDapter<history> adapter = new FunDapter<>(LastTransactionActivity.this, histories, R.layout.listhistory, dictHistory);


                // The list view is looked up only when the reply arrives, just before the adapter
                // is attached.
                listView = findViewById(R.id.lvHistory);
                listView.setAdapter(adapter);

            }
        });
        // The endpoint is the four string resources Auth_First, Key, platform and Action_5 joined
        // together, so it differs from the product-location lookup only in its last part.
        task.execute(getResources().getString(R.string.Auth_First)+getResources().getString(R.string.Key)+ getResources().getString(R.string.platform) + getResources().getString(R.string.Action_5));
        // The handlers only show a message for each exception type.
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(LastTransactionActivity.this,
                        "Error with internet or web server.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(LastTransactionActivity.this,
                        "Error with the URL.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(LastTransactionActivity.this,
                        "Error with protocol.",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(LastTransactionActivity.this,
                        "Error with text encoding.",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
