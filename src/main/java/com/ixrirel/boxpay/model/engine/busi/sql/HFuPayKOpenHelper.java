/*
 * Defines the local SQLite database that the message, Bluetooth and recharge DAOs share: its file
 * name, its schema version and its table layout. New installs get all three tables from onCreate,
 * while onUpgrade brings a database at version 1 to version 2.
 */
package com.ixrirel.boxpay.model.engine.busi.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HFuPayKOpenHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "hfupayk.db";
    private static final int VERSION = 2;

    public HFuPayKOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table tb_message (_id integer primary key,title varchar(50),des varchar(100),content varchar(100),status varchar(20),dates varchar(50))");
        db.execSQL("create table tb_bluetooth (_id integer primary key,userid varchar(50),address varchar(100),status varchar(20))");
        db.execSQL("create table tb_recharge (_id integer primary key,userid varchar(30),phone varchar(11),date time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 is handled; it adds tb_recharge and rewrites every
        // message status "0" to "1".
        if (oldVersion == 1) {//从版本1升级：新增充值表并更新消息状态
            db.execSQL("create table tb_recharge (_id integer primary key,userid varchar(30),phone varchar(11),date time)");
            db.execSQL("update tb_message set status = ? where status = ?", new Object[]{"1", "0"});

        }
    }
}
