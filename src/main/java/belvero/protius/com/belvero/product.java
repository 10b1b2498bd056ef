/*
 * Gson maps the JSON keys product_id, name, price and image onto these public String fields; price
 * stays text and is parsed only where RedeemPoint compares it.
 */
package belvero.protius.com.belvero;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of the points catalogue. Serializable so DetailActivity can receive it as an extra.
 */
public class product implements Serializable {
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public String price;
    @SerializedName("image")
    public String image;
}
