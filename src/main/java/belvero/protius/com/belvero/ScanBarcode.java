/*
 * Lists the cards stored in DatabaseHelper in a vertical RecyclerView and shows CF when the button
 * is clicked. getCardList is static and uses the static cardList, so any caller can refresh the
 * list, but only after onCreate has bound cardList.
 */
package belvero.protius.com.belvero;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvero.protius.com.belvero.adapter.CardAdaptor;
import belvero.protius.com.belvero.db.DatabaseHelper;
import belvero.protius.com.belvero.fragment.CardFragment;

/**
 * The saved cards. A row opens the point check for its card; the button opens CF, the add-card
 * dialog, which reloads this list through getCardList once a card is stored.
 */
public class ScanBarcode extends AppCompatActivity {
    /**
     * A new CardFragment is made on each onCreate; every click shows that same instance under the
     * tag "CF".
     */
    public static CardFragment CF;
    static RecyclerView cardList;
    Button addCardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
        getSupportActionBar().setTitle("Kartu VIP Saya");
        cardList = findViewById(R.id.card_list);
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        addCardButton = findViewById(R.id.add_card_button);
        CF = new CardFragment();
        getCardList(this);

        addCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CF.show(getSupportFragmentManager(), "CF");
            }
        });
    }

    /**
     * Builds a fresh DatabaseHelper and a fresh adapter on every call, so the list reflects
     * getDetail at that moment instead of being updated in place.
     */
    public static void getCardList(Context context) {
        cardList.setAdapter(new CardAdaptor(context, new DatabaseHelper(context).getDetail()));
    }
}
