package com.valsarex.deliveryboy.messainotificationdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Caches order rows in a separate database, LAPNotification1, whose column names end in 1. It
 * never shares a table with DatabaseHandler.
 */
public class Database_Order_Handler extends SQLiteOpenHelper {

    /**
     * Common Declaration
     */

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "LAPNotification1";



    /**
     * News table
     */
    public static final String TABLE_NEWS = "Notification_order";

    // Contacts Table Columns names
    private static final String KEY_ID = "id1";
    private static final String KEY_NAME = "name1";
    private static final String KEY_DATE = "body1";
    private static final String KEY_CODE = "image1";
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
         * News Table
         */
        String CREATE_TABLE_NEWS = "CREATE TABLE " + TABLE_NEWS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_NAME + " TEXT," + KEY_DATE + " TEXT," + KEY_CODE + " TEXT," + KEY_LINK + " TEXT,"+ KEY_SEEN + " TEXT," + KEY_DATEFORMAT + " TEXT," + KEY_mode_of_payment + " TEXT" + ")";
        // Index 7 in the cursor is mode_of_payment, the eighth column created here.
        db.execSQL(CREATE_TABLE_NEWS);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        // Create tables again
        onCreate(db);
    }



    public void addContact_OrederList(Order_list order_list) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Order fields go into reused columns: orderid into name1, distance into body1, total into
        // image1, booking time into link1, status into is_seen1, and order into dateformat1.
        values.put(KEY_NAME, order_list.getOrderid());
        values.put(KEY_DATE, order_list.getDistance());
        values.put(KEY_CODE, order_list.getTotal_amount());
        values.put(KEY_LINK, order_list.getBooking_time());
        // is_seen1 holds the order status as given. setSeen overwrites it with "Y", and
        // getContactsCount counts rows by that value.
        values.put(KEY_SEEN, order_list.getOrder_status());
        values.put(KEY_DATEFORMAT, order_list.getOrder());
        values.put(KEY_mode_of_payment, order_list.getMode_of_payment());

        db.insert(TABLE_NEWS, null, values);
        // Inserting Row
    }

    public void setSeen(String title){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SEEN, "Y");
        // Every row whose name1, the order id, equals the argument is updated.
        String where = KEY_NAME + "= ? ";
        String[] whereArgs = {title};
        db.update(TABLE_NEWS, values, where, whereArgs);
    }

    public News getSeen(String title){
        News news = new News();
        String query = "SELECT * FROM "+ TABLE_NEWS + " WHERE "+ KEY_NAME + "= ? ";
        String[] values = {title};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query,values );
        if ( c != null && c.moveToFirst() ) {
            // Index 5 is is_seen1, which holds the stored order status or "Y".
            news.setSeen(c.getString(5));
        }
        if (c != null) {
            c.close();
        }
        return news;
    }


    // Getting All Contacts
    public ArrayList<Order_list> getAllContacts(String TABLENAME) {
        ArrayList<Order_list> order_lists = new ArrayList<Order_list>();
        // Select All Query; the table name is quoted as an identifier
        String selectQuery = "SELECT  * FROM \"" + TABLENAME.replace("\"", "\"\"") + "\" ORDER BY id1 ASC";
        // Rows come back oldest first, ordered by id1 ASC.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Order_list contact = new Order_list();
                // Index 0 is the row id; the order's fields start at index 1.
                contact.setOrderid(cursor.getString(1));
                contact.setDistance(cursor.getString(2));
                contact.setTotal_amount(cursor.getString(3));
                contact.setBooking_time(cursor.getString(4));
                contact.setOrder_status(cursor.getString(5));
                contact.setOrder(cursor.getString(6));
                contact.setMode_of_payment(cursor.getString(7));


                // Adding contact to list
                order_lists.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return order_lists;
    }


    // Getting Contacts Count
    public int getContactsCount(String Seen) {
        String countQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE "+ KEY_SEEN + "= ? ";
        String[] values = {Seen};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,values );
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteAllNews(String orderid){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NEWS );
        db.close();
    }


    /**
     * Removes all rows whose name1 matches and returns true if at least one was deleted.
     */
    public boolean deleteTitle(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NEWS,  KEY_NAME + "=?", new String[]{name}) > 0;
    }

}
