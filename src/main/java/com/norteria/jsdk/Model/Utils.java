/*
 * Static helpers: a seconds timestamp, a JSON message wrapper, a double-back-press exit check,
 * username and password checks, a double MD5 password hash and one reused toast. normalQuit, qh
 * and show share state. The first back press shows a toast and sets quit, and qh clears it two
 * seconds later. A second press inside that window reports QUIT to the callback.
 */
package com.norteria.jsdk.Model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norteria.jsdk.Model.IAPI.IJcallBack;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private static boolean quit = false;
	// resets the "press back again" state after the delay
	private static Handler qh = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			quit = false;
		};
	};
	
	public static String getSecondsTimestamp() {
        Date date = new Date();
        String timestamp = "0";
        try {
            // Integer division drops the milliseconds, so 12,345 ms since the epoch gives "12".
            timestamp = String.valueOf(date.getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }
	
	/**包装JSON数据*/
    public static JSONObject getJsonObj(String msg){
        JSONObject json = new JSONObject();
        try {
            json.put(JConstants.KEY.MSG, msg);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

	public static void normalQuit(final Activity act, final IJcallBack cb) {
		if (!quit) {
			show(act, "再次按下返回键退出游戏");
			quit = true;
			qh.sendEmptyMessageDelayed(0, 2000);
		} else {
			cb.onFinished(JConstants.RET.QUIT, new JSONObject());
		}
	}

	/**
	 * 验证用户名是否合法
	 */

	public static boolean validateUserName(String userName) {
		// Pattern.matches needs the whole name to match: "abc_12" passes, while "abc-12" or a
		// five-character name fails.
		return Pattern.matches("[0-9a-zA-Z_]{6,16}", userName);
	}

	public static boolean validatePassword(String password){
		if(password == null){
			return false;
		}
		return !password.contains(" ") && !isContainChinese(password);
	}

	private static boolean isContainChinese(String str) {
		Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher m = p.matcher(str);
		return m.find();
	}
	/**
	 * Computes md5(pwd + md5(pwd)): the password's hex digest is appended to it and the result is
	 * hashed again.
	 */
	public static String generatePassword(String pwd){
		String pd = Cryptography.md5(pwd);
		pwd+=pd;
		return Cryptography.md5(pwd);
	}

	public static Toast mToast;
	/**
	 * One toast is created with the application context and reused, so a new message replaces the
	 * shown text instead of queueing another toast.
	 */
	public static void show(Context context, String text) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}
		mToast.show();
	}
}
