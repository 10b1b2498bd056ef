/*
 * A bottom sheet collects a buyer's identity and contact details and checks the VIP number against
 * a remote endpoint. On a match it saves the buyer locally, emails an HTML order summary and
 * empties the cart. onCreateView inflates the form and calls loadMember, which prefills the fields
 * and sets isMember. The order button starts ValidateTask, which fetches on a background thread.
 * Back on the UI thread, ValidateTask compares the returned identification number with the KTP
 * field and writes the buyer row. It then builds the message from the cart of
 * CheckOutActivity.site, passes it to sendOrderEmail, deletes that cart and dismisses the sheet.
 */
package belvero.protius.com.belvero.modal;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvero.protius.com.belvero.CheckOutActivity;
import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.SendMail;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.buyer;
import belvero.protius.com.belvero.items.product;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.JsonUtils;
import belvero.protius.com.belvero.utils.tools;

public class check_out_modal extends BottomSheetDialogFragment {

    /**
     * These inputs are both prefilled from the stored member and read back when the buyer row and
     * the email are built.
     */
    EditText nameInput,ktpInput,addressInput,vipInput,hpInput;
    LinearLayout buttonLayout;
    Button orderButton;
    DatabaseHelper database;
    ArrayList<product> cartItems;
    ArrayList<buyer> members;
    /**
     * Set only by loadMember; on a successful check it decides whether the buyer row is updated or
     * inserted.
     */
    boolean isMember;
    /**
     * Shown in onPreExecute and dismissed at the start of onPostExecute, so it spans exactly one
     * validation request.
     */
    private ProgressDialog progressDialog;
    public check_out_modal(){
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.check_out_modal, container, false);

        nameInput = V.findViewById(R.id.nama);
        ktpInput = V.findViewById(R.id.ktp);
        vipInput = V.findViewById(R.id.vip);
        addressInput = V.findViewById(R.id.address);
        hpInput = V.findViewById(R.id.hp);

        buttonLayout = V.findViewById(R.id.button);
        orderButton = V.findViewById(R.id.pesan);

        // Starts empty and is replaced by database.getCart before it is read.
        cartItems = new ArrayList<>();
        database = new DatabaseHelper(getActivity());

