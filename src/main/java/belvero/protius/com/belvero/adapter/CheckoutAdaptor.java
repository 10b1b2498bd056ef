/*
 * Shows the cart lines of a checkout as rows with name, sku, unit price, quantity and photo, and
 * lets the user change quantities in place. The minus and plus buttons update the item object, the
 * row's quantity text and the cart table through DatabaseHelper together. After each tap they
 * refresh the static CheckOutActivity.total label from dbHelper.sumTotal for the item's site.
 * Every cart update, delete and lookup is keyed by sku plus site. CheckOutActivity.total must be
 * set before any button is tapped.
 */
package belvero.protius.com.belvero.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvero.protius.com.belvero.CheckOutActivity;
import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.product;
import belvero.protius.com.belvero.utils.tools;

public class CheckoutAdaptor extends RecyclerView.Adapter<CheckoutAdaptor.ItemRowHolder>{
    private ArrayList<product> products;
    private Context context;
    DatabaseHelper dbHelper;
    public CheckoutAdaptor(Context context, ArrayList<product> products) {
        this.products = products;
        this.context = context;
        dbHelper=new DatabaseHelper(this.context);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_checkout, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {

        final product item = products.get(position);

        holder.text.setText(item.getName());
        holder.text1.setText(item.getSku());
        // The unit price is read once at bind time, and both click handlers multiply it by the new
        // quantity to get total_price: price 12500 and quantity 3 give 37500.
        final double price=item.getPrice();
        holder.text_price.setText(tools.numberFormat(item.getPrice()).toString());

        holder.qty.setText(String.valueOf(item.getQty()));
        // NetworkPolicy.OFFLINE makes Picasso try only its cache first, and onError then reloads
        // the same photo without that policy, so it may come from the network.
        Picasso.with(context).load(item.getPhoto()).networkPolicy(NetworkPolicy.OFFLINE)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .into(holder.image,new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }
                    @Override
                    public void onError() {
                        Picasso.with(context).load(item.getPhoto())
                                .placeholder(R.drawable.ic_file_download_black_24dp).into(holder.image);
                    }
                });

        holder.min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is kept as a string, so it is parsed on each tap, and a non-numeric
                // value throws NumberFormatException.
                int qty= Integer.parseInt(item.getQty());
                int min=qty-1;
                // Above zero, the new quantity and total are written back: quantity 3 becomes 2
                // and total_price becomes price times 2. At zero the cart row is deleted instead,
                // while item still holds 1, and this is how the plus handler later finds the row
                // missing and rebuilds it.
                if (min!=0){
                    item.setQty(String.valueOf(min));
                    holder.qty.setText(String.valueOf(min));
                    double newprice=price*min;

                    ContentValues val=new ContentValues();
                    val.put("qty",min);
                    val.put("total_price",newprice);
                    dbHelper.updateData("cart",val,item.getSku(),item.getSite());
                }else if (min==0){
                    dbHelper.DeleteData("cart",item.getSku(),item.getSite());
                    holder.qty.setText(String.valueOf(min));
                }
                CheckOutActivity.total.setText("Total Pesanan : " + tools.numberFormat(dbHelper.sumTotal(item.getSite())));
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty= Integer.parseInt(item.getQty());
                int newQty=qty+1;
                item.setQty(String.valueOf(newQty));
                holder.qty.setText(String.valueOf(newQty));

                double newprice=price*newQty;
                // checkCart tells whether the sku/site row still exists. After the minus button
                // has deleted it, the else branch inserts a whole new row instead of updating one.
                if (dbHelper.checkCart(item.getSku(),item.getSite())){
                    ContentValues val=new ContentValues();
                    val.put("qty",newQty);
                    val.put("total_price",newprice);
                    dbHelper.updateData("cart",val,item.getSku(),item.getSite());
                }else {
                    // the row was removed, so it is added again with a quantity of one
                    ContentValues cv=new ContentValues();
                    cv.put("sku",item.getSku());
                    cv.put("product_name",item.getName());
                    cv.put("site",item.getSite());
                    cv.put("price",String.valueOf(item.getPrice()));
                    cv.put("total_price",String.valueOf(item.getPrice()));
                    cv.put("qty",1);
                    cv.put("photo",item.getPhoto());
                    dbHelper.addData("cart", cv, null);
                    // The quantity set above (2, when a deleted row's item still held 1) is reset
                    // to 1 so that the item and its label match the inserted row.
                    item.setQty("1");
                    holder.qty.setText(String.valueOf(1));
                }
                CheckOutActivity.total.setText("Total Pesanan : " + tools.numberFormat(dbHelper.sumTotal(item.getSite())));
            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }



    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return (null != products ? products.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TextView text1;
        public TextView text2;
        public TextView qty;
        public TextView text_price;
        public ImageView image;
        public CardView min,plus;
        public LinearLayout lyt_parent;

        public ItemRowHolder(View view) {
            super(view);
            text=view.findViewById(R.id.text);
            text1=view.findViewById(R.id.text1);
            text2=view.findViewById(R.id.text2);
            qty = view.findViewById(R.id.qty);
            // The price label uses the text_address id from the layout.
            text_price = view.findViewById(R.id.text_address);
            image=view.findViewById(R.id.loginicon);
            min=view.findViewById(R.id.min);
            plus=view.findViewById(R.id.plus);
            text.setSelected(true);
            lyt_parent=view.findViewById(R.id.rootLayout);
        }
    }
}
