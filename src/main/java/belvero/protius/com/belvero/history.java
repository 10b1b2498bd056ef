/*
 * Gson-mapped entry with the Location, Date and Total JSON keys, all kept as strings.
 */
package belvero.protius.com.belvero;

import com.google.gson.annotations.SerializedName;

public class history {
    @SerializedName("Location")
    public String Location;
    @SerializedName("Date")
    public String date;
    @SerializedName("Total")
    public String Total;
}
