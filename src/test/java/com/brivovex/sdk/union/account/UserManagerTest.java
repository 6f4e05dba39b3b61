/*
 * storeUserInfo writes users into the DBOpenHelper users table, and getStoredUSerInfo returns the
 * one stored last. Storing an existing name again makes it the latest without adding a row:
 * anna01, bob002, anna01 leaves two rows with anna01 on top.
 */
package com.brivovex.sdk.union.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brivovex.sdk.union.database.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void lastStoredUserWinsAndSameNameIsReplaced() {
        // Nothing has been stored yet, so the name key reads null.
        assertNull(last());
        store("anna01");
        store("bob002");
        assertEquals("bob002", last());
        store("anna01");
        assertEquals("anna01", last());
        SQLiteDatabase db = new DBOpenHelper(ctx).getReadableDatabase();
        // The count is taken straight from the table, so a duplicate row for anna01 would show up
        // as 3.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, DBOpenHelper.TABLE_USERS));
        db.close();
    }

    private void store(String name) {
        UserInfo info = new UserInfo();
        info.setUserName(name);
        UserManager.getInstance().storeUserInfo(ctx, info, null);
    }

    private String last() {
        return UserManager.getInstance().getStoredUSerInfo(ctx).getString(UserManager.KEY_USER_NAME);
    }
}
