/*
 * Shows the stored VIP card and refreshes its point balance and status from a web service.
 * onCreateView reads the cards that ProfileFragment saved and fills the name, number, QR image and
 * card-type image from the first one. It also copies that card's number into Constant.card_no.
 * Each onResume rebuilds the two tabs and calls cekpoinvip with Constant.card_no, and the reply
 * fills the static fields and then the point and status views. The static fields outlive any one
 * fragment instance and keep the last reply's values until the next reply replaces them.
 */
package belvero.protius.com.belvero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import java.util.List;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.SiteList;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.card;
import belvero.protius.com.belvero.personal;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.ViewPagerAdapter;

public class e_cardFragment extends Fragment {
    ImageView qrImage;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    DatabaseHelper databaseHelper;
    TabLayout tabLayout;

    TextView memberNameView, cardIdView, statusView, pointView,orderOnlineView;
    ImageView cardTypeImage;
    /**
     * Rows from getDetail; only element 0 is shown, so the stored list must not be empty when this
     * fragment is created.
     */
    List<card> cards;


    /**
     * These statics are set from the last item of each parsed reply and stay unchanged when a
     * reply is empty, too short or "gagal".
     */
    public static String nama;
    public static String customer_point;
    public static String status;
    public static String deleted;
    public static String expired;
    /**
     * "0000-00-00" stands for no date. It is put back whenever the reply lacks the field, and the
     * date parsing below is skipped for it.
     */
    public static String last_redeem = "0000-00-00";
    public static String last_transaction = "0000-00-00";
    public static String card_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_e_card,container,false);
        databaseHelper = new DatabaseHelper(getActivity());
        qrImage = layout.findViewById(R.id.QR);
        tabLayout = layout.findViewById(R.id.tabLayout);
        viewPager = layout.findViewById(R.id.pager);
        memberNameView = layout.findViewById(R.id.membername);
        cardIdView = layout.findViewById(R.id.cardID);
        cardTypeImage = layout.findViewById(R.id.cardType);
        pointView = layout.findViewById(R.id.point);
        statusView = layout.findViewById(R.id.status);
        orderOnlineView = layout.findViewById(R.id.order_online);

        cards = databaseHelper.getDetail();
        card firstCard = cards.get(0);
        loadQrCode(firstCard.getCard_id());
        memberNameView.setText(firstCard.getCustomer_name());
        cardIdView.setText(firstCard.getCard_id());
        // onResume sends Constant.card_no, so it has to be set here; the lifecycle runs
        // onCreateView before onResume.
        Constant.card_no = firstCard.getCard_id();
        setCardTypeImage(firstCard.getMember_card_id());

        orderOnlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SiteList.class);
                startActivity(intent);
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter on the child fragment manager, with new tab1 and tab2 instances in that
        // tab order, is built on every resume.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.add(new tab1(), "Transaksi");
        viewPagerAdapter.add(new tab2(), "Tukar poin");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // card_no must have at least eight characters, since cekpoinvip sends its first eight.
        cekpoinvip(Constant.card_no);
    }

    /**
     * Fetches a QR image of the card number, shown at 200 by 200. NO_CACHE and NO_STORE make
     * Picasso skip its cache, so each call downloads the image again. An exception thrown while
     * building the request is only logged, and a failed load shows the alert icon.
     */
    private void loadQrCode(String cardId){
        try {
            Picasso.with(getActivity())
                    .load("https://api.qrserver.com/v1/create-qr-code/?size=350x350&data="+cardId) // ambil URL
                    .placeholder(R.drawable.giphy)
                    .error(android.R.drawable.ic_dialog_alert)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .resize(200,200)
                    .into(qrImage);
        }catch (Exception e){
            Log.d("LOG",""+e);
        }

    }

    /**
     * An unknown card type falls back to the same image as VIP00002.
     */
    private void setCardTypeImage(String cardType){
        // Matches exact strings only, so a null cardType throws NullPointerException here.
        if(cardType.equals("VIP00002"))
            cardTypeImage.setImageResource(R.drawable.vipori);
        else if(cardType.equals("VIP00001"))
            cardTypeImage.setImageResource(R.drawable.vipbca);
        else if(cardType.equals("VIP00003"))
            cardTypeImage.setImageResource(R.drawable.vipmandiri);
        else
            cardTypeImage.setImageResource(R.drawable.vipori);
    }


    /**
     * Posts the first eight characters of the card number and updates pointView and statusView
     * from the reply.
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
                if(!s.isEmpty()){
                    String result = s.trim();
                    // The "gagal" test uses the trimmed text, but the length test uses the raw
                    // reply. Either match leaves every view as it was.
                    if(result.equals("gagal")||s.length()<=10){
                    }else{
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMMM-yyyy");
                        JsonConverter<personal> jsonConverter = new JsonConverter<personal>();

                        // JsonConverter maps the reply into personal objects. When there are
                        // several, each one overwrites the static fields, so the last one wins.
                        ArrayList<personal> lists = jsonConverter.toArrayList(s, personal.class);
                        for(personal user : lists){
                            nama = user.name;
                            customer_point = user.customer_point;
                            status = user.status;
                            deleted = user.deleted;
                            expired = user.date_expired;

                            // Missing dates fall back to the placeholder, so the equals checks
                            // below never see null.
                            if(user.last_transaction == null){
                                last_transaction = "0000-00-00";
                            } else {
                                last_transaction = user.last_transaction;
                            }


                            if(user.last_redeem == null){
                                last_redeem = "0000-00-00";
                            } else {
                                last_redeem = user.last_redeem;
                            }
                            card_id = user.card_id;
                        }

                        // The card counts as enabled only when status is "1" and deleted is "0".
                        // Anything else shows Disabled and leaves pointView with its previous
                        // text.
                        if(status.equals("1") && deleted.equals("0")){
                            Date newDate = null;

                            if(!last_redeem.equals("0000-00-00")) {
                                try {
                                    newDate = simpleDateFormat.parse(last_redeem);
                                    simpleDateFormat2.format(newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            if(!last_transaction.equals("0000-00-00")){
                                try {
                                    newDate = simpleDateFormat.parse(last_transaction);
                                    simpleDateFormat2.format(newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            pointView.setText(customer_point+" Point");

                            Date today = null;
                            try {
                                today = new Date();
                                // Parsed as yyyy-MM-dd, so the expiry date becomes midnight of
                                // that day and is compared with the current moment. An expiry
                                // equal to today's date is already earlier than now and shows
                                // Expired. An unparsable date leaves statusView unchanged.
                                Date expired = simpleDateFormat.parse(e_cardFragment.expired);
                                if(expired.after(today)){
                                    statusView.setText(Html.fromHtml("<Strong><font color='#00e600'>Aktif</font><Strong>"));
                                } else{
                                    statusView.setText(Html.fromHtml("<Strong><font color='Red'>Expired</font><Strong>"));
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else{
                            statusView.setText(Html.fromHtml("<Strong><font color='Red'>Disabled</font><Strong>"));
                        }

                    }

                }


            }
        });

        // Built the same way as ProfileFragment's request, but ending in Action_1.
        String url = getResources().getString(R.string.Auth_First)+getResources().getString(R.string.Key)+getResources().getString(R.string.platform)+getResources().getString(R.string.Action_1);
        task.execute(url);
        // Failures only show a toast, and the point and status views keep their previous text.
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
}
