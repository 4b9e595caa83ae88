/*
 * Stores and reads Bluetooth records in the tb_bluetooth table of the database that
 * HFuPayKOpenHelper creates, with one row per BluetoothSql holding an id, a user id, an address
 * and a status. Each public method opens a writable handle from the helper and runs one SQL
 * statement with bound arguments. It copies any rows into BluetoothSql objects and closes the
 * handle before returning, so calls need no set-up order beyond construction. The db field holds
 * only the handle of the latest call.
 */
package com.ixrirel.boxpay.model.engine.busi.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.BluetoothSql;

import java.util.ArrayList;

/**
 * Bluetooth蓝牙
 */
public class BluetoothDao {

    private HFuPayKOpenHelper helper;
    private SQLiteDatabase db;

    public BluetoothDao(Context context) {
        helper = new HFuPayKOpenHelper(context);
    }

    /**
     * 新增一条蓝牙记录
     *
     * @param msg
     */
    public boolean Add(BluetoothSql msg) {
        // The caller supplies _id, which is the integer primary key, so inserting an id already in
        // the table makes execSQL throw instead of returning false.
        db = helper.getWritableDatabase();
        db.execSQL("insert into tb_bluetooth (_id,userid,address,status) values (?,?,?,?)", new Object[]{msg.getId(), msg.getUser(), msg.getAddress(), msg.getStatus()});
        db.close();
        return true;
    }

    /**
     * 更新一条蓝牙记录
     *
     * @param msg
     */
    public void Update(BluetoothSql msg) {
        db = helper.getWritableDatabase();
        db.execSQL("update tb_bluetooth set userid = ?,address = ?,status = ? where _id = ?", new Object[]{msg.getUser(), msg.getAddress(), msg.getStatus(), msg.getId()});
        db.close();
    }

    /**
     * 查询一条蓝牙记录
     *
     * @param mUserid
     */
    public BluetoothSql Find(String mUserid) {
        // A null user id returns null before any handle is opened, since a null selection argument
        // cannot be bound as a string.
        if (mUserid == null) return null;
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select _id,userid,address,status from tb_bluetooth where userid = ?", new String[]{mUserid});
        BluetoothSql sql = null;
        // Only the first matching row is read; with no ORDER BY, SQLite decides which row that is
        // when a user has several.
        if (cursor.moveToNext()) {
            sql = new BluetoothSql(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("userid")), cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("status")));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return sql;
    }

    /**
     * 删除蓝牙记录
     *
     * @param ids
     */
    public void detele(Integer... ids) {

        //当进行删除的时候传入的id为空的时候避免错误
        if (ids.length > 0) {
            // For three ids the loop yields "?,?,?," and trimming the last character leaves
            // "?,?,?", one placeholder for each bound id.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                sb.append('?').append(',');
            }
            //约定最后一个是逗号，所以删除那个逗号
            sb.deleteCharAt(sb.length() - 1);

            db = helper.getWritableDatabase();
            db.execSQL("delete from tb_bluetooth where _id in (" + sb + ")", ids);
            db.close();
        }

    }

    /**
     * 分批查询蓝牙数据
     *
     * @param start
     * @param count
     * @return
     */
    public ArrayList<BluetoothSql> getScrollData(int start, int count) {
        ArrayList<BluetoothSql> lUser = new ArrayList<>();
        db = helper.getWritableDatabase();
        // SQLite reads LIMIT a,b as offset a and row count b, so start 20 and count 10 returns the
        // 21st to 30th rows, in no set order.
        Cursor cursor = db.rawQuery("select * from tb_bluetooth limit ?,?", new String[]{String.valueOf(start), String.valueOf(count)});
        while (cursor.moveToNext()) {
            lUser.add(new BluetoothSql(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("userid")), cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("status"))));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        db.close();
        return lUser;
    }


    /**
     * 查询数据表的总条数
     */
    public long getCount() {

        long count = 0;
        db = helper.getWritableDatabase();
        // count always yields one row, so an empty table gives 0 through the first branch.
        Cursor cursor = db.rawQuery("select count(_id) from tb_bluetooth", null);
        if (cursor.moveToNext()) {
            count = cursor.getLong(0);//取得第一列的值,第一列的索引从0开始
        } else {
            cursor.isClosed();
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 查询表中的最大Id值
     */
    public int getMaxId() {
        int maxId = 0;
        db = helper.getWritableDatabase();
        // On an empty table max(_id) is NULL, which getInt reads as 0, so the method returns 0 in
        // that case as well as when no row comes back.
        Cursor cursor = db.rawQuery("select max(_id) from tb_bluetooth", null);
        if (cursor.moveToLast()) {
            maxId = cursor.getInt(0);//取得第一列的值,第一列的索引从0开始
        } else {
            cursor.isClosed();
        }
        cursor.close();
        db.close();
        return maxId;
    }

}
