/*
 * Binds each depstore entry into an item_promo row. Its id and url fill two text views, and the
 * url is loaded as a 300 by 300 center-cropped image. The load tries Picasso's cache first and
 * falls back to a normal request on error. The tapped url reaches other screens only through the
 * static Constant.url field.
 */
package belvero.protius.com.belvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.fragment.HomeFragment;
import belvero.protius.com.belvero.items.depstore;
import belvero.protius.com.belvero.utils.Constant;

/**
 * Shows depstore images. Tapping one stores its url in Constant.url and then shows
 * HomeFragment.previewPromoFragment.
 */
public class DepstoreAdaptor extends RecyclerView.Adapter<DepstoreAdaptor.ItemRowHolder>{
    private ArrayList<depstore> depstores;
    private Context context;
    /**
     * Holds the most recently inflated row, and each onCreateViewHolder call overwrites it.
     */
    View lastView;
    DatabaseHelper dbHelper;

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public TextView text1;
        public ImageView image;

        public ItemRowHolder(View view) {
            super(view);
            text=view.findViewById(R.id.ID);
            text1=view.findViewById(R.id.URL);
            image=view.findViewById(R.id.promo_image);
            // Selection lets the id text marquee if its layout enables that.
            text.setSelected(true);
        }
    }


    public DepstoreAdaptor(Context context, ArrayList<depstore> depstores) {
        this.depstores = depstores;
        this.context = context;
        dbHelper=new DatabaseHelper(context);
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        lastView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo, parent, false);
        return new ItemRowHolder(lastView);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position)   {

        final depstore item = depstores.get(position);

        holder.text.setText(item.getId());
        holder.text1.setText(item.getUrl());

        // resize(300,300) with centerCrop scales the image to fill a 300 by 300 pixel target,
        // keeping the aspect ratio and trimming the overflow. OFFLINE limits this first attempt to
        // the cache, and onError retries the same url without that limit, keeping the download
        // icon as the placeholder.
        Picasso.with(context).load(item.getUrl()).resize(300,300).centerCrop().networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.drawable.ic_file_download_black_24dp)
                .error(R.drawable.noimage)
                .into(holder.image,new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError() {
                        Picasso.with(context).load(item.getUrl())
                                .placeholder(R.drawable.ic_file_download_black_24dp).into(holder.image);
                    }
                });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is written before show is called. HomeFragment.previewPromoFragment and HomeFragment.fragmentManager
                // must already be set, or the tap throws.
                Constant.url=item.getUrl();
                HomeFragment.previewPromoFragment.show(HomeFragment.fragmentManager,"PPF");
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no rows are shown.
        return (null != depstores ? depstores.size() : 0);
    }

}
