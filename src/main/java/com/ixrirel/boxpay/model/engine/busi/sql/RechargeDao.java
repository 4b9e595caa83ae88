/*
 * Keeps recharge records in tb_recharge, each linking a user id to a phone number and a date.
 * Methods insert, update and delete rows by id, delete every row of one user, and find a row by
 * user and phone. They also page or count one user's rows sorted by date descending, while the
 * highest id is taken across all users. Each call opens a writable handle from its own
 * HFuPayKOpenHelper, runs one bound statement and closes the cursor and the handle before
 * returning.
 */
package com.ixrirel.boxpay.model.engine.busi.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrirel.boxpay.model.base.spec.beans.merchant.RechargeSql;

import java.util.ArrayList;

/**
 * 充值接口
 */
public class RechargeDao {

    private HFuPayKOpenHelper helper;
    private SQLiteDatabase db;

    public RechargeDao(Context context) {
        helper = new HFuPayKOpenHelper(context);
    }

    /**
     * 新增一条充值记录
     *
     * @param msg
     */
    public boolean Add(RechargeSql msg) {
        db = helper.getWritableDatabase();
        // The caller sets the id, which is the primary key, so a repeated id makes execSQL throw.
        db.execSQL("insert into tb_recharge (_id,userid,phone,date) values (?,?,?,?)", new Object[]{msg.getId(), msg.getUserid(), msg.getPhone(), msg.getDate()});
        db.close();
        return true;
    }

    /**
     * 更新一条充值记录
     *
     * @param msg
     */
    public void Update(RechargeSql msg) {
        db = helper.getWritableDatabase();
        // Rewrites the user id, phone and date of the row whose _id matches msg.getId().
        db.execSQL("update tb_recharge set userid = ?,phone = ?,date = ? where _id = ?", new Object[]{msg.getUserid(), msg.getPhone(), msg.getDate(), msg.getId()});
        db.close();
    }

    /**
     * 查询一条充值记录
     *
     * @param userid
     * @param phone
     */
    public RechargeSql Find(String userid, String phone) {
        db = helper.getWritableDatabase();
        // Both user id and phone must match; the first such row is returned, or null when no row
        // matches.
        Cursor cursor = db.rawQuery("select _id,userid,phone,date from tb_recharge where userid = ? and phone = ?", new String[]{userid, phone});
        if (cursor.moveToNext()) {
            RechargeSql msg = new RechargeSql(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("userid")), cursor.getString(cursor.getColumnIndex("phone")), cursor.getString(cursor.getColumnIndex("date")));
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
     * 删除充值记录
     *
     * @param ids
     */
    public void detele(Integer... ids) {

        //当进行删除的时候传入的id为空的时候避免错误
        if (ids.length > 0) {
            // Each id gets one "?" and the trailing comma is cut, so four ids give "?,?,?,?",
            // bound to the ids in order.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.length; i++) {
                sb.append('?').append(',');
            }
            //约定最后一个是逗号，所以删除那个逗号
            sb.deleteCharAt(sb.length() - 1);

            db = helper.getWritableDatabase();
            db.execSQL("delete from tb_recharge where _id in (" + sb + ")", ids);
            db.close();
        }

    }

    /**
     * 删除某用户的全部充值记录
     *
     * @param userid
     */
    public void deteleAll(String userid) {

        db = helper.getWritableDatabase();
        // Removes every row of this user, whatever its phone or date.
        db.execSQL("delete from tb_recharge where userid = ?", new String[]{userid});
        db.close();

    }

    /**
     * 删除充值记录（当前不执行删除）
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
     * 分批查询充值数据
     *
     * @param userid
     * @param start
     * @param count
     * @return
     */
    public ArrayList<RechargeSql> getScrollData(String userid, int start, int count) {
        ArrayList<RechargeSql> lUser = new ArrayList<>();
        db = helper.getWritableDatabase();
        // Filters by user first, then sorts by date descending and applies LIMIT offset,count, so
        // start 10 and count 10 returns that user's 11th to 20th rows in that order.
        Cursor cursor = db.rawQuery("select * from tb_recharge where userid = ? order by date desc limit ?,?", new String[]{userid, String.valueOf(start), String.valueOf(count)});
        while (cursor.moveToNext()) {
            lUser.add(new RechargeSql(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("userid")), cursor.getString(cursor.getColumnIndex("phone")), cursor.getString(cursor.getColumnIndex("date"))));
        }
        cursor.close();
        db.close();
        return lUser;
    }


    /**
     * 查询某用户充值记录的总条数
     */
    public long getCount(String userid) {
        db = helper.getWritableDatabase();
        // Counts only this user's rows, which gives the total that paging through getScrollData
        // with the same user id covers; a user with no rows gets 0.
        Cursor cursor = db.rawQuery("select count(_id) from tb_recharge where userid = ?", new String[]{userid});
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
        // The maximum spans the rows of every user; an empty table gives NULL, which getInt reads
        // as 0.
        Cursor cursor = db.rawQuery("select max(_id) from tb_recharge", null);
        if (cursor.moveToLast()) {
            dbMaxId = cursor.getInt(0);//取得第一列的值,第一列的索引从0开始
        }
        cursor.close();
        db.close();
        return dbMaxId;
    }

}
