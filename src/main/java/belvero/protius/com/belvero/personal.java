/*
 * Field mapping for one card holder record as parsed in cekpoint's lookup callback. Points and
 * dates are all kept as strings, and cekpoint swaps null date fields for its "0000-00-00" marker.
 */
package belvero.protius.com.belvero;

import com.google.gson.annotations.SerializedName;

public class personal {
    @SerializedName("name")
    public String name;
    @SerializedName("customer_point")
    public String customer_point;
    @SerializedName("status")
    public String status;
    @SerializedName("deleted")
    public String deleted;
    @SerializedName("card_id")
    public String card_id;
    @SerializedName("date_expired")
    public String date_expired;
    @SerializedName("last_transaction")
    public String last_transaction;
    @SerializedName("last_redeem")
    public String last_redeem;

}
