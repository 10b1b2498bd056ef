/*
 * Static helpers for an Android app: number formatting, current-time stamps, a regex email check,
 * toasts, status bar colouring, and a numeric token built from a string and an eight-digit salt.
 * The methods share no state. Only challengToken calls another helper: the private letterToDigit
 * turns each input character into one digit before the token arithmetic runs. The date helpers
 * create a new formatter on each call and use the device's default locale and time zone.
 */
package belvero.protius.com.belvero.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class tools {

    /**
     * Formats with US grouping and decimal separators, e.g. 1234567 becomes "1,234,567"; the
     * String result is returned as Object.
     */
    public static Object numberFormat(Object num){
        return NumberFormat.getInstance(Locale.US).format(num);
    }
    public static String today(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }
    /**
     * Appends a 12-digit timestamp with one-second resolution to the key, so two calls with the
     * same key in the same second give the same value.
     */
    public static String orderno(String key){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
        return key + format.format(date);
    }

    public static String Calendar(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy");
        return format.format(date);

    }
    public static String formatDate(Date date,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);

    }
    public static String Createat(){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);

    }

    /**
     * String.matches needs the whole address to match, not just part of it; a null email throws.
     */
    public static boolean emailCheck(String email){
        String email_valid_regex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
        return email.matches(email_valid_regex);
    }

    public static void shortToast(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void setStatusBarColor(String color, Window window){
        if(Build.VERSION.SDK_INT>=21) {    //android 5.x
            // parseColor throws IllegalArgumentException for a colour string it does not
            // recognise.
            int colorHexa = Color.parseColor(color);
            // When the colour and the navigation bar are both opaque black, the flag is cleared so
            // the system draws its default bars; otherwise the window must draw bar backgrounds
            // for setStatusBarColor to take effect.
            if(colorHexa == 0xff000000 && window.getNavigationBarColor() == 0xff000000){
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(colorHexa);
        }
    }

    // Maps a single character to its digit weight; anything not listed is parsed as a number.
    private static int letterToDigit(String s){
        int digit;
        switch (s.toLowerCase()) {
            case "a":
            case "q":
                digit = 1;
                break;
            case "b":
            case "n":
            case "u":
            case "z":
                digit = 2;
                break;
            case "c":
            case "0":
            case "v":
            case "x":
                digit = 3;
                break;
            case "e":
            case "k":
                digit = 4;
                break;
            case "f":
            case "m":
                digit = 5;
                break;
            case "g":
            case "s":
                digit = 6;
                break;
            case "h":
            case "r":
            case "w":
                digit = 7;
                break;
            case "i":
            case "y":
                digit = 8;
                break;
            case "j":
            case "l":
            case "p":
            case "t":
                digit = 9;
                break;
            default:
                // A digit character not listed above parses to itself; any other letter or symbol
                // throws NumberFormatException.
                digit = Integer.parseInt(s);

        }
        return digit;
    }

    public static int challengToken(String from, int salt) {
        // The salt's decimal form must have at least eight digits; its first four digit pairs
        // become d, c, b and a.
        int d = Integer.parseInt(String.valueOf(salt).substring(0,2));
        int c = Integer.parseInt(String.valueOf(salt).substring(2,4));
        int b = Integer.parseInt(String.valueOf(salt).substring(4,6));
        int a = Integer.parseInt(String.valueOf(salt).substring(6,8));
        String x = "";
        String y = "";

        // Each character adds exactly one digit, so x has as many digits as from has characters;
        // from needs at least 14 characters for the reads at offset i+6 below.
        for (int i = 0; i < from.length(); i++) {
            x += letterToDigit(from.substring(i,i+1));
        }

        for(int i = 0;i<8;i++){
            int n = Integer.parseInt(x.substring(i+6,i+7));
            // n starts from digit i+6 of x, then each digit of x adds digit*c + b*a.
            for(int j = 0;j<x.length();j++){
                n += Integer.parseInt(x.substring(j,j+1)) * c + b * a;
            }
            int result = 1;
            // Multiplies together the nonzero decimal digits of n: n = 405 gives 4*5 = 20.
            for (int k = 0; k < String.valueOf(n).length(); k++){
                int item = Integer.parseInt(String.valueOf(n).substring(k,k+1));
                if (item != 0){
                    result = result * item;
                }
            }
            // Reduces the product to one digit: with d = 13, 20 % 13 = 7; with d = 50, 20 % 50 =
            // 20, then 20 % 10 = 0.
            if(result % d >= 10){
                result = result % d % 10;
            }
            else {
                result = result % d;
            }
            y += String.valueOf(result);
        }

        // y holds eight single digits; parseInt drops a leading zero.
        return Integer.parseInt(y);

    }
}
