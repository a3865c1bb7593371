/*
 * Creates the local SQLite database for an ad SDK's file downloads. SQLiteOpenHelper calls
 * onCreate when the file does not exist yet, and onUpgrade when the stored version is below
 * DATABASE_VERSION. onCreate builds five tables: in-progress and finished downloads with identical
 * columns, a per-app download log, per-thread download progress, and cached ad records with an
 * expiry.
 */
package com.selnenia.adsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "adsdkfiledownload.db";
    /**
     * Raising this number sends every existing install through onUpgrade the next time the
     * database is opened.
     */
    private static final int DATABASE_VERSION = 1000;

    public AdDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE downloading (_id INTEGER PRIMARY KEY,filename TEXT,fileurl TEXT,filestate INTEGER NOT NULL,filetotalsize INTEGER NOT NULL,filedownloadsize INTEGER NOT NULL,filedownloadspeed INTEGER NOT NULL,filetype TEXT,fileid INTEGER,icon_url TEXT,file_package_name TEXT,file_app_id TEXT,file_signature TEXT,user_pause INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE downloaded (_id INTEGER PRIMARY KEY,filename TEXT,fileurl TEXT,filestate INTEGER NOT NULL,filetotalsize INTEGER NOT NULL,filedownloadsize INTEGER NOT NULL,filedownloadspeed INTEGER NOT NULL,filetype TEXT,fileid INTEGER,icon_url TEXT,file_package_name TEXT,file_app_id TEXT,file_signature TEXT,user_pause INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE downloadlog (_id INTEGER PRIMARY KEY,appid TEXT,app_package_name TEXT,app_download_state INTEGER NOT NULL,app_download_url TEXT)");
        db.execSQL("CREATE TABLE downloadthreadstate (_id INTEGER PRIMARY KEY,app_download_url TEXT,app_thread_id INTEGER,app_thread_downlength INTEGER)");
        db.execSQL("CREATE TABLE umaddata (_id INTEGER PRIMARY KEY,ad_type TEXT,mat_type TEXT,beacon_urls TEXT,img_url TEXT,click_url TEXT,campaign_id TEXT,impr_key TEXT,package_name TEXT,app_name TEXT,app_desc TEXT,pub TEXT,expire INTEGER)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: all five tables are dropped and rebuilt empty, so downloads in
        // progress and cached ads are lost. SQLiteOpenHelper sends lower versions to onDowngrade,
        // so this check always holds when the helper itself calls the method.
        if (newVersion > oldVersion) {
            db.execSQL("drop table if exists downloading");
            db.execSQL("drop table if exists downloaded");
            db.execSQL("drop table if exists downloadlog");
            db.execSQL("drop table if exists downloadthreadstate");
            db.execSQL("drop table if exists umaddata");
            onCreate(db);
        }
    }
}
