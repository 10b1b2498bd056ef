/*
 * Shows three horizontal promo carousels filled from JSON feeds and gives two ways to hand a
 * member code to the cekpoint activity: typing eight characters or scanning a code in a camera
 * dialog. onCreateView wires the views and listeners, then starts one AsyncTask per carousel. Each
 * task fetches its feed off the UI thread, appends parsed items to its list in onPostExecute, then
 * installs that list's adapter. The scan button checks camera and storage permissions first; with
 * them granted, startScanner opens a dialog whose ZXingScannerView reports back through
 * handleResult, which launches cekpoint and closes the dialog.
 */
package belvero.protius.com.belvero.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.Result;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.adapter.DepstoreAdaptor;
import belvero.protius.com.belvero.adapter.ElektronikAdaptor;
import belvero.protius.com.belvero.adapter.PromoAdaptor;
import belvero.protius.com.belvero.cekpoint;
import belvero.protius.com.belvero.items.depstore;
import belvero.protius.com.belvero.items.elektronik;
import belvero.protius.com.belvero.items.promo;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.ItemOffsetDecoration;
import belvero.protius.com.belvero.utils.JsonUtils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HomeFragment extends Fragment implements ZXingScannerView.ResultHandler {

    /**
     * Public static, so it is reachable without a HomeFragment instance; each onCreateView
     * replaces both this and fragmentManager.
     */
    public static PreviewPromoFragment previewPromoFragment;
    public static FragmentManager fragmentManager;
    /**
     * Sent as the permission request code, and matched by onRequestPermissionsResult.
     */
    private final int requestCode = 1;
    EditText inputVip;
    LinearLayout qrScanButton, onlineOrderButton;
    Dialog scannerDialog;
    /**
     * Set by onRequestPermissionsResult to whether every requested permission was granted.
     */
    boolean cameraPermitted = true;
    private ZXingScannerView scannerView;
    /**
     * Each list is created fresh in onCreateView, filled by its load task, and then handed to a
     * new adapter of the matching type.
     */
    ArrayList<promo> promoList;
    PromoAdaptor promoAdapter;
    ArrayList<depstore> depstoreList;
    DepstoreAdaptor depstoreAdapter;
    ArrayList<elektronik> elektronikList;
    ElektronikAdaptor elektronikAdapter;
    public RecyclerView RCmarket, RCdepstore, RCelektronik;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // A single decoration instance is shared by all three carousels, so they all get the same
        // item_offset spacing.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);

        promoList = new ArrayList<>();
        depstoreList = new ArrayList<>();
        elektronikList = new ArrayList<>();

        fragmentManager = getFragmentManager();
        previewPromoFragment = new PreviewPromoFragment();

        inputVip = view.findViewById(R.id.inputvip);
        qrScanButton = view.findViewById(R.id.QRscan);
        onlineOrderButton = view.findViewById(R.id.online_order);
        RCmarket = view.findViewById(R.id.RecycleViewMarket);
        RCdepstore = view.findViewById(R.id.RecycleViewDepstore);
        RCelektronik = view.findViewById(R.id.RecycleViewElektronik);

        // Nested scrolling is turned off so that each horizontal carousel does not take over
        // vertical scrolling from the enclosing layout.
        RCmarket.setHasFixedSize(true);
        RCmarket.setNestedScrollingEnabled(false);
        RCmarket.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RCmarket.addItemDecoration(itemOffsetDecoration);


        RCdepstore.setHasFixedSize(true);
        RCdepstore.setNestedScrollingEnabled(false);
        RCdepstore.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RCdepstore.addItemDecoration(itemOffsetDecoration);

        RCelektronik.setHasFixedSize(true);
        RCelektronik.setNestedScrollingEnabled(false);
        RCelektronik.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RCelektronik.addItemDecoration(itemOffsetDecoration);

        inputVip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires once the field holds exactly 8 characters, for example as the eighth digit
                // is typed. Clearing the field afterwards calls this again with length 0, so the
                // activity is not launched twice.
                if (inputVip.length() == 8) {
                    Intent i = new Intent(getActivity(), cekpoint.class);
                    i.putExtra("bar", inputVip.getText().toString());
                    startActivity(i);
                    inputVip.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        qrScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = {CAMERA, WRITE_EXTERNAL_STORAGE};
                // With permissions missing, this click only asks for them; the result is handled
                // in onRequestPermissionsResult.
                if (!hasPermission(getActivity(), permissions)) {
                    requestPermissions(permissions, requestCode);
                } else {
                    startScanner();
                }
            }
        });

        onlineOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constant.myChandra)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Constant.myChandra)));
                }
            }
        });

        // On the API levels where execute() uses AsyncTask's default serial executor, the three
        // fetches run one after another rather than in parallel.
        new PromoLoadTask().execute(Constant.promo_market_weekly);
        new DepstoreLoadTask().execute(Constant.promo_depstore_weekly);
        new ElektronikLoadTask().execute(Constant.promo_elektronik_weekly);

        return view;
    }

    /**
     * Returns false as soon as any permission is not granted, and true only when all are. For
     * {CAMERA, WRITE_EXTERNAL_STORAGE} with only CAMERA granted, the loop stops at the second
     * entry and returns false. Below API 23, or when context or permissions is null, no check is
     * made and the result is true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only requestCode is handled. An empty grantResults (a cancelled request) counts as
        // denied.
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
                    // A denial shows a toast and only flips the flag, so the scanner is not opened
                    // from here.
                    cameraPermitted = true;
                } else {
                    cameraPermitted = false;
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void startScanner() {
        // The view is built on the application context and its camera is started before the dialog
        // is shown. setResultHandler(this) sends decoded codes to handleResult.
        scannerView = new ZXingScannerView(getActivity().getApplicationContext());
        scannerView.setAutoFocus(true);
        scannerView.startCamera();
        scannerView.setResultHandler(this);

        scannerDialog = new Dialog(getActivity());
        scannerDialog.setContentView(scannerView);
        // setLayout takes pixels, so the dialog is 800 by 1000 pixels whatever the screen density.
        scannerDialog.getWindow().setLayout(800, 1000);
        scannerDialog.show();
        // Stopping the camera on dismiss also releases it when the user closes the dialog without
        // scanning.
        scannerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                scannerView.stopCamera();
            }
        });
    }

    @Override
    public void handleResult(Result result) {
        scannerView.resumeCameraPreview(this);
        Intent i = new Intent(getActivity(), cekpoint.class);
        i.putExtra("bar", result.toString());
        startActivity(i);
        inputVip.setText("");
        scannerView.stopCamera();
        scannerDialog.dismiss();
    }

    private class PromoLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. The string returned here, which may be null, is delivered
            // to onPostExecute on the UI thread.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json != null) {
                try {
                    JSONArray pro = new JSONArray(json);
                    for (int i = 0; i < pro.length(); i++) {
                        promo cur = new promo();
                        JSONObject proobj = pro.getJSONObject(i);
                        cur.setUrl(proobj.getString("url"));
                        cur.setId(proobj.getString("id"));
                        promoList.add(cur);
                    }
                } catch (Exception e) {
                    System.out.print(e);
                }
            }
            setupPromoAdapter();
        }
    }

    private class DepstoreLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the result, which may be null, goes to onPostExecute on the
            // UI thread.
            return JsonUtils.getJSONString(params[0]);
        }

        /**
         * Same rules as PromoLoadTask: null or bad JSON still installs an adapter over whatever was
         * added before the failure.
         */
        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json != null) {
                try {
                    JSONArray pro = new JSONArray(json);
                    for (int i = 0; i < pro.length(); i++) {
                        depstore cur = new depstore();
                        JSONObject proobj = pro.getJSONObject(i);
                        cur.setUrl(proobj.getString("url"));
                        cur.setId(proobj.getString("id"));
                        depstoreList.add(cur);
                    }
                } catch (Exception e) {
                    System.out.print(e);
                }
            }
            setupDepstoreAdapter();
        }
    }

    private class ElektronikLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the result, which may be null, goes to onPostExecute on the
            // UI thread.
            return JsonUtils.getJSONString(params[0]);
        }

        /**
         * Same rules as PromoLoadTask: null or bad JSON still installs an adapter over whatever was
         * added before the failure.
         */
        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json != null) {
                try {
                    JSONArray pro = new JSONArray(json);
                    for (int i = 0; i < pro.length(); i++) {
                        elektronik cur = new elektronik();
                        JSONObject proobj = pro.getJSONObject(i);
                        cur.setUrl(proobj.getString("url"));
                        cur.setId(proobj.getString("id"));
                        elektronikList.add(cur);
                    }
                } catch (Exception e) {
                    System.out.print(e);
                }
            }
            setupElektronikAdapter();
        }
    }

    /**
     * Runs once per PromoLoadTask, after parsing. The adapter wraps promoList itself, so the
     * carousel shows the list as it stands at this point.
     */
    private void setupPromoAdapter() {
        promoAdapter = new PromoAdaptor(getActivity(), promoList);
        RCmarket.setAdapter(promoAdapter);
        promoAdapter.getItemCount();
    }

    /**
     * Runs once per DepstoreLoadTask, after parsing, over depstoreList as it stands.
     */
    private void setupDepstoreAdapter() {
        depstoreAdapter = new DepstoreAdaptor(getActivity(), depstoreList);
        RCdepstore.setAdapter(depstoreAdapter);
        depstoreAdapter.getItemCount();
    }

    /**
     * Runs once per ElektronikLoadTask, after parsing, over elektronikList as it stands.
     */
    private void setupElektronikAdapter() {
        elektronikAdapter = new ElektronikAdaptor(getActivity(), elektronikList);
        RCelektronik.setAdapter(elektronikAdapter);
        elektronikAdapter.getItemCount();
    }
}
