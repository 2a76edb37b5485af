/*
 * SQLite store for received notifications, kept in a single table inside the "LAPNotification"
 * database. addNews inserts a row marked unseen ("N"), setSeen flips matching rows to "Y", and
 * getSeen and getNewsCount read that flag back. getAllNews returns rows newest first. The methods
 * that read rows use fixed column positions, so they depend on the column order written in
 * onCreate.
 */
package com.valsarex.deliveryboy.messainotificationdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Common Declaration
     */

    private static final int DATABASE_VERSION = 1;
    /**
     * Raising DATABASE_VERSION above triggers onUpgrade, which drops and recreates the table and
     * discards every stored notification.
     */
    private static final String DATABASE_NAME = "LAPNotification";



    /**
     * News table
     */
    public static final String TABLE_NEWS = "Notification";

    // Notification table column names
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_BODY = "body";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_LINK = "link";
    private static final String KEY_SEEN = "is_seen";
    private static final String KEY_DATEFORMAT = "dateformat";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         * News Table
         */
        String CREATE_TABLE_NEWS = "CREATE TABLE " + TABLE_NEWS + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_NAME + " TEXT," + KEY_BODY + " TEXT," + KEY_IMAGE + " TEXT," + KEY_LINK + " TEXT,"+ KEY_SEEN + " TEXT," + KEY_DATEFORMAT + " TEXT" + ")";
        // The column order here fixes the cursor indexes used below: 0 id, 1 name, 2 body, 3
        // image, 4 link, 5 is_seen, 6 dateformat.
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



    public void addNews(News news) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, news.getTitle());
        values.put(KEY_BODY, news.getMessages());
        values.put(KEY_IMAGE, news.getImage());
        values.put(KEY_LINK, news.getLink());
        // Every new notification starts unseen, so getNewsCount("N") counts it until setSeen marks
        // it.
        values.put(KEY_SEEN, "N");
        values.put(KEY_DATEFORMAT, news.getDateformat());

        db.insert(TABLE_NEWS, null, values);
        // Inserting Row
    }

    public void setSeen(String title){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SEEN, "Y");
        // Matches on name, so all rows that share one title are marked seen together.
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
            // Index 5 is is_seen. Only the first row with this title is read, and only its seen
            // flag is copied; this method sets no other field on the returned News.
            news.setSeen(c.getString(5));
        }
        if (c != null) {
            c.close();
        }
        return news;
    }


    // Getting all notifications
    public ArrayList<News> getAllNews(String TABLENAME) {
        ArrayList<News> newsList = new ArrayList<News>();
        // Select All Query; the table name is quoted as an identifier
        String selectQuery = "SELECT  * FROM \"" + TABLENAME.replace("\"", "\"\"") + "\" ORDER BY id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // The loop runs only when moveToFirst found a row, so an empty table yields an empty
            // list.
            do {
                News news = new News();
                news.setId(cursor.getString(0));
                news.setTitle(cursor.getString(1));
                news.setMessages(cursor.getString(2));
                news.setImage(cursor.getString(3));
                news.setLink(cursor.getString(4));
                news.setSeen(cursor.getString(5));
                news.setDateformat(cursor.getString(6));

                // Adding it to the list
                newsList.add(news);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return the list
        return newsList;
    }


    // Counting notifications by seen value
    public int getNewsCount(String Seen) {
        String countQuery = "SELECT  * FROM " + TABLE_NEWS + " WHERE "+ KEY_SEEN + "= ? ";
        String[] values = {Seen};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery,values );
        // Fetches all matching rows and returns the cursor's row count; for example, three rows
        // with is_seen "N" give 3 for getNewsCount("N").
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deleteAllNews(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NEWS);
        // Closes the database after the delete; the next getWritableDatabase or
        // getReadableDatabase call on this helper opens it again.
        db.close();
    }

}
