/*
 * Collects an eight-character VIP number through eight one-character boxes and posts it to a web
 * service. It then stores each card the reply lists in the local database and switches to
 * e_cardFragment. Each box's TextWatcher trims the box to one character and moves focus to the
 * next box, so entry runs left to right; the last box only trims. The save button joins the boxes
 * and calls cekpoinvip, and its asynchronous reply is turned into rows through Save. onResume
 * reads the database first and skips straight to e_cardFragment when getDetail returns a non-empty
 * list, so the form stays only while nothing is stored.
 */
package belvero.protius.com.belvero.fragment;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.card;

public class ProfileFragment extends Fragment{
    /**
     * One box per digit of the VIP number, in reading order; each watcher below reads its own box
     * and changes the box after it.
     */
    EditText digit1,digit2,digit3,digit4,digit5,digit6,digit7,digit8;
    Button saveButton;
    /**
     * Created in onCreateView, which the lifecycle runs before onResume, so onResume and the
     * network reply can use it.
     */
    DatabaseHelper databaseHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_profle,container,false);

        digit1 = layout.findViewById(R.id.no1);
        digit2 = layout.findViewById(R.id.no2);
        digit3 = layout.findViewById(R.id.no3);
        digit4 = layout.findViewById(R.id.no4);
        digit5 = layout.findViewById(R.id.no5);
        digit6 = layout.findViewById(R.id.no6);
        digit7 = layout.findViewById(R.id.no7);
        digit8 = layout.findViewById(R.id.no8);


        saveButton = layout.findViewById(R.id.saveBTN);

        databaseHelper = new DatabaseHelper(getActivity());

        // The watchers on the first seven boxes share one pattern, traced here for the first box.
        digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One character means the box is full, so focus moves on. Longer text, such as a
                // pasted "47", is cut to "4" and focus still moves; the extra characters are
                // dropped, not carried into the next box. Empty text after a delete leaves focus
                // where it is.
                if(digit1.length()==1){
                    digit2.requestFocus();
                }else if(digit1.length()!=0){
                    // setText fires this watcher again, and that nested call sees length 1 and
                    // only moves focus, so the recursion stops after one level.
                    digit1.setText(digit1.getText().toString().substring(0,1));
                    digit2.requestFocus();
                }
                // Runs on every change, even when this box was just emptied. Any character already
                // in the next box is selected, so typing there replaces it instead of making two
                // characters.
                digit2.selectAll();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(digit2.length()==1){
                    digit3.requestFocus();
                }else if(digit2.length()!=0){
                    digit2.setText(digit2.getText().toString().substring(0,1));
                    digit3.requestFocus();
                }
                digit3.selectAll();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(digit3.length()==1){
                    digit4.requestFocus();
                }else if(digit3.length()!=0){
                    digit3.setText(digit3.getText().toString().substring(0,1));
                    digit4.requestFocus();
                }
                digit4.selectAll();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(digit4.length()==1){
                    digit5.requestFocus();
                }else if(digit4.length()!=0){
                    digit4.setText(digit4.getText().toString().substring(0,1));
                    digit5.requestFocus();
                }
                digit5.selectAll();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(digit5.length()==1){
                    digit6.requestFocus();
                }else if(digit5.length()!=0){
                    digit5.setText(digit5.getText().toString().substring(0,1));
                    digit6.requestFocus();
                }
                digit6.selectAll();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(digit6.length()==1){
                    digit7.requestFocus();
                }else if (digit6.length() !=0){
                    digit6.setText(digit6.getText().toString().substring(0,1));
                    digit7.requestFocus();
                }
                digit7.selectAll();

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(digit7.length()==1){
                    digit8.requestFocus();
                }else if(digit7.length()!=0){
                    digit7.setText(digit7.getText().toString().substring(0,1));
                    digit8.requestFocus();
                }
                digit8.selectAll();

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        digit8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no box after it, so it only trims, keeping the first character:
                // text such as "93" becomes "9". Selecting all lets the next keystroke replace it.
                if(digit8.length()>1){
                    digit8.setText(digit8.getText().toString().substring(0,1));
                    digit8.selectAll();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the first character of each box. For example, boxes holding
                // 1,2,3,4,5,6,7,8 give "12345678". An empty box gets a toast instead.
                if (digit1.length() == 0 || digit2.length() == 0 || digit3.length() == 0 || digit4.length() == 0
                        || digit5.length() == 0 || digit6.length() == 0 || digit7.length() == 0 || digit8.length() == 0) {
                    Toast.makeText(getActivity(), "Nomor VIP harus 8 digit", Toast.LENGTH_LONG).show();
                    return;
                }
                // After the watchers run, each box holds at most one character, and substring(0,1)
                // keeps only the first in any case.
                String hasil = "";
                hasil += digit1.getText().toString().substring(0,1);
                hasil += digit2.getText().toString().substring(0,1);
                hasil += digit3.getText().toString().substring(0,1);
                hasil += digit4.getText().toString().substring(0,1);
                hasil += digit5.getText().toString().substring(0,1);
                hasil += digit6.getText().toString().substring(0,1);
                hasil += digit7.getText().toString().substring(0,1);
                hasil += digit8.getText().toString().substring(0,1);
                // The joined string always has eight characters here. cekpoinvip needs that for
                // its substring(0,8), which would throw StringIndexOutOfBoundsException on a
                // shorter string.
                cekpoinvip(hasil);

            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // e_cardFragment reads element 0 of the same getDetail list, so switching only when the
        // list is non-empty keeps that read in range.
        if (databaseHelper.getDetail().size() != 0){
            showCardFragment();
        }
    }

    /**
     * Replaces the content of frameMain with a new e_cardFragment and puts the transaction on the
     * back stack. Pressing back returns to this form, whose onResume checks the database again and
     * may switch forward at once.
     */
    private void showCardFragment() {
        Fragment fragment;
        fragment = new e_cardFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameMain, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Posts the number as txtPoint with two fixed fields and handles the reply in processFinish.
     * txtPoint must have at least eight characters; only the first eight are sent.
     */
    public void cekpoinvip(String txtPoint){
        HashMap<String,String> postData = new HashMap<String, String>();
        postData.put("btnLogin", "login");
        postData.put("mobile", "android");
        postData.put("txtPoint", txtPoint.substring(0,8));
        PostResponseAsyncTask task = new PostResponseAsyncTask(
                getActivity(), postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {
                // A reply that arrives after the user has left this screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // An empty reply does nothing: no toast and no screen change. A reply of ten
                // characters or fewer is treated as not found without parsing.
                if(!s.isEmpty()){
                    if(s.length()<=10){
                        Toast.makeText(getActivity(), "Nomor VIP tidak ditemukan", Toast.LENGTH_LONG).show();
                    }else{
                        try {
                            // Expected shape: an object with an array "VIP_CHANDRA" whose items
                            // carry card_id, customer_id, name, mobile and member_card_id. A
                            // missing key throws JSONException and gets the not-found toast. Cards
                            // saved before the failing item stay saved.
                            JSONObject reply = new JSONObject(s);
                            JSONArray vipCards = reply.getJSONArray("VIP_CHANDRA");
                            // Each array item becomes one row unless getCardById reports its
                            // card_id as already stored. In that case a toast appears and the item
                            // is skipped, so a reply listing two known cards shows the toast
                            // twice.
                            for(int i = 0; i < vipCards.length(); i++){
                                card parsedata = new card();

                                JSONObject vipCard = vipCards.getJSONObject(i);
                                parsedata.setCard_id(vipCard.getString("card_id"));
                                parsedata.setCustomer_id(vipCard.getString("customer_id"));
                                parsedata.setCustomer_name(vipCard.getString("name"));
                                parsedata.setMobile(vipCard.getString("customer_id"));
                                Log.d("CUSTOMER_NAME",vipCard.getString("name"));

                                if(databaseHelper.getCardById(vipCard.getString("card_id"))){
                                    Toast.makeText(getActivity(), "Nomor VIP sudah pernah di tambahkan", Toast.LENGTH_LONG).show();
                                } else{
                                    // Arguments follow Save's order of csid, card_id, name, mobile
                                    // and type, so customer_id goes into csid and member_card_id
                                    // goes into type.
                                    Save(   vipCard.getString("customer_id"),
                                            vipCard.getString("card_id"),
                                            vipCard.getString("name"),
                                            vipCard.getString("mobile"),
                                            vipCard.getString("member_card_id")
                                    );
                                }

                            }
                            // Reached after the whole array is processed, even when every item was
                            // already stored, so any reply that parses moves to the card screen.
                            showCardFragment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Nomor VIP tidak ditemukan", Toast.LENGTH_LONG).show();
                        }
                    }
                }


            }
        });

        // The endpoint is four string resources joined in order; this request ends in Action_9,
        // while e_cardFragment's lookup ends in Action_1.
        String url = getResources().getString(R.string.Auth_First)+getResources().getString(R.string.Key)+getResources().getString(R.string.platform)+getResources().getString(R.string.Action_9);
        task.execute(url);
        // Each handler only shows a toast, so on a network or URL failure the form stays as it
        // was.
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
    }

    /**
     * Writes one row to the member table with the columns csid, card_id, name, mobile and type.
     * The null third argument is passed to addData as is.
     */
    public void Save(  String csid,String card_id,String name,String mobile,String type){
        ContentValues values = new ContentValues();
        values.put("csid", csid);
        values.put("card_id", card_id);
        values.put("name", name);
        values.put("mobile", mobile);
        values.put("type", type);
        databaseHelper.addData("member", values, null);
    }

}
