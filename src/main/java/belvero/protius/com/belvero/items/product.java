/*
 * A mutable holder for one orderable product. price and price_t are doubles and category is an
 * int, so unset values read as 0 rather than null, while qty stays a String. category and price_t
 * have only setters, so this class gives no way to read them back.
 */
package belvero.protius.com.belvero.items;

public class product {
    private String name;
    private String sku;
    private double price;
    private String photo;
    private String qty;
    private String site;
    private int category;
    private double price_t;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPrice_t(double price_t) {
        this.price_t = price_t;
    }
}
