/*
 * Gson-mapped quantity and name strings; it is Serializable so it can travel in Intent extras.
 */
package belvero.protius.com.belvero;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class location implements Serializable {
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("name")
    public String name;
}
