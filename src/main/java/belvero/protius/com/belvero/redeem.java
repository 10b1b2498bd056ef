/*
 * Gson-mapped entry with the same Location, Date and Total keys as history, all kept as strings.
 */
package belvero.protius.com.belvero;

import com.google.gson.annotations.SerializedName;

public class redeem {
    @SerializedName("Location")
    public String Location;
    @SerializedName("Date")
    public String date;
    @SerializedName("Total")
    public String Total;
}
