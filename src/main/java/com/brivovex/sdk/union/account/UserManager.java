/*
 * Keeps one process-wide UserInfo for the current session and saves logged-in account names with
 * their password and login time in the local users table. The most recently used name can be read
 * back from that table. Each method opens its own helper and closes the database before returning.
 */
package com.brivovex.sdk.union.account;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.brivovex.sdk.union.database.DBOpenHelper;

/**
 * 用户管理
 */
public class UserManager {
    public static final String KEY_USER_NAME = "user_name";

    private static UserManager instance = new UserManager();
    private UserInfo userInfo = new UserInfo();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 保存登录过的账号，同名覆盖
     */
    public void storeUserInfo(Context context, UserInfo info, String password) {
        // Because user_name is the primary key, INSERT OR REPLACE overwrites an existing row with
        // the same name and refreshes its password and login_time instead of adding a second row.
        SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO " + DBOpenHelper.TABLE_USERS + " ("
                        + DBOpenHelper.COLUMN_USER_NAME + ", " + DBOpenHelper.COLUMN_PASSWORD + ", "
                        + DBOpenHelper.COLUMN_LOGIN_TIME + ") VALUES (?, ?, ?)",
                new Object[]{info.getUserName(), password, System.currentTimeMillis()});
        db.close();
    }

    /**
     * 最后登录的账号
     */
    public Bundle getStoredUSerInfo(Context context) {
        Bundle bundle = new Bundle();
        SQLiteDatabase db = new DBOpenHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + DBOpenHelper.COLUMN_USER_NAME + " FROM " + DBOpenHelper.TABLE_USERS
                + " ORDER BY " + DBOpenHelper.COLUMN_LOGIN_TIME + " DESC LIMIT 1", null);
        // With no rows the Bundle comes back empty, so callers must check for KEY_USER_NAME rather
        // than expect it to be present.
        if (cursor.moveToFirst()) {
            bundle.putString(KEY_USER_NAME, cursor.getString(0));
        }
        cursor.close();
        db.close();
        return bundle;
    }
}
