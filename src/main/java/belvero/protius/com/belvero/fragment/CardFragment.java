/*
 * Shows a dialog where the user enters a VIP card number, looks the card up on a server, and
 * stores any returned cards in the local member table. The save button calls cekpoinvip, which
 * posts the shortened number through PostResponseAsyncTask. Its processFinish callback parses the
 * JSON reply, skips cards that getCardById reports as already stored, and writes new ones through
 * Save into DatabaseHelper. After any non-empty reply, ScanBarcode.CF is dismissed and
 * ScanBarcode.getCardList is called with the activity.
 */
package belvero.protius.com.belvero.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.ScanBarcode;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.card;

public class CardFragment extends DialogFragment {
    /**
     * Reset to a new empty list each time the view is created; because it is static, all instances
     * share it.
     */
    static ArrayList<card> cardList;
    DatabaseHelper databaseHelper;
    View rootView;
    EditText cardIdInput;
    Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_card, container, true);
        cardList = new ArrayList<card>();
        databaseHelper = new DatabaseHelper(getActivity());
        cardIdInput = rootView.findViewById(R.id.card_id);
        saveButton = rootView.findViewById(R.id.buttonSave);
        // Removes the dialog title bar. Window features must be requested before the dialog
        // content is set, which DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cekpoinvip();
            }
        });
        return rootView;
    }

    public void cekpoinvip() {
        // btnLogin and mobile are fixed form fields sent with every lookup; txtPoint carries the
        // card number.
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("btnLogin", "login");
        postData.put("mobile", "android");
        // Math.min keeps substring in range for short input: "12345" is sent whole, "1234567890"
        // is sent as "12345678", and an empty field is sent as an empty string.
        String cardIdText = cardIdInput.getText().toString();
        // only the first 8 characters of the card number are sent
        postData.put("txtPoint", cardIdText.substring(0, Math.min(8, cardIdText.length())));

        PostResponseAsyncTask taskLogin = new PostResponseAsyncTask(getActivity(), postData, new AsyncResponse() {
            @Override
            public void processFinish(String s) {
                // A reply that arrives after the dialog has closed is dropped.
                if (getActivity() == null) {
                    return;
                }
                // An empty reply does nothing and leaves the dialog open. A reply of 10 characters
                // or fewer is treated as not found, and a longer one is parsed as JSON holding a
                // VIP_CHANDRA array.
                if (!s.isEmpty()) {
                    if (s.length() <= 10) {
                        Toast.makeText(getActivity(), "Nomor VIP tidak ditemukan", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            JSONObject reader = new JSONObject(s);
                            JSONArray vipCards = reader.getJSONArray("VIP_CHANDRA");
                            // Each array entry is handled on its own, so a reply listing two cards
                            // can save one and report the other as already added.
                            for (int i = 0; i < vipCards.length(); i++) {
                                card parsedata = new card();
                                JSONObject vipCard = vipCards.getJSONObject(i);

                                parsedata.setCard_id(vipCard.getString("card_id"));
                                parsedata.setCustomer_id(vipCard.getString("customer_id"));
                                parsedata.setCustomer_name(vipCard.getString("name"));
                                parsedata.setMobile(vipCard.getString("customer_id"));

                                Log.d("CUSTOMER_NAME", vipCard.getString("name"));

                                // The duplicate check uses card_id only. Save takes mobile from
                                // the reply's mobile field and the card type from member_card_id.
                                if (databaseHelper.getCardById(vipCard.getString("card_id"))) {
                                    Toast.makeText(getActivity(), "Nomor VIP sudah pernah di tambahkan", Toast.LENGTH_LONG).show();
                                } else {
                                    Save(vipCard.getString("customer_id"), vipCard.getString("card_id"), vipCard.getString("name"), vipCard.getString("mobile"), vipCard.getString("member_card_id"));
                                }
                            }
                        } catch (JSONException e) {
                            // A JSON error gets the not-found toast. The dialog still closes below.
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Nomor VIP tidak ditemukan", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Dismissal and the list refresh follow both the parsed and the not-found
                    // cases, but not an empty reply.
                    ScanBarcode.CF.dismiss();
                    ScanBarcode.getCardList(getActivity());
                }
            }
        });
        // The endpoint URL is built by joining four string resources.
        taskLogin.execute(new String[]{getResources().getString(R.string.Auth_First) + getResources().getString(R.string.Key) + getResources().getString(R.string.platform) + getResources().getString(R.string.Action_9)});
        // Each kind of transport failure gets its own toast message.
        taskLogin.setEachExceptionsHandler(new EachExceptionsHandler() {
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


    }

    /**
     * The keys are literal column names that match DatabaseHelper's KEY_CSID, KEY_CARD_ID,
     * KEY_NAME, KEY_MOBILE and KEY_CARD_TYPE; cardt is stored in the type column.
     */
    public void Save(String csid, String card_id, String name, String mobile, String cardt) {
        ContentValues values = new ContentValues();
        values.put("csid", csid);
        values.put("card_id", card_id);
        values.put("name", name);
        values.put("mobile", mobile);
        values.put("type", cardt);
        databaseHelper.addData("member", values, null);
    }
}
