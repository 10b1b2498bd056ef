/*
 * Binds a list of site items to RecyclerView rows, showing each site's name, id and title next to
 * a logo. onCreateViewHolder inflates a row layout, and ItemRowHolder looks up its views once per
 * row. onBindViewHolder fills those views for a position and attaches a click handler. Tapping a
 * row copies the site's sid, name and email into static fields of Constant, opens CheckOutActivity
 * with the site id as the "site" extra, and finishes the hosting screen, so the context passed in
 * must be an Activity.
 */
package belvero.protius.com.belvero.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvero.protius.com.belvero.CheckOutActivity;
import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.items.site;
import belvero.protius.com.belvero.utils.Constant;

public class SiteAdaptor extends RecyclerView.Adapter<SiteAdaptor.ItemRowHolder> {

    /**
     * The list is held by reference, not copied. A null list is allowed and is reported as zero
     * rows by getItemCount.
     */
    private ArrayList<site> siteList;
    private Context context;

    public SiteAdaptor(Context context, ArrayList<site> siteList) {
        this.siteList = siteList;
        this.context = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row_site, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int i) {
        // i is the adapter position. The text view gets the name, text1 gets the id and
        // text_address gets the title.
        final site item = siteList.get(i);
        holder.text.setText(item.getName());
        holder.text1.setText(item.getId());
        holder.text_address.setText(item.getTitle());

        // The image is a bundled drawable loaded with NetworkPolicy.OFFLINE. If that load fails,
        // onError loads the same drawable again without the offline policy and with a different
        // placeholder.
        Picasso.with(context)
                .load(R.drawable.logo_shop)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.drawable.logo_shop)
                .error(R.drawable.noimage)
                .into(holder.image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        Picasso.with(context)
                                .load(R.drawable.logo_shop)
                                .placeholder(R.drawable.ic_market)
                                .into(holder.image);

                    }
                });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Constant fields are written before the activity starts so CheckOutActivity
                // can read them; only the site id travels in the intent itself.
                Constant.code = item.getSid();
                Constant.toko = item.getName();
                Intent intent = new Intent(context, CheckOutActivity.class);
                intent.putExtra("site", item.getId());
                Constant.email = item.getEmail();
                // The cast in the next step throws ClassCastException if the adapter was built
                // with a context that is not an Activity.
                context.startActivity(intent);
                ((Activity) context).finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != siteList ? siteList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TextView text1;
        public TextView text_address;
        public ImageView image;
        public LinearLayout lyt_parent;


        public ItemRowHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
            text1 = view.findViewById(R.id.text1);
            text_address = view.findViewById(R.id.text_address);
            image = view.findViewById(R.id.loginicon);
            text.setSelected(true);
            lyt_parent = view.findViewById(R.id.rootLayout);

        }
    }
}
