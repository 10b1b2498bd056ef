/*
 * Reuses tab1's request and error handling unchanged. It differs only in the script named by
 * action() and in processFinish, which maps the response onto redeem objects instead of history.
 * Rows share tab1's listhistory layout and view ids, so the total column shows points in place of
 * rupiah.
 */
package belvero.protius.com.belvero.fragment;

import com.amigold.fundapter.BindDictionary;
import com.amigold.fundapter.FunDapter;
import com.amigold.fundapter.extractors.StringExtractor;
import com.kosalgeek.android.json.JsonConverter;

import java.util.ArrayList;

import belvero.protius.com.belvero.R;
import belvero.protius.com.belvero.redeem;

/**
 * The e-card's "Tukar poin" tab: the redemptions of the card in Constant.card_no.
 */
public class tab2 extends tab1 {

    @Override
    int action() {
        return R.string.Action_6;
    }

    @Override
    public void processFinish(String s) {
        ArrayList<redeem> redeems = new JsonConverter<redeem>().toArrayList(s, redeem.class);

        BindDictionary<redeem> dictRedeem = new BindDictionary<>();
        dictRedeem.addStringField(R.id.DateHistory, new StringExtractor<redeem>() {
            @Override
            public String getStringValue(redeem redeem, int position) {
                return redeem.date;
            }
        });
        dictRedeem.addStringField(R.id.TotalHistory, new StringExtractor<redeem>() {
            @Override
            public String getStringValue(redeem redeem, int position) {
                // Points get a suffix: a Total of 500 shows as "500 Poin".
                return redeem.Total + " Poin";
            }
        });
        dictRedeem.addStringField(R.id.LocationHistory, new StringExtractor<redeem>() {
            @Override
            public String getStringValue(redeem redeem, int position) {
                return redeem.Location;
            }
        });
        listView.setAdapter(new FunDapter<>(getActivity(), redeems, R.layout.listhistory, dictRedeem));
    }
}
