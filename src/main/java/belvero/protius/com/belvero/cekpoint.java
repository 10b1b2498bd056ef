/*
 * Shows a loyalty card's point balance and status for the barcode passed in the "bar" extra.
 * onCreate binds the text views to static fields. It then calls cekpoinvip, which posts the
 * barcode's first 8 characters to a URL built from four string resources. The callback parses the
 * reply into personal records, copies the last record into static fields and writes a greeting,
 * card id, points and an HTML status block. loadQrCode draws a QR image of the same 8 characters.
 * The menu handlers read the static fields for feedback, transaction history and the redeem
 * dialog.
 */
package belvero.protius.com.belvero;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kosalgeek.android.json.JsonConverter;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.EachExceptionsHandler;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class cekpoint extends AppCompatActivity implements View.OnClickListener {
    public static TextView point, point1, point2, point3, point4,textpromotion;
    /**
     * Static fields shared by the response callback and the menu handlers. "0000-00-00" is the
     * marker for "no date", and it is compared by string equality throughout.
     */
    public static String nama, customer_point, barcode,status,deleted,expired,last_transaction="0000-00-00",last_redeem="0000-00-00",card_id,IMEI;
    ImageView qrImage;
    MenuItem redeemMenuItem;
    View customToastView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_cekpoint);
        point = findViewById(R.id.textpoint);
        point1 = findViewById(R.id.textpoint1);
        point2 = findViewById(R.id.textpoint2);
        point3 = findViewById(R.id.textpoint3);
        point4 = findViewById(R.id.textpoint4);
        redeemMenuItem=(MenuItem)findViewById(R.id.redeem);
        qrImage = findViewById(R.id.QR);

        // The extra must be non-null and at least 8 characters long, because substring(0,8) is
        // taken both here for the QR code and in cekpoinvip.
        barcode = getIntent().getStringExtra("bar");
        AppRater.app_launched(this);
        getSupportActionBar().setTitle("Cek Point");
        // Inflated once and reused each time the transaction item is chosen with no recorded
        // transaction.
        customToastView    = getLayoutInflater().inflate(R.layout.transaksi_toast, (ViewGroup) findViewById(R.id.custom_layout1));
        cekpoinvip();
        loadQrCode(barcode.substring(0,8));

    }
    /**
     * Requests a 350x350 QR image from an external service with the code as its data parameter and
     * scales it to 200x200. NO_CACHE and NO_STORE make each load go to the network. A placeholder
     * shows while loading and a system alert icon shows on failure. Exceptions thrown while
     * building the request are only logged.
     */
    private void loadQrCode(String ret) {
        try {
            Picasso.with(this)
                    .load("https://api.qrserver.com/v1/create-qr-code/?size=350x350&data=" + ret)
                    .placeholder(R.drawable.giphy)
                    .error(android.R.drawable.ic_dialog_alert)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .resize(200, 200)
                    .into(qrImage);
        }catch (Exception e){
            Log.d("LOG",""+e);
        }
    }
    @Override
    public void onClick(View v) {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.redeem:
                showRedeemDialog();
                return true;
            case R.id.feedback:
                final Intent feedbackIntent = new Intent(this, Feedback.class);
                feedbackIntent.putExtra("name", nama + " (" + barcode + ")");
                startActivity(feedbackIntent);

                return true;
            case R.id.transaction:
                // last_transaction holds the marker until a lookup returns a real date, so before
                // the response arrives this branch shows the toast.
                if(!last_transaction.equals("0000-00-00")) {
                    final Intent historyIntent = new Intent(this, LastTransactionActivity.class);

                    historyIntent.putExtra("card", barcode);

                    startActivity(historyIntent);
                }
                else{
                    // The text given here does not appear, because setView replaces the toast's
                    // content with the custom layout.
                    Toast toast = Toast.makeText(this, "Toast:Gravity.TOP", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(customToastView);
                    toast.show();
                }
                return true;

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    public void cekpoinvip() {
        HashMap<String, String> postData = new HashMap<>();

        // Form fields for the lookup; txtPoint carries the same 8-character prefix as the QR code.
        postData.put("btnLogin", "login");
        postData.put("mobile", "android");
        postData.put("txtPoint",barcode.substring(0,8));
        PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {
                // An empty reply leaves every view unchanged. A reply of "gagal" or of 10
                // characters or fewer, such as "[]", is shown as card not found.
                if(!s.isEmpty()) {
                    if(s.trim().equals("gagal")){
                        point.setText("Nomor VIP tidak ditemukan");
                    }else{
                        if(s.length()<=10){
                            point.setText("Nomor VIP tidak ditemukan");

                        }else{
                            SimpleDateFormat dbformat = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat displayformat = new SimpleDateFormat("dd-MMMM-yyyy");
                            JsonConverter<personal> converter = new JsonConverter<personal>();
                            ArrayList<personal> users = converter.toArrayList(s, personal.class);
                            // Each record overwrites the same static fields, so with several
                            // records the last one's values are the ones shown.
                            for (personal user : users) {
                                nama=user.name;
                                customer_point=user.customer_point;
                                status=user.status;
                                deleted=user.deleted;
                                expired=user.date_expired;
                                // A missing date is turned into the marker, so the later equals
                                // checks never run on null.
                                if(user.last_transaction==null){
                                    last_transaction="0000-00-00";
                                }else{
                                    last_transaction=user.last_transaction;
                                }
                                if(user.last_redeem==null){
                                    last_redeem="0000-00-00";
                                }else{
                                    last_redeem=user.last_redeem;
                                }

                                card_id=user.card_id;
                            }
                            // Details are shown only when status is exactly "1" and deleted is
                            // exactly "0". Any other pair shows the deleted or renewed message
                            // instead.
                            if(status.equals("1") && deleted.equals("0")){
                                String redeemDate=null;
                                // If the date fails to parse, redeemDate stays null and is
                                // concatenated into the text as "null".
                                if(last_redeem.equals("0000-00-00")){
                                    redeemDate="Belum Pernah Tukar Poin";
                                }else{
                                    Date parsed;
                                    try {
                                        // Converts a yyyy-MM-dd value into day, full month name
                                        // and year joined by dashes. The month name follows the
                                        // device's default locale.
                                        parsed = dbformat.parse(last_redeem);
                                        redeemDate = displayformat.format(parsed);
                                    } catch (ParseException e) {
                                        e.printStackTrace();

                                    }
                                }
                                String transaction=null;
                                if(last_transaction.equals("0000-00-00")){
                                    transaction="Belum melakukan transaksi";
                                }else{
                                    Date parsed;
                                    try {
                                        parsed = dbformat.parse(last_transaction);
                                        transaction = displayformat.format(parsed);
                                    } catch (ParseException e) {
                                        e.printStackTrace();

                                    }
                                }
                                point.setText(Html.fromHtml("Selamat datang, <Strong>" + nama + "</Strong>"));
                                point1.setText("(" + card_id + ")");
                                point2.setText("Poin Anda saat ini adalah :");
                                point3.setText(customer_point);
                                try {
                                    Date e = new Date();
                                    // The expiry date parses to midnight at its start, so on the
                                    // expiry day itself parsed.after(now) is false and the card
                                    // shows as expired. If parsing fails, point4 keeps its earlier
                                    // text.
                                    Date parsed = dbformat.parse(expired);
                                        if (parsed.after(e)) {
                                            point4.setText(Html.fromHtml("Status kartu : <Strong><Big><font color='#00e600'>Aktif</font></Big></Strong><br><br> Terakhir Tukar Poin  :<br>" + redeemDate + "<br><br> Transaksi Terakhir : <br>" + transaction + "<br><br><Big><Big>Terima Kasih</Big></Big><br>Pelanggan Setia Toko Sentosa Makmur<br><br> <i>*Jika nama yang tertera diatas tidak sesuai, segera lapor ke VIP central Tanjung Karang</i><br><br><strong>Point akan masuk kurang lebih 7 hari waktu kerja</strong>"));
                                        }else{
                                            point4.setText(Html.fromHtml("Status kartu : <Strong><Big><font color='Red'>Expired</font></Big></Strong><br><br> Terakhir Tukar Poin  :<br>" + redeemDate + "<br><br> Transaksi Terakhir : <br>" + transaction + "<br><br><Big><Big>Terima Kasih</Big></Big><br>Pelanggan Setia Toko Sentosa Makmur<br><br> <i>*Jika nama yang tertera diatas tidak sesuai, segera lapor ke VIP central Tanjung Karang</i><br><br><strong>Point akan masuk kurang lebih 7 hari waktu kerja</strong>"));

                                        }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                try {

                                    if (!last_transaction.equals("0000-00-00")) {
                                        Date date1 = dbformat.parse(last_transaction);
                                        Date date2 = new Date();
                                        // The difference is taken as an absolute value, so a date
                                        // in the future also counts. Integer division truncates: a
                                        // gap of 60 days and 5 hours gives 60 and shows the promo
                                        // dialog, while 59 days and 23 hours gives 59 and does
                                        // not.
                                        long diff = Math.abs(date1.getTime() - date2.getTime());
                                        long days = diff / (24 * 60 * 60 * 1000);
                                        if (days >= 60) {

                                            final Dialog dialog = new Dialog(cekpoint.this, R.style.PauseDialog);
                                            dialog.setContentView(R.layout.popuppromo);
                                            dialog.setTitle(R.string.pause_menu_title);
                                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                            dialog.show();
                                            // The promo text view belongs to the dialog's layout,
                                            // so it can only be looked up after setContentView.
                                            textpromotion = dialog.findViewById(R.id.textpromotion1);
                                            textpromotion.setText("Sudah " + days + " hari semenjak terakhir kali anda berbelanja di Toko Sentosa Makmur");
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                point.setText("Nomor VIP sudah dihapus atau di Re-new");
                            }

                        }
                    }

                }
            }
        });
        // The request URL is the four string resources joined in order, with no separators added.
        task.execute(getResources().getString(R.string.Auth_First) + getResources().getString(R.string.Key)  +  getResources().getString(R.string.platform)+  getResources().getString(R.string.Action_1));
        // Handle exceptions for each type
        task.setEachExceptionsHandler(new EachExceptionsHandler() {
            @Override
            public void handleIOException(IOException e) {
                Toast.makeText(cekpoint.this,
                        "Error with internet or web server.",
                        Toast.LENGTH_LONG).show();
                point.setText("Error with internet or web server.");
            }

            @Override
            public void handleMalformedURLException(MalformedURLException e) {
                Toast.makeText(cekpoint.this,
                        "Error with the URL.",
                        Toast.LENGTH_LONG).show();
                point.setText("Error with the URL.");
            }

            @Override
            public void handleProtocolException(ProtocolException e) {
                Toast.makeText(cekpoint.this,
                        "Error with protocol.",
                        Toast.LENGTH_LONG).show();
                point.setText("Error with protocol.");
            }

            @Override
            public void handleUnsupportedEncodingException(UnsupportedEncodingException e) {
                Toast.makeText(cekpoint.this,
                        "Error with text encoding.",
                        Toast.LENGTH_LONG).show();
                point.setText("Error with text encoding.");
            }
        });
    }
    /**
     * Both choices open RedeemPoint and then dismiss the dialog. Only the points option passes the
     * current balance as the "point" extra.
     */
    private void showRedeemDialog() {
        final Dialog dialog = new Dialog(this, R.style.PauseDialog);
        dialog.setContentView(R.layout.menu_redeem);
        dialog.setTitle(R.string.pause_menu_title);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView pointbutton = dialog.findViewById(R.id.sesuaipoin);
        TextView allitems = dialog.findViewById(R.id.fullcatalog);

        allitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redeemIntent = new Intent(cekpoint.this, RedeemPoint.class);

                startActivity(redeemIntent);
                dialog.dismiss();

            }
        });
        pointbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redeemIntent = new Intent(cekpoint.this, RedeemPoint.class);
                // customer_point stays null until a lookup response has been parsed, so choosing
                // this option early passes a null extra.
                redeemIntent.putExtra("point",customer_point);
                startActivity(redeemIntent);
                dialog.dismiss();

            }
        });

    }
    @Override
    public void onBackPressed() {
        finish();
    }

}
