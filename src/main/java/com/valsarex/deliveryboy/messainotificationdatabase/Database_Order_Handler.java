/*
 * SQLite store for orders in a separate "LAPNotification1" database, using a notification-shaped
 * table whose columns carry order fields. addOrder writes an Order_list row and getAllOrders reads
 * rows back into Order_list objects, oldest first. setSeen overwrites the status column with "Y",
 * getOrdersCount counts rows by that column, and deleteOrder and deleteAllOrders remove rows.
 * Reads use fixed column positions, so addOrder, getAllOrders and the column order in onCreate
 * must change together.
 */
package com.valsarex.deliveryboy.messainotificationdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class Database_Order_Handler extends SQLiteOpenHelper {

    /**
     * Common Declaration
     */

    private static final int DATABASE_VERSION = 1;
    /**
     * This is its own database file, so the orders table and the notification table in
     * DatabaseHandler each keep their own schema version and upgrade.
     */
    private static final String DATABASE_NAME = "LAPNotification1";



    /**
     * Orders table
     */
    public static final String TABLE_ORDERS = "Notification_order";

    // Orders table column names
    private static final String KEY_ID = "id1";
    private static final String KEY_NAME = "name1";
    private static final String KEY_BODY = "body1";
    private static final String KEY_IMAGE = "image1";
    private static final String KEY_LINK = "link1";
    private static final String KEY_SEEN = "is_seen1";
    private static final String KEY_DATEFORMAT = "dateformat1";
    private static final String KEY_mode_of_payment = "mode_of_payment";


    public Database_Order_Handler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         * Orders Table
         */
        String CREATE_TABLE_ORDERS = "CREATE TABLE " + TABLE_ORDERS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_NAME + " TEXT," + KEY_BODY + " TEXT," + KEY_IMAGE + " TEXT," + KEY_LINK + " TEXT,"+ KEY_SEEN + " TEXT," + KEY_DATEFORMAT + " TEXT," + KEY_mode_of_payment + " TEXT" + ")";
        // Column positions: 0 id1, 1 name1 (order id), 2 body1 (distance), 3 image1 (total
        // amount), 4 link1 (booking time), 5 is_seen1 (status), 6 dateformat1 (order), 7
        // mode_of_payment.
        db.execSQL(CREATE_TABLE_ORDERS);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        // Create tables again
        onCreate(db);
    }



    public void addOrder(Order_list order_list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Order fields go into columns named for notification data; this pairing must match the
        // indexes read back in getAllOrders.
        values.put(KEY_NAME, order_list.getOrderid());
        values.put(KEY_BODY, order_list.getDistance());
        values.put(KEY_IMAGE, order_list.getTotal_amount());
        values.put(KEY_LINK, order_list.getBooking_time());
        // is_seen1 holds the order status as given. setSeen overwrites it with "Y", and
        // getOrdersCount counts rows by that value.
        values.put(KEY_SEEN, order_list.getOrder_status());
        values.put(KEY_DATEFORMAT, order_list.getOrder());
        values.put(KEY_mode_of_payment, order_list.getMode_of_payment());

        db.insert(TABLE_ORDERS, null, values);
        // Inserting Row
    }

    public void setSeen(String title){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SEEN, "Y");
        // name1 holds the order id, so this marks every row for that order id and replaces its
        // stored status with "Y".
        String where = KEY_NAME + "= ? ";
        String[] whereArgs = {title};
        db.update(TABLE_ORDERS, values, where, whereArgs);
    }

    public News getSeen(String title){
        News news = new News();
        String query = "SELECT * FROM "+ TABLE_ORDERS + " WHERE "+ KEY_NAME + "= ? ";
        String[] values = {title};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query,values );
        if ( c != null && c.moveToFirst() ) {
            // Index 5 is is_seen1, so the returned News carries the order's current status, or
            // "Y", taken from the first row with that order id.
            news.setSeen(c.getString(5));
        }
        if (c != null) {
            c.close();
        }
        return news;
    }


    // Getting all orders
    public ArrayList<Order_list> getAllOrders(String TABLENAME) {
        ArrayList<Order_list> order_lists = new ArrayList<Order_list>();
        // Select All Query; the table name is quoted as an identifier
        String selectQuery = "SELECT  * FROM \"" + TABLENAME.replace("\"", "\"\"") + "\" ORDER BY id1 ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Order_list order = new Order_list();
                // Index 0 is the row id; the order's fields start at index 1.
                order.setOrderid(cursor.getString(1));
                order.setDistance(cursor.getString(2));
                order.setTotal_amount(cursor.getString(3));
                order.setBooking_time(cursor.getString(4));
                order.setOrder_status(cursor.getString(5));
                order.setOrder(cursor.getString(6));
                order.setMode_of_payment(cursor.getString(7));


                // Adding it to the list
                order_lists.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return the list
        return order_lists;
    }


    // Counting orders by their is_seen1 value
    public int getOrdersCount(String Seen) {
        String countQuery = "SELECT  * FROM " + TABLE_ORDERS + " WHERE "+ KEY_SEEN + "= ? ";
        String[] values = {Seen};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,values );
        // Counts rows whose is_seen1 exactly equals the argument; with three rows of which setSeen
        // has marked one, getOrdersCount("Y") returns 1.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteAllOrders(String orderid){
        SQLiteDatabase db = this.getWritableDatabase();
        // Empties the whole orders table and then closes the database; the helper reopens it on
        // the next get call.
        db.execSQL("delete from "+ TABLE_ORDERS );
        db.close();
    }


    public boolean deleteOrder(String orderid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose name1 equals the order id. Returns true if at least one row was
        // deleted and false if none matched.
        return db.delete(TABLE_ORDERS,  KEY_NAME + "=?", new String[]{orderid}) > 0;
    }

}
