/*
 * Maps a tb_message row. status and content are strings, and an empty content means a plain
 * message. Only id and status can change after construction.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 消息记录（表 tb_message）
 * */
public class MessageSql {

    private int id = 0;//_id

    private String title = null;//标题

    private String des = null;//描述

    private String content = null;//链接，空为普通消息

    /**
     * PushReceiver creates rows with "0", so new push messages start unread.
     */
    private String status = null;//"1" 已读 "0" 未读

    /**
     * PushReceiver writes this as yyyy-MM-dd HH:mm:ss, a fixed-width form whose text order matches
     * time order.
     */
    private String date = null;//dates

    public MessageSql(int id, String title, String des, String content, String status, String date) {
        this.id = id;
        this.title = title;
        this.des = des;
        this.content = content;
        this.status = status;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }
}
