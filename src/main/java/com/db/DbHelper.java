/*
 * Opens the app's SQLite database through SQLiteOpenHelper and, when the database is first
 * created, builds a favorites table that pairs an auto-incremented id with a restaurant id.
 */
package com.db;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    final static String 	TAG 			= DbHelper.class.getSimpleName();
    final static int 		DB_VERSION  	= 1;
    final static String 	DB_NAME 		= "tupaidb";

    /**
     * The Activity this helper was built for; held only as long as the helper itself.
     */
    Activity activity;

    public DbHelper(Activity a) {
        // The base helper receives the application context rather than the Activity itself;
        // DB_VERSION 1 means onUpgrade runs only after that constant is raised.
        super(a.getApplicationContext(), DB_NAME, null, DB_VERSION);

        activity = a;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Favorites Table
        db.execSQL("CREATE TABLE IF NOT EXISTS favorites(" +
                "favorite_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "restaurant_id INTEGER" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
