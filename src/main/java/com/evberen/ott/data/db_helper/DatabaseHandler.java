/*
 * Keeps a short list of recently watched channels, each with a language code, in a single SQLite
 * table. addRecentChannel first removes an existing row for the same channel id, then trims one
 * row once the table holds more than eleven, then inserts the new row, so a repeated channel comes
 * back under a new, higher auto-increment id instead of as a duplicate. Each helper opens and
 * closes the database on its own, so the steps run one after another rather than inside one
 * transaction.
 */
package com.evberen.ott.data.db_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper



{
    /*
    define global variables
     */
    private Context mContext;
    private static final String TAG = "DatabaseHandler";

    /**
     * Database version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Database Name
     */
    private static final String DATABASE_NAME = "evberen_tvapp";

    /**
     * Table Names
     */
    private static final String TABLE_RECENT_CHANNEL = "recent_channel";

    private static final String KEY_ID_AUTO = "id_auto";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_LANG_CODE = "lang_code";

   



    /**
     * Drop database table
     */
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    // SQL query to create table for Channel.
    private static final String CREATE_TABLE_RECENT_CHANNEL = "CREATE TABLE "
            + TABLE_RECENT_CHANNEL + "(" + KEY_ID_AUTO + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_CHANNEL_ID + " INTEGER, " + KEY_LANG_CODE + " TEXT " + ")";

   



    /**
     * Constructor to initialize the database context.
     * @param context Application Context
     */
    public DatabaseHandler(Context context) {
        // The null factory selects the default cursor; raising DATABASE_VERSION makes the
        // framework call onUpgrade on the next open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }



    /**
     * To create tables
     *
     * @param db database holder
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_RECENT_CHANNEL);
       
    }

    /**
     * Upgrade database to new table
     *
     * @param db         database holder
     * @param oldVersion Old Version of database
     * @param newVersion New Version of database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading drops the table outright, so stored recent channels are lost and onCreate
        // rebuilds it empty.
        db.execSQL(DROP_TABLE + TABLE_RECENT_CHANNEL);
       
        onCreate(db);
    }

    
     //*****************************************************************************************//
     // Recent Channel DB Helper
     //*****************************************************************************************//


    public void addRecentChannel(int iChannelId, String langCode) 
    {
        deleteExistingRecentChannel(iChannelId);

        // Example: with 12 rows stored the count exceeds 11, one row is removed and the insert
        // brings the total back to 12; with 11 rows nothing is removed and the insert makes 12.
        if(getRecentChannelCount() > 11) {
            deleteLastRecentChannel();
        }

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CHANNEL_ID, iChannelId);
        values.put(KEY_LANG_CODE, langCode);

        db.insert(TABLE_RECENT_CHANNEL, null, values);
        db.close();
    }

    private void deleteLastRecentChannel() {
        SQLiteDatabase db = this.getReadableDatabase();
        // With no ORDER BY, LIMIT 1 takes whichever row SQLite returns first; column 0 is id_auto
        // because it is the only selected column.
        Cursor lastEntry = db.rawQuery("SELECT " + KEY_ID_AUTO + " FROM " + TABLE_RECENT_CHANNEL + " LIMIT 1", null);
        if (lastEntry.getCount() == 0) 
        {
            lastEntry.close();
            return;
        }
        lastEntry.moveToFirst();
        // id_auto is read back as a string and parsed to int before being passed to
        // deleteRecentChannel.
        deleteRecentChannel(Integer.parseInt(lastEntry.getString(0)));
        lastEntry.close();
        db.close();
    }

    private void deleteExistingRecentChannel(int iChannelId) 
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Passing null for columns selects every column, so getString(0) below reads id_auto, the
        // first column declared in CREATE_TABLE_RECENT_CHANNEL.
        Cursor lastEntry = db.query(TABLE_RECENT_CHANNEL, null,
                KEY_CHANNEL_ID + "=?",
                new String[]{String.valueOf(iChannelId)}, null, null, null, null);
        if (lastEntry.getCount() == 0) {
            lastEntry.close();
            return;
        }
        // Only the first matching row is removed; addRecentChannel runs this before each insert,
        // so at most one row per channel id is expected.
        lastEntry.moveToFirst();
        deleteRecentChannel(Integer.parseInt(lastEntry.getString(0)));
        lastEntry.close();
        db.close();
    }

    public int getRecentChannelCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The count comes from loading every row into a cursor and reading its size.
        Cursor query = db.rawQuery("SELECT * FROM " + TABLE_RECENT_CHANNEL, null);
        int count = query.getCount();
        query.close();
        db.close();
        return count;
    }


    public void deleteRecentChannel(int id) 
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by the auto-increment key, not by channel id.
        db.delete(TABLE_RECENT_CHANNEL, KEY_ID_AUTO + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    

    
     
}
