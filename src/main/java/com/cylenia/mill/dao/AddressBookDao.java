/*
 * Maps InviterFriendBean objects to rows of the address_book table, where rows are identified by
 * the mobile column, and hands the table name, key and select statement to its AbstractDao base.
 * add inserts the six columns with bound arguments. update rewrites all six columns of the row
 * whose mobile matches the bean's. getInstanceFromCursor reads a row back by column position, so
 * it relies on the column order of SQL_QUERY. Both write methods return false instead of throwing
 * when execSQL fails.
 */
package com.cylenia.mill.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylenia.mill.bean.InviterFriendBean;

public class AddressBookDao extends AbstractDao<InviterFriendBean> {
    private static final String TABLE_NAME = "address_book";//必须
    private static final String KEY = "mobile";//主键
    /**
     * The column order here fixes the cursor indexes 0 to 5 read in getInstanceFromCursor, so
     * reordering these names would put values into the wrong bean fields.
     */
    private static final String SQL_QUERY = "select head_pic,id_card_name,mobile,nick_name,status,user_id from address_book";

    public AddressBookDao(DBUtils dbHelper) {
        super(dbHelper);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getPrimaryKey() {
        return KEY;
    }

    @Override
    protected String getSelectStatement() {
        return SQL_QUERY;
    }

    @Override
    public boolean add(InviterFriendBean bean, SQLiteDatabase db) {
        // A null bean, a null database or a read-only database returns false before any SQL is
        // built.
        if (bean == null || db == null || db.isReadOnly()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("insert into ")
                .append(TABLE_NAME)
                .append(" ")
                .append("(head_pic,id_card_name,mobile,nick_name,status,user_id) ")
                .append("values (?,?,?,?,?,?)");
        // The argument order must follow the column list of the insert, one value per placeholder.
        Object args[] = new Object[]{bean.getHead_pic(), bean.getId_card_name(), bean.getMobile(), bean.getNick_name(), bean.getStatus(), bean.getUser_id()};
        try {
            db.execSQL(sb.toString(), args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean update(InviterFriendBean bean, SQLiteDatabase db) {
        boolean isSuccess = false;
        StringBuilder sb = new StringBuilder();
        // The where clause on the mobile key limits the change to the row of this one
        // bean.
        sb.append("update ")
                .append(TABLE_NAME)
                .append(" set ")
                .append(" head_pic=?, ")
                .append(" id_card_name=?, ")
                .append(" mobile=?, ")
                .append("  nick_name=?, ")
                .append(" status=?, ")
                .append(" user_id=?")
                .append(" where ")
                .append(KEY)
                .append("=?");
        // The seven arguments are the six new values, then the mobile again for the where clause.
        // If no row has that mobile, nothing changes and the method still returns true.
        Object args[] = new Object[]{bean.getHead_pic(), bean.getId_card_name(), bean.getMobile(), bean.getNick_name(), bean.getStatus(), bean.getUser_id(), bean.getMobile()};
        try {
            db.execSQL(sb.toString(), args);
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    protected InviterFriendBean getInstanceFromCursor(Cursor c) {
        InviterFriendBean bean = null;
        // A null cursor yields a null bean rather than an empty one.
        if (c != null) {
            // Each null column becomes an empty string, except head_pic, which stays null; for
            // example a row with a null nick_name gives a bean with nick_name "".
            bean = new InviterFriendBean();
            String head_pic = c.getString(0);//头像
            if (head_pic == null) head_pic = null;
            bean.setHead_pic(head_pic);

            String id_card_name = c.getString(1);//名字
            if (id_card_name == null) id_card_name = "";
            bean.setId_card_name(id_card_name);

            String mobile = c.getString(2);
            if (mobile == null) mobile = "";
            bean.setMobile(mobile);

            String nick_name = c.getString(3);
            if (nick_name == null) nick_name = "";
            bean.setNick_name(nick_name);

            String status = c.getString(4);
            if (status == null) status = "";
            bean.setStatus(status);

            String user_id = c.getString(5);
            if (user_id == null) user_id = "";
            bean.setUser_id(user_id);
        }
        return bean;
    }
}
