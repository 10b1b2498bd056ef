/*
 * Fetches a JSON list of branch sites from the server, parses each element of its "site" array
 * into a site item, and shows the items in a vertical RecyclerView, with a not-found layout when
 * the list is empty. onCreate must run first: it fills the static view, context and list fields
 * and then starts getData. getData's onPostExecute appends to mListItem and calls displayData,
 * which reads those statics. readSetting uses the same stored context to open ProductList after
 * storing a site value in Constant.sid.
 */
package belvero.protius.com.belvero;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvero.protius.com.belvero.adapter.SiteAdaptor;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.site;
import belvero.protius.com.belvero.utils.Constant;
import belvero.protius.com.belvero.utils.ItemOffsetDecoration;
import belvero.protius.com.belvero.utils.JsonUtils;

public class SiteList extends AppCompatActivity {

    /**
     * Shared static list: onCreate recreates it empty, getData appends to it, and displayData
     * wraps the whole list in a new adapter.
     */
    public static ArrayList<site> mListItem;
    static SiteAdaptor siteAdapter;
    static RecyclerView siteRecyclerView;
    static Context context;
    static ProgressBar loadingProgress;
    static LinearLayout notFoundLayout;
    public static int sid;
    static DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_list);
        getSupportActionBar().setTitle("Pilih cabang terdekat");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadingProgress = findViewById(R.id.progressBar);
        // Kept in a static field because displayData and readSetting are static and need a Context
        // to build the adapter and start activities.
        context = SiteList.this;
        notFoundLayout = findViewById(R.id.lyt_not_found);
        siteRecyclerView = findViewById(R.id.vertical_site_list);
        siteRecyclerView.setHasFixedSize(true);
        siteRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(SiteList.this, R.dimen.item_offset);
        siteRecyclerView.addItemDecoration(itemOffsetDecoration);
        databaseHelper=new DatabaseHelper(this);
        // Replaced before the fetch starts, so a new launch begins with an empty list rather than
        // adding to items from an earlier one.
        mListItem = new ArrayList<>();
        Log.d("DATAURL",Constant.ONLINE_SERVER+Constant.dashboard);
        // The URL is the only execute argument and is read back as strings[0] in doInBackground.
        new getData().execute(Constant.ONLINE_SERVER+Constant.dashboard);

    }

    /**
     * Builds a fresh adapter over the whole list on each call. The not-found layout shows only
     * when the adapter reports 0 items, for example when the "site" array is empty or its first
     * element fails to parse.
     */
    public static void displayData(){
        siteAdapter = new SiteAdaptor(context,mListItem);
        siteRecyclerView.setAdapter(siteAdapter);

        if(siteAdapter.getItemCount() == 0){
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    private static void showProgress(boolean show) {
        if (show) {
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch the static views; only
     * doInBackground runs off it.
     */
    public static class getData extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Returns the raw response body. When it is null, onPostExecute only hides the
            // progress bar and neither the list nor the not-found layout is updated.
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            showProgress(false);
            if (result != null) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("site");
                    JSONObject objJson;
                    // getString throws JSONException for a missing key, which ends the loop. If
                    // element 2 lacks "email", elements 0 and 1 stay in the list and element 2 is
                    // never added.
                    for (int i=0 ; i < jsonArray.length(); i++){
                        site objItem = new site();
                        objJson = jsonArray.getJSONObject(i);
                        objItem.setName(objJson.getString("name"));
                        objItem.setId(objJson.getString("no"));
                        objItem.setTitle(objJson.getString("address"));
                        objItem.setSid(objJson.getString("code"));
                        objItem.setEmail(objJson.getString("email"));
                        mListItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a JSONException as well, so whatever was parsed before the failure is
                // still shown.
                displayData();
            }

        }
    }

    /**
     * The last element's "site" value ends up in Constant.sid. An empty array leaves it unchanged.
     * ProductList opens even when parsing fails.
     */
    public static void readSetting(String response){
        try {
            JSONObject mainJson = new JSONObject(response);
            JSONArray jsonArray = mainJson.getJSONArray("setting");
            JSONObject objJson;
            for (int i=0 ; i < jsonArray.length(); i++){

                objJson = jsonArray.getJSONObject(i);
                String siteId=objJson.getString("site");
                Constant.sid=siteId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Relies on the context that onCreate stored, so onCreate must have run before readSetting
        // is called.
        Intent suc = new Intent(context, ProductList.class);
        context.startActivity(suc);
    }
}
