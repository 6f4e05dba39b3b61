/*
 * Pins the Utils rules for user names and passwords, the password hash, and the toasts from
 * AbilityModel.login and register on bad input. Accepted names are 6 to 16 letters, digits or
 * underscores. Passwords with a space or non-ASCII characters are rejected, as is null. The hash
 * is md5(pw + md5(pw)) in lowercase hex.
 */
package com.norteria.jsdk.Model;

import static org.junit.Assert.*;

import android.app.Activity;

import com.norteria.jsdk.Model.ChannelImp.controller.AbilityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    static String md5(String s) throws Exception {
        // BigInteger(1, …) reads the digest as positive, and %032x pads leading zeros so the hex
        // is always 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void nameAndPasswordRules() throws Exception {
        // "A234567890_23456" has 16 characters and passes; the 17-character name and the
        // 5-character "abc12" fail.
        for (String ok : new String[]{"abc_12", "A234567890_23456", "123456"}) {
            assertTrue(ok, Utils.validateUserName(ok));
        }
        for (String bad : new String[]{"abc12", "A234567890_234567", "abc-12", "abc 123", "用户名abc"}) {
            assertFalse(bad, Utils.validateUserName(bad));
        }
        assertTrue(Utils.validatePassword("p@ss!#9"));
        for (String bad : new String[]{null, "pass 12", "密码abc1"}) {
            assertFalse(Utils.validatePassword(bad));
        }
        assertEquals(md5("pw1" + md5("pw1")), Utils.generatePassword("pw1"));

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // login rejects a password with non-ASCII characters using the password toast.
        AbilityModel.login("good_user", "密码abc1", a, false);
        assertEquals("密码有误或包含非法字符", ShadowToast.getTextOfLatestToast());
        AbilityModel.register("bad-name", "pw1", a, false);
        assertEquals("用户名包含非法字符", ShadowToast.getTextOfLatestToast());
        // An empty password gives the fill-in toast even though the name is valid.
        AbilityModel.register("good_user", "", a, false);
        assertEquals("请填写用户名与密码", ShadowToast.getTextOfLatestToast());
    }
}
