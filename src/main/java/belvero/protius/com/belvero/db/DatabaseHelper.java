/*
 * Keeps a local SQLite store with three tables: member for saved cards, buyer for one customer
 * profile kept under id 1, and cart for line items grouped by site. Callers insert through
 * addData, change cart rows or the buyer row through updateData and updateMember, and delete
 * through DeleteData or DeleteDataCart. The query methods read rows back as item objects, counts
 * or totals. Every read method closes both its cursor and the database before returning, while the
 * write methods leave the database open. The tables declare no primary keys, so duplicate rows are
 * only avoided when callers check first, as CardFragment does with getCardById.
 */
package belvero.protius.com.belvero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import belvero.protius.com.belvero.items.buyer;
import belvero.protius.com.belvero.items.card;
import belvero.protius.com.belvero.items.product;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    public static final int DATABASE_VERSION = 6;

    // Database Name
    public static final String DATABASE_NAME = "vip.sql.chandra";
    /**
     * Table names are public so that callers can pass them to addData, updateData and the delete
     * methods.
     */
    public static final String TABLE_MEMBER = "member";
    public static final String TABLE_CART = "cart";
    public static final String TABLE_BUYER = "buyer";


    // Table Columns names
    public static final String KEY_QTY = "qty";
    /**
     * Column names are shared by the CREATE statements here and by the ContentValues keys that
     * callers build; a caller that uses a literal name must match these strings exactly.
     */
    public static final String KEY_CSID = "csid";
    public static final String KEY_CARD_ID = "card_id";
    public static final String KEY_CARD_TYPE = "type";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_NAME = "name";
    public static final String KEY_SKU = "sku";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_SITE = "site";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PRICE_T = "total_price";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_KTP = "ktp";
    public static final String KEY_CUSTOMER_NAME = "customer_name";
    public static final String KEY_VIP = "vip";
    public static final String KEY_HP = "hp";
    public static final String KEY_ADDRESS = "alamat";
    public static final String KEY_ID = "id";

    /**
     * Android creates the database file on first open and calls onCreate, or calls onUpgrade when
     * the stored version is lower than DATABASE_VERSION.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // In the cart table, qty is stored as TEXT while price and total_price are INTEGER. getQty
        // and getCart read them back with getInt, getString and getDouble, relying on SQLite's
        // type conversion.
        String CREATE_MEMBER_TABLE = "CREATE TABLE " + TABLE_MEMBER +
                "(" +
                KEY_CSID + " TEXT," +
                KEY_CARD_ID + " TEXT," +
                KEY_CARD_TYPE + " TEXT," +
                KEY_MOBILE + " TEXT," +
                KEY_NAME + " TEXT" +
                ")";
        db.execSQL(CREATE_MEMBER_TABLE);

        String CREATE_BUYER_TABLE = "CREATE TABLE " + TABLE_BUYER +
                "(" +
                KEY_KTP + " TEXT," +
                KEY_CUSTOMER_NAME + " TEXT," +
                KEY_ADDRESS + " TEXT," +
                KEY_HP + " TEXT," +
                KEY_VIP + " TEXT," +
                KEY_ID + " INTEGER" +
                ")";
        db.execSQL(CREATE_BUYER_TABLE);

        String CREATE_CART_TABLE = "CREATE TABLE " + TABLE_CART +
                "(" +
                KEY_SKU + " TEXT," +
                KEY_PRODUCT_NAME + " TEXT," +
                KEY_SITE + " TEXT," +
                KEY_PRICE + " INTEGER," +
                KEY_PRICE_T + " INTEGER," +
                KEY_PHOTO + " TEXT," +
                KEY_QTY + " TEXT" +
                ")";
        db.execSQL(CREATE_CART_TABLE);

    }

    /**
     * Each upgrade drops all three tables and recreates them empty, so saved cards, the buyer
     * profile and cart contents are discarded rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUYER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);

        onCreate(db);
    }

    /**
     * Returns true when at least one member row has the given card id; moveToFirst returns false
     * on an empty result.
     */
    public boolean getCardById(String cardId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String checkQuery = "SELECT " + KEY_CARD_ID + " FROM " + TABLE_MEMBER + " WHERE " + KEY_CARD_ID + "=? ";
        Cursor c = db.rawQuery(checkQuery, new String[]{cardId});
        boolean isExist = c.moveToFirst();

        c.close();
        db.close();

        return isExist;
    }

    /**
     * Both sku and site must match, so the same sku under another site counts as absent.
     */
    public boolean checkCart(String sku, String site) {
        SQLiteDatabase db = this.getWritableDatabase();
        String checkQuery = "SELECT " + KEY_SKU + " FROM " + TABLE_CART + " WHERE " + KEY_SKU + "=? and " + KEY_SITE + "=? ";
        Cursor c = db.rawQuery(checkQuery, new String[]{String.valueOf(sku), String.valueOf(site)});

        boolean isExist = c.moveToFirst();

        c.close();
        db.close();

        return isExist;
    }

    /**
     * Only the row with id 1 counts, so a buyer row stored under any other id makes this return
     * false.
     */
    public boolean checkMember() {
        SQLiteDatabase db = this.getWritableDatabase();
        String checkQuery = "SELECT * FROM " + TABLE_BUYER + " WHERE " + KEY_ID + "=1";
        Cursor c = db.rawQuery(checkQuery, null);
        boolean isExist = c.moveToFirst();

        c.close();
        db.close();

        return isExist;
    }

    /**
     * strQuery is SQLite's nullColumnHack argument, not a query. insert returns the new row id, or
     * -1 on failure.
     */
    public long addData(String tblname, ContentValues objDB, String strQuery) {
        SQLiteDatabase db = getWritableDatabase();
        return db.insert(tblname, strQuery, objDB);
    }

    /**
     * Changes every row of tblname that matches both sku and site and returns how many rows
     * changed; 0 means no such row existed.
     */
    public long updateData(String tblname, ContentValues objDB, String sku, String site) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(tblname, objDB, KEY_SKU + "=? and " + KEY_SITE + "=?", new String[]{String.valueOf(sku), String.valueOf(site)});
    }

    /**
     * Always targets the row with id 1. If no such row exists it returns 0 and inserts nothing.
     */
    public long updateMember(String tblname, ContentValues objDB) {
        SQLiteDatabase db = getWritableDatabase();
        return db.update(tblname, objDB, KEY_ID + "=1", null);
    }

    /**
     * Returns the number of rows deleted that matched both sku and site.
     */
    public int DeleteData(String tblname, String sku, String site) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(tblname, KEY_SKU + "=? and " + KEY_SITE + "=?", new String[]{String.valueOf(sku), String.valueOf(site)});
    }

    /**
     * Empties the cart for one site and leaves other sites' rows untouched.
     */
    public int DeleteDataCart(String tblname, String site) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(tblname, KEY_SITE + "=?", new String[]{String.valueOf(site)});
    }

    /**
     * Counts cart lines, not quantities: three rows for a site, each with qty "2", give 3. count()
     * always yields one row, so a site with no rows returns 0.
     */
    public int sumDetail(String site) {
        int result = 0;
        String selectQuery = "SELECT count(" + KEY_SKU + ") as " + KEY_SKU + " FROM " + TABLE_CART + " WHERE " + KEY_SITE + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site)});

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_SKU));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * qty is TEXT, but getInt converts it, so "3" becomes 3. If several rows match, only the first
     * is read, and no match gives 0.
     */
    public int getQty(String site, String sku) {
        int qty = 0;
        String selectQuery = "SELECT " + KEY_QTY + " as " + KEY_QTY + " FROM " + TABLE_CART + " WHERE " + KEY_SITE + "=? and " + KEY_SKU + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site), String.valueOf(sku)});

        if (cursor.moveToFirst()) {
            qty = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_QTY));
        }
        cursor.close();
        db.close();
        return qty;
    }

    /**
     * Adds total_price over all of the site's rows and reads the sum as an int; for example, rows
     * of 5000 and 12000 give 17000.
     */
    public int sumTotal(String site) {
        int result = 0;
        String selectQuery = "SELECT sum(" + KEY_PRICE_T + ") as " + KEY_PRICE_T + " FROM " + TABLE_CART + " WHERE " + KEY_SITE + "=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site)});

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PRICE_T));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Reads every member row. The type column is copied into member_card_id.
     */
    public ArrayList<card> getDetail() {
        ArrayList<card> cards = new ArrayList<>();

        String selectQuery = "SELECT * " + " FROM " + TABLE_MEMBER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                card item = new card();

                item.setCustomer_id(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CSID)));
                item.setCustomer_name(cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)));
                item.setCard_id(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_ID)));
                item.setMobile(cursor.getString(cursor.getColumnIndexOrThrow(KEY_MOBILE)));
                item.setMember_card_id(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_TYPE)));

                cards.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cards;
    }

    /**
     * Returns the site's rows in the order SQLite yields them. The price fields come back as
     * doubles from INTEGER columns.
     */
    public ArrayList<product> getCart(String site) {
        ArrayList<product> cartItems = new ArrayList<>();

        String selectQuery = "SELECT * " + " FROM " + TABLE_CART + " where " + KEY_SITE + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(site)});

        if (cursor.moveToFirst()) {
            do {
                product item = new product();

                item.setSku(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SKU)));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PRODUCT_NAME)));
                item.setPrice(cursor.getDouble(cursor.getColumnIndexOrThrow(KEY_PRICE)));
                item.setSite(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SITE)));
                item.setQty(cursor.getString(cursor.getColumnIndexOrThrow(KEY_QTY)));
                item.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHOTO)));
                item.setPrice_t(cursor.getDouble(cursor.getColumnIndexOrThrow(KEY_PRICE_T)));

                cartItems.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return cartItems;
    }

    /**
     * Reads only rows with id 1, so the list normally holds at most one buyer.
     */
    public ArrayList<buyer> getMember() {
        ArrayList<buyer> members = new ArrayList<>();

        String selectQuery = "SELECT * " + " FROM " + TABLE_BUYER + " where " + KEY_ID + "=1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                buyer member = new buyer();

                member.setKtp(cursor.getString(cursor.getColumnIndexOrThrow(KEY_KTP)));
                member.setName(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CUSTOMER_NAME)));
                member.setVip(cursor.getString(cursor.getColumnIndexOrThrow(KEY_VIP)));
                member.setHp(cursor.getString(cursor.getColumnIndexOrThrow(KEY_HP)));
                member.setAddress(cursor.getString(cursor.getColumnIndexOrThrow(KEY_ADDRESS)));

                members.add(member);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return members;
    }
}
