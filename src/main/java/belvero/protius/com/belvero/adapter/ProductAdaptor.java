/*
 * Lists products as rows with name, sku, formatted price and photo, plus a cart button that
 * toggles the product in or out of the cart table. Cart rows are identified by sku plus site, and
 * checkCart decides both the icon shown at bind time and which branch a tap takes. After each
 * toggle, and on every bind, the static ProductList.item_cart label is refreshed from
 * dbHelper.sumDetail for the item's site. For this reason ProductList.item_cart must be set before
 * this adapter binds.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvero.protius.com.belvero.ProductList;
import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.product;
import belvero.protius.com.belvero.utils.tools;

public class ProductAdaptor extends RecyclerView.Adapter<ProductAdaptor.ItemRowHolder>{
    private ArrayList<product> products;
    private Context context;
    DatabaseHelper dbHelper;
    public ProductAdaptor(Context context, ArrayList<product> products) {
        this.products = products;
        this.context = context;
        dbHelper=new DatabaseHelper(this.context);
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_product, parent, false);
        return new ItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {

        final product item = products.get(position);

        holder.text.setText(item.getName());
        holder.text1.setText(item.getSku());
        holder.text_price.setText(tools.numberFormat(item.getPrice()).toString());

        // The first load reads only the cache through NetworkPolicy.OFFLINE, and on failure
        // onError reloads the photo normally.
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

        holder.add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete branch removes the sku/site row and leaves the green add icon
                // showing, because the red icon set just before is replaced within the same call.
                if(dbHelper.checkCart(item.getSku(),item.getSite())){
                    holder.cart.setImageResource(R.drawable.ic_add_shopping_cart_red);
                    dbHelper.DeleteData("cart",item.getSku(),item.getSite());
                    Toast.makeText(context,item.getName()+" dihapus dari keranjang",Toast.LENGTH_LONG).show();
                    holder.cart.setImageResource(R.drawable.ic_add_shopping_cart_green);
                }else {
                    holder.cart.setImageResource(R.drawable.ic_add_shopping_cart_green);
                    // A new cart row starts with quantity 1 and total_price equal to the unit
                    // price, so price 12500 gives total_price 12500. price and total_price are
                    // stored as strings while qty is an int. The icon ends up red, marking the
                    // product as in the cart.
                    ContentValues cv=new ContentValues();
                    cv.put("sku",item.getSku());
                    cv.put("product_name",item.getName());
                    cv.put("site",item.getSite());
                    cv.put("price",String.valueOf(item.getPrice()));
                    cv.put("total_price",String.valueOf(item.getPrice()));
                    cv.put("qty",1);
                    cv.put("photo",item.getPhoto());
                    dbHelper.addData("cart", cv, null);
                    Toast.makeText(context,item.getName()+" ditambah ke keranjang",Toast.LENGTH_LONG).show();
                    holder.cart.setImageResource(R.drawable.ic_add_shopping_cart_red);
                }
                ProductList.item_cart.setText(String.valueOf(dbHelper.sumDetail(item.getSite())));
            }
        });

        // The icon is read from the database on every bind rather than kept in the holder. This
        // way a recycled row never shows another product's cart state: red when the product is in
        // the cart, green when it is not.
        if (dbHelper.checkCart(item.getSku(),item.getSite())){
            holder.cart.setImageResource(R.drawable.ic_add_shopping_cart_red);
        }else {
            holder.cart.setImageResource(R.drawable.ic_add_shopping_cart_green);
        }

        // This refresh runs once per bound row, so the count shows the database state even before
        // any tap.
        ProductList.item_cart.setText(String.valueOf(dbHelper.sumDetail(item.getSite())));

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
        public TextView text_price;
        public ImageView image;
        public ImageView cart;
        public LinearLayout add_cart;
        public LinearLayout lyt_parent;

        public ItemRowHolder(View view) {
            super(view);
            text=view.findViewById(R.id.text);
            text1=view.findViewById(R.id.text1);
            text_price=view.findViewById(R.id.text_address);
            image=view.findViewById(R.id.loginicon);
            cart=view.findViewById(R.id.cart);
            add_cart=view.findViewById(R.id.add_cart);
            text.setSelected(true);
            lyt_parent=view.findViewById(R.id.rootLayout);
        }
    }
}
