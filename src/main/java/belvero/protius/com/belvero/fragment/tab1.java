/*
 * Posts the card number to a server script and lists the returned transactions in a ListView.
 * onCreateView inflates the layout, builds the POST fields and starts PostResponseAsyncTask with
 * this fragment as the callback. The url joins four string resources, the last one chosen by
 * action(). When the response arrives, processFinish converts the JSON into history objects and
 * binds date, total and location to each row through FunDapter. tab2 reuses all of this and swaps
 * only action and processFinish.
 */
package belvero.protius.com.belvero.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.history;
import belvero.protius.com.belvero.utils.Constant;

/**
 * The e-card's "Transaksi" tab: the transactions of the card in Constant.card_no.
 */
public class tab1 extends Fragment implements AsyncResponse {
    /**
     * Set in onCreateView and read in processFinish, so the view must exist before the response is
     * handled.
     */
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_last_transaction, container, false);
        listView = view.findViewById(R.id.lvHistory);

        HashMap<String, String> postData = new HashMap<>();
        // Both fields are sent with every request; txtCard carries the card number as it is when
        // the view is created.
        postData.put("btnLogin", "login");
        postData.put("txtCard", Constant.card_no);
        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), postData, this);
        // The four resources are joined as they are, with the script name from action() last, so a
        // subclass changes only the endpoint.
        task.execute(getResources().getString(R.string.Auth_First) + getResources().getString(R.string.Key) + getResources().getString(R.string.platform) + getResources().getString(action()));
        // Each handler only shows a toast naming the kind of failure; nothing is retried.
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(getActivity(), "Error with internet or web server.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(getActivity(), "Error with the URL.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(getActivity(), "Error with protocol.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(getActivity(), "Error with text encoding.", Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    /**
     * The string resource naming the server script this tab reads.
     */
    int action() {
        // Package-private, so only subclasses in this package, such as tab2, can override it.
        return R.string.Action_5;
    }

    @Override
    public void processFinish(String s) {
        // The server's JSON is mapped field by field onto history; an empty array gives an empty
        // list and an empty ListView.
        ArrayList<history> histories = new JsonConverter<history>().toArrayList(s, history.class);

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
                // Total is shown as returned, with only the currency in front: 250000 becomes "Rp.
                // 250000".
                return "Rp. " + history.Total;
            }
        });
        dictHistory.addStringField(R.id.LocationHistory, new StringExtractor<history>() {
            @Override
            public String getStringValue(history history, int position) {
                return history.Location;
            }
        });
        // A new adapter replaces the old one on every response; each row uses the listhistory
        // layout and the three extractors above.
        listView.setAdapter(new FunDapter<>(getActivity(), histories, R.layout.listhistory, dictHistory));
    }
}
