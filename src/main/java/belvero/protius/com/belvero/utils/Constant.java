/*
 * Holds static configuration and shared mutable state for the app's screens. Endpoint and
 * promotion URLs are built once by concatenation during class initialization. Fields such as toko,
 * email, code and chechout_finish are read and written at runtime, for example by the checkout
 * sheet.
 */
package belvero.protius.com.belvero.utils;

public class Constant {

    public static String dashboard = "dashboard?key=acc&acckey=acc";
    private static String baseUrl = "http://store.example";

    public static String ONLINE_SERVER = "http://203.0.113.20:8080/erp/api/";
    public static String EndPoint = "http://203.0.113.10:8080";
    /**
     * Computed once from EndPoint, so reassigning EndPoint later leaves this unchanged; callers
     * append the encoded VIP number to it.
     */
    public static String CEK_VIP = EndPoint+"/uploads/android/cek.php?txtPoint=";

    public static String myChandra = "protius.com.ecommerce";

    public static String sid;


    public static String promo_market_weekly = baseUrl+"/get-promotion-supermarket-weekly";
    public static String promo_market_monthly = baseUrl+"/get-promotion-supermarket-monthly";

    public static String promo_depstore_weekly = baseUrl+"/get-promotion-department-store-weekly";
    public static String promo_depstore_monthly = baseUrl+"/get-promotion-department-store-monthly";

    public static String promo_elektronik_weekly = baseUrl+"/get-promotion-chandra-elektronik-weekly";
    public static String promo_elektronik_monthly = baseUrl+"/get-promotion-chandra-elektronik-monthly";

    /**
     * Stays null until assigned; it is passed to tools.orderno when the order number is built.
     */
    public static String code = null;

    public static boolean chechout_finish = false;
    public static String toko;
    public static String email;
    public static String card_no;
    public static String url;
}
