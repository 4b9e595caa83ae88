/*
 * Display item for the message center list. It holds the message text plus two UI states,
 * edit-mode selection and read state, and a link flag that is kept apart from the url string.
 */
package com.ixrirel.boxpay.model.base.spec.beans.merchant;

/*
 * 消息中心列表项
 * */
public class MessageCenter {

    private int id = 0;//消息id

    private String title = null;//标题

    private String msg = null;//内容

    private String time = null;//时间

    private String url = null;//链接

    /**
     * Stays true unless setUrl(false) marks a plain message without a link.
     */
    private boolean isUrl = true;//是否为链接消息

    /**
     * This is set only by the list's edit mode and is not part of the stored row.
     */
    private boolean select = false;//编辑时是否选中

    /**
     * true means read. This differs from MessageSql, where status is the string "1".
     */
    private boolean status = false;//是否已读

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isUrl() {
        return isUrl;
    }

    /**
     * setUrl is overloaded: a String argument stores the link and a boolean sets the link flag.
     * Neither overload updates the other field.
     */
    public void setUrl(boolean isUrl) {
        this.isUrl = isUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
