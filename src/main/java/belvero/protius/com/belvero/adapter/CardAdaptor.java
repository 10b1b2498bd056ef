/*
 * Binds card items into item_card rows, showing the card id in two text views and the customer
 * name, and choosing a card image from the member card id. Tapping a row opens the cekpoint
 * activity with the card id in the "bar" extra.
 */
package belvero.protius.com.belvero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.cekpoint;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.items.card;

public class CardAdaptor extends RecyclerView.Adapter<CardAdaptor.ItemRowHolder>{
    private ArrayList<card> cards;
    private Context context;
    View lastView;
    DatabaseHelper dbHelper;

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView textName;
        public TextView text;
        public TextView text1;
        public ImageView image;
        public LinearLayout lyt_parent;



        public ItemRowHolder(View view) {
            super(view);
            text=view.findViewById(R.id.text);
            text1=view.findViewById(R.id.text1);
            textName = view.findViewById(R.id.title);
            image=view.findViewById(R.id.iconImage);
            // Selecting the text view is what lets an Android marquee scroll, if the layout sets
            // ellipsize to marquee.
            text.setSelected(true);
            lyt_parent=view.findViewById(R.id.rootLayout);
        }
    }


    public CardAdaptor(Context context, ArrayList<card> cards) {
        this.cards = cards;
        this.context = context;
        dbHelper=new DatabaseHelper(this.context);
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        lastView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new ItemRowHolder(lastView);
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position)   {

        final card item = cards.get(position);

        holder.text.setText(item.getCard_id());
        holder.text1.setText(String.valueOf(item.getCard_id()));
        holder.textName.setText(item.getCustomer_name());

        // getMember_card_id must be non-null, since equals is called on it. VIP00001 and VIP00003
        // each get their own drawable, while VIP00002 and any other value share the vipori image.
        if(item.getMember_card_id().equals("VIP00002")){
            holder.image.setImageResource(R.drawable.vipori);
        } else if(item.getMember_card_id().equals("VIP00001")) {
            holder.image.setImageResource(R.drawable.vipbca);
        } else if(item.getMember_card_id().equals("VIP00003")) {
            holder.image.setImageResource(R.drawable.vipmandiri);
        } else {
            holder.image.setImageResource(R.drawable.vipori);
        }

        // The listener is set again on every bind because holders are recycled, and the captured
        // item makes a tap open the card shown now.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, cekpoint.class);
                i.putExtra("bar",item.getCard_id());
                context.startActivity(i);
            }
        });
    }



    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the RecyclerView shows no rows rather than throwing.
        return (null != cards ? cards.size() : 0);
    }

}
