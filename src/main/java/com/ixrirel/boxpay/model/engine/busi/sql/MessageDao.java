/*
 * Keeps app messages in tb_message, with insert, full or status-only update, lookup by status,
 * deletion by id, paged reads sorted by dates descending, a row count and the highest id. Every
 * method takes a fresh writable handle from its own HFuPayKOpenHelper and runs one bound
 * statement. It then closes the cursor and the handle before returning, so between calls the db
 * field holds only the latest handle. Rows map to MessageSql in the column order _id, title, des,
 * content, status, dates.
 */
package com.ixrirel.boxpay.model.engine.busi.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.MessageSql;

import java.util.ArrayList;

/**
 * 消息接口
 */
public class MessageDao {

    private HFuPayKOpenHelper helper;
    private SQLiteDatabase db;

    public MessageDao(Context context) {
        helper = new HFuPayKOpenHelper(context);
    }

    /**
     * 新增一条消息记录
     *
     * @param msg
     */
    public boolean Add(MessageSql msg) {
        db = helper.getWritableDatabase();
        // _id comes from the caller and is the primary key, so a duplicate id throws from execSQL
        // instead of returning false.
        db.execSQL("insert into tb_message (_id,title,des,content,status,dates) values (?,?,?,?,?,?)", new Object[]{msg.getId(), msg.getTitle(), msg.getDes(), msg.getContent(), msg.getStatus(), msg.getDate()});
        db.close();
        return true;
    }

    /**
     * 更新一条消息记录
     *
     * @param msg
     */
    public void Update(MessageSql msg) {
        db = helper.getWritableDatabase();
        // Overwrites every column of the row whose _id matches msg.getId(); if no row matches,
        // nothing changes.
        db.execSQL("update tb_message set title = ?,des = ?,content = ?,status = ?,dates = ? where _id = ?", new Object[]{msg.getTitle(), msg.getDes(), msg.getContent(), msg.getStatus(), msg.getDate(), msg.getId()});
        db.close();
    }

    /**
     * 更新一条消息记录
     *
     * @param id
     * @param status
     */
    public void Update(int id, String status) {
        db = helper.getWritableDatabase();
        // Changes only the status column and leaves the other fields as stored.
        db.execSQL("update tb_message set status = ? where _id = ?", new Object[]{status, id});
        db.close();
    }

    /**
     * 查询一条消息记录
     *
     * @param status
     */
    public MessageSql Find(String status) {
        db = helper.getWritableDatabase();
        // Returns the first row with the given status, or null when no row has it; with no ORDER
        // BY, SQLite decides which row comes first when several match.
        Cursor cursor = db.rawQuery("select _id,title,des,content,status,dates from tb_message where status = ?", new String[]{status});
        if (cursor.moveToNext()) {
            MessageSql msg = new MessageSql(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("des")), cursor.getString(cursor.getColumnIndex("content")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("dates")));
            cursor.close();
            db.close();
            return msg;
        } else {
            cursor.close();
            db.close();
        }
        return null;
    }

    /**
     * 删除消息记录
     *
     * @param ids
     */
    public void detele(Integer... ids) {

        //当进行删除的时候传入的id为空的时候避免错误
        if (ids.length > 0) {
            // Builds one placeholder for each id, so two ids give "?,?" once the trailing comma is
            // removed, and the ids are bound as arguments rather than joined into the SQL.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                sb.append('?').append(',');
            }
            //约定最后一个是逗号，所以删除那个逗号
            sb.deleteCharAt(sb.length() - 1);

            db = helper.getWritableDatabase();
            db.execSQL("delete from tb_message where _id in (" + sb + ")", ids);
            db.close();
        }

    }

    /**
     * 删除消息记录（当前不执行删除）
     *
     * @param ids
     */
    public void detele(ArrayList<Integer> ids) {

        //当进行删除的时候传入的id为空的时候避免错误
        if (ids.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.size(); i++) {
                sb.append('?').append(',');
            }
            //约定最后一个是逗号，所以删除那个逗号
            sb.deleteCharAt(sb.length() - 1);

            db = helper.getWritableDatabase();
        }
    }


    /**
     * 分批查询消息数据
     *
     * @param start
     * @param count
     * @return
     */
    public ArrayList<MessageSql> getScrollData(int start, int count) {
        ArrayList<MessageSql> lUser = new ArrayList<>();
        db = helper.getWritableDatabase();
        // dates is a varchar, so the descending sort compares text; LIMIT start,count skips start
        // rows, so start 0 and count 15 gives the first fifteen.
        Cursor cursor = db.rawQuery("select * from tb_message order by dates desc limit ?,?", new String[]{String.valueOf(start), String.valueOf(count)});
        while (cursor.moveToNext()) {
            lUser.add(new MessageSql(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("des")), cursor.getString(cursor.getColumnIndex("content")), cursor.getString(cursor.getColumnIndex("status")), cursor.getString(cursor.getColumnIndex("dates"))));
        }
        cursor.close();
        db.close();
        return lUser;
    }

    /**
     * 查询数据表的总条数
     */
    public long getCount() {
        db = helper.getWritableDatabase();
        // count(_id) returns one row even on an empty table, which gives 0 there.
        Cursor cursor = db.rawQuery("select count(_id) from tb_message", null);
        if (cursor.moveToNext()) {
            long total = cursor.getLong(0);
            cursor.close();
            db.close();
            return total;
        } else {
            cursor.close();
            db.close();
            return 0;
        }
    }

    /**
     * 查询表中的最大Id值
     */
    public int getMaxId() {
        int dbMaxId = 0;
        db = helper.getWritableDatabase();
        // max(_id) is NULL on an empty table and getInt reads that as 0, so 0 is returned.
        Cursor cursor = db.rawQuery("select max(_id) from tb_message", null);
        if (cursor.moveToLast()) {
            dbMaxId = cursor.getInt(0);//取得第一列的值,第一列的索引从0开始
        }
        cursor.close();
        db.close();
        return dbMaxId;
    }

}
