/*
 * Wraps an AddressBookDao built over a DBUtils for the given context. addAll replaces the stored
 * rows with a new list, while the other two methods read from the table.
 */
package com.cylenia.mill.db;

import android.content.Context;

import com.cylenia.mill.bean.InviterFriendBean;
import com.cylenia.mill.dao.AddressBookDao;
import com.cylenia.mill.dao.DBUtils;

import java.util.List;

/**
 * 地址薄数据库
 *
 */
public class AddressBookDB {
    public DBUtils dbHelper;
    public AddressBookDao addressBookDao;
    public Context context;

    public AddressBookDB(Context context) {
        this.context = context;
        dbHelper = new DBUtils(context);
        addressBookDao = new AddressBookDao(dbHelper);
    }

    /**
     * 添加所有地址
     *
     * @param list 地址列表
     */
    public void addAll(List<InviterFriendBean> list) {
        // A null or empty list returns early, so the rows already stored are kept.
        if (list == null || list.size() == 0) return;
        int size = list.size();
        //如果表格有数据那么删除数据
        if (addressBookDao.getAll() != null && addressBookDao.getAll().size() != 0) {
            // The table is cleared only when getAll reports at least one row.
            addressBookDao.clearData();
        }
        for (int i = 0; i < size; i++) {
            // Beans are inserted one at a time, and the result of each add is ignored.
            addressBookDao.add(list.get(i));
        }
    }

    //获取全部的数据
    public List<InviterFriendBean> getAll() {
        return addressBookDao.getAll();
    }

    //获取list的长度
    public int getAllSize() {
        // getAllSize returns 0 when getAll returns null.
        int size = 0;
        if (addressBookDao.getAll() != null) {
            size = addressBookDao.getAll().size();
        }
        return size;
    }
}