        // Must run after the inputs are bound, because it writes text into them.
        loadMember();

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the VIP number goes to the server, URL-encoded as the query value, so "12
                // 34" becomes "12%2034". The KTP number is compared locally once the response
                // arrives.
                new ValidateTask().execute(Constant.CEK_VIP + Uri.encode(vipInput.getText().toString()));
            }
        });

        return V;
    }

    private void loadMember() {
        // If several member rows come back, each pass of the loop overwrites the fields, so the
        // last row's values stay visible.
        if (database.checkMember()) {
            isMember = true;
            members = database.getMember();

            for (int i = 0; i < members.size(); i++) {
                buyer member = members.get(i);

                ktpInput.setText(member.getKtp());
                vipInput.setText(member.getVip());
                hpInput.setText(member.getHp());
                nameInput.setText(member.getName());
                addressInput.setText(member.getAddress());
            }

        } else {
            isMember = false;
        }
    }

    private class ValidateTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With the last two arguments false, the dialog is a non-cancelable, determinate-style
            // progress dialog, which blocks input until the response is handled.
            progressDialog = ProgressDialog.show(getActivity(), "Validasi data", "Harap Menunggu...", false, false);
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs off the main thread; its return value is passed to onPostExecute on the UI
            // thread.
            return JsonUtils.getJSONString(args[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();

            // A null response shows no message to the user and only reaches the log line at the
            // end.
            if (response != null) {

                // Network availability is checked only after a non-null response has arrived.
                if (JsonUtils.isNetworkAvailable(getActivity())) {

                    try {
                        JSONArray arr = new JSONArray(response);
                        // Only the first array element is used. An empty array makes getJSONObject
                        // throw JSONException, which ends in the same mismatch toast.
                        JSONObject obj = arr.getJSONObject(0);

                        // Exact string equality with no trimming, so "123 " does not match "123".
                        if (obj.getString("identification_no").equals(ktpInput.getText().toString())){

                            if (isMember){
                                //update db
                                ContentValues cv = new ContentValues();
                                cv.put("ktp",ktpInput.getText().toString());
                                // The id is always 1, so the stored buyer is kept as a single row.
                                cv.put("id",1);
                                cv.put("customer_name",nameInput.getText().toString());
                                cv.put("vip",vipInput.getText().toString());
                                cv.put("hp",hpInput.getText().toString());
                                cv.put("alamat",addressInput.getText().toString());
                                database.updateMember("buyer",cv);
                            }else{
                                //insert db
                                ContentValues cv = new ContentValues();
                                cv.put("ktp",ktpInput.getText().toString());
                                cv.put("id",1);
                                cv.put("customer_name",nameInput.getText().toString());
                                cv.put("vip",vipInput.getText().toString());
                                cv.put("hp",hpInput.getText().toString());
                                cv.put("alamat",addressInput.getText().toString());
                                database.addData("buyer",cv, null);
                            }

                            // The cart is reloaded here for the current site; the total below is
                            // summed for the same site, so the table and the total agree.
                            cartItems = database.getCart(CheckOutActivity.site);

                            String pesan = "<!DOCTYPE html>\n" +
                                    "<html>\n" +
                                    "<head>\n" +
                                    "<style>\n" +
                                    "#customers {\n" +
                                    "  font-family: \"Trebuchet MS\", Arial, Helvetica, sans-serif;\n" +
                                    "  border-collapse: collapse;\n" +
                                    "  width: 100%;\n" +
                                    "}\n" +
                                    "\n" +
                                    "#customers td, #customers th {\n" +
                                    "  border: 1px solid #ddd;\n" +
                                    "  padding: 8px;\n" +
                                    "}\n" +
                                    "\n" +
                                    "#customers tr:nth-child(even){background-color: #f2f2f2;}\n" +
                                    "\n" +
                                    "#customers tr:hover {background-color: #ddd;}\n" +
                                    "\n" +
                                    "#customers th {\n" +
                                    "  padding-top: 12px;\n" +
                                    "  padding-bottom: 12px;\n" +
                                    "  text-align: left;\n" +
                                    "  background-color: #ff0800;\n" +
                                    "  color: white;\n" +
                                    "}\n" +
                                    "</style>\n" +
                                    "</head>\n" +
                                    "<body>\n";

                            pesan +="<p><b>Nomor order :</b> "+tools.orderno(Constant.code)+"</p>\n";
                            pesan +="<p><b>Pesan ke toko :</b> " +Constant.toko+"</p>\n";
                            // Each user-entered value is HTML-encoded before it is placed in the
                            // message.
                            pesan +="<p><b>Pesanan atas nama :</b> " +TextUtils.htmlEncode(nameInput.getText().toString())+"</p>\n";
                            pesan +="<p><b>KTP :</b> " +TextUtils.htmlEncode(ktpInput.getText().toString())+"</p>\n";
                            pesan +="<p><b>No VIP :</b> " +TextUtils.htmlEncode(vipInput.getText().toString())+"</p>\n";
                            pesan +="<p><b>No HP :</b> " +TextUtils.htmlEncode(hpInput.getText().toString())+"</p>\n";
                            pesan +="<p><b>Alamat :</b> " +TextUtils.htmlEncode(addressInput.getText().toString())+"</p>\n";

                            pesan +="<table id=\"customers\" style=\"width:100%\">\n" +
                                    "  <tr>\n" +
                                    "    <th align=\"left\">" +
                                    "SKU" +
                                    "         " +
                                    "</th>\n" +
                                    "    <th align=\"left\">" +
                                    "Nama Barang" +
                                    "          " +
                                    "</th>\n" +
                                    "    <th align=\"left\">" +
                                    "Harga" +
                                    "          " +
                                    "</th>\n" +
                                    "    <th align=\"left\">" +
                                    "Qty" +
                                    "          " +
                                    "</th>\n" +
                                    "  </tr>";

                            // Adds one row per cart item, with columns in the same order as the
                            // header: SKU, name, formatted price, quantity.
                            for(int i=0; i<cartItems.size(); i++) {
                                product item = cartItems.get(i);

                                pesan +="<tr>\n" +
                                        "    <td align=\"left\">" +
                                        item.getSku()+
                                        "          " +
                                        "</td>\n" +
                                        "    <td align=\"left\">" +
                                        item.getName()+
                                        "          " +
                                        "</td>\n" +
                                        "    <td align=\"left\">" +
                                        tools.numberFormat(item.getPrice())+
                                        "          " +
                                        "</td>\n" +
                                        "    <td align=\"left\">" +
                                        item.getQty()+
                                        "          " +
                                        "</td>\n" +
                                        "  </tr>";
                            }

                            pesan +="</table>\n";


                            pesan +="\n" +
                                    "<p><b>Total Harga :</b> "+tools.numberFormat(database.sumTotal(CheckOutActivity.site))+"</p>\n" +
                                    "\n" +"" +
                                    "</body>\n" +
                                    "</html>";



                            // The message is already a finished string at this point, so deleting
                            // the cart rows next does not change what is sent.
                            sendOrderEmail(Constant.email,"Pesanan "+Constant.toko,pesan);
                            database.DeleteDataCart("cart", CheckOutActivity.site);
                            // Set to true only on this success path and to false on a KTP
                            // mismatch; the JSON-error path leaves it as it was.
                            Constant.chechout_finish = true;

                            // The sheet closes only after a successful order; on any failure it
                            // stays open so the fields can be corrected.
                            dismiss();

                        }else {
                            Constant.chechout_finish = false;
                            Toast.makeText(getActivity(),"Nomor KTP dan VIP tidak sesuai",Toast.LENGTH_LONG).show();
                        }

                    }catch (JSONException e  ) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(),"Nomor KTP dan VIP tidak sesuai",Toast.LENGTH_LONG).show();
                    }

                } else Toast.makeText(getActivity(),"Koneksi internet anda bermasalah",Toast.LENGTH_LONG).show();

            }

            // Reached on every path, including a null response, which is logged as "null".
            Log.d("APIURL", String.valueOf(response));
        }
    }

    private void sendOrderEmail(String to, String subject, String message){
        // Passes the activity context with the recipient, subject and HTML body, and starts it
        // with execute.
        SendMail sm = new SendMail(getActivity(), to, subject,message);
        sm.execute();
    }

}
