/*
 * Runs as a process-wide singleton that starts the SDK once and then fetches its service settings
 * over HTTP. init keeps the first Activity in a static field and sets up SdkInfo, DeviceInfo and
 * the local database. It then fires several asynchronous requests: pay-library settings,
 * third-party status, exit notice, and a signed interface request whose response overwrites URL
 * fields in COMMON_URL. Getters backed by deviceInfo dereference a static field that only init
 * assigns. Responses arrive on OkHttp callbacks and write into SharedPreferences, COMMON_URL,
 * ThirdSdkInfo and an app-private image file.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.jsdk.Model.Cryptography;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.database.DBOpenHelper;
import com.brivovex.sdk.union.iapi.ISDKManager;
import com.brivovex.sdk.union.iapi.IUnionSDK;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.util.ChannelUtils;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both SDK interfaces with one eagerly created instance; the private constructor leaves
 * getInstance as the only way to reach it.
 */
public class SDKManager implements ISDKManager, IUnionSDK {

    /**
     * Reassigned to the same private config preferences file by getExitNotice and infoUpload; it
     * is not read anywhere else in this class.
     */
    private SharedPreferences sp;

    private static String APP_ID = "app_id";
    private static String TIME = "time";
    private static String REYUN_SIGN = "sign";
    private static String TAG = "YOUYUN";
    /**
     * Caches the resolved channel id; once it is non-empty, getChannelId returns it without
     * reading the package again.
     */
    private String market;
    private static final String SDK_VERSION = "3.7.1";
    private static DeviceInfo deviceInfo;
    private static SdkInfo sdkInfo;
    private static SDKManager ourInstance = new SDKManager();
    /**
     * Static reference to the Activity passed to the first init; being non-null is what marks the
     * SDK as already initialized.
     */
    private static Activity context;

    public static SDKManager getInstance() {
        return ourInstance;
    }

    private SDKManager() {
    }

    @Override
    public void init(final Activity context, final ICallback callback) {
        // A second call only logs and returns, so its callback is never invoked; only the first
        // caller's callback receives onFinished.
        if (this.context == null) {
            Log.i("union sdk init");
            Log.i("version: " + SDK_VERSION);
            this.context = context;
            SdkInfo.getInstance().initSdk(context);
            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);
            DBOpenHelper dbOpenHelper = new DBOpenHelper(context);
            dbOpenHelper.getWritableDatabase();
            initPayway();
            infoUpload();
            int ystatus = SdkInfo.getInstance().getYsdkStatus(context);
            // The returned flag is the value stored by an earlier run (default true), because
            // getSdkStatus returns before its own request completes.
            boolean statu = getSdkStatus(context);
            getExitNotice(context, "");
            if (statu) {
                // Only when the cached status is true: 2 and 3 pick different third-party start
                // paths, and any other value starts nothing.
                switch (ystatus) {
                    case 2:
                        ThirdPartySDKImpl.getInstance().setYYBSDK(true);
                        // Case 2 passes UnionSDK's init Activity and its intent, not the Activity
                        // given to this method.
                        ThirdPartySDKImpl.getInstance().onCreate(UnionSDK.getInstance().getInitContext());
                        ThirdPartySDKImpl.getInstance().handleIntent(UnionSDK.getInstance().getInitContext().getIntent());
                        break;
                    case 3:
                        ThirdPartySDKImpl.getInstance().gameInit(context);
                        break;
                    default:
                        break;
                }
            }
            String jh_app_id
                    = getAppKey();
            String secret_key
                    = SdkInfo.getInstance().getJhSign();
            String time_stamp
                    = Time.unixTime();
            String sdk_version
                    = getSdkVersion();
            // The sign is the MD5 of secret key, app id, SDK version and timestamp concatenated in
            // that order; e.g. key "k", id "a", version "3.7.1", time "t" hash "ka3.7.1t". The
            // server must join them in the same order.
            String plantFormKey = secret_key + jh_app_id + sdk_version + time_stamp;
            String keyVal = Cryptography.md5(plantFormKey);//sign  md5
            OkHttpUtils.post().url(COMMON_URL.URL_INTERFACE)
                    .addParams("jh_app_id", jh_app_id)
                    .addParams("sdk_version", sdk_version)
                    .addParams("time_stamp", time_stamp)
                    .addParams("is_native", "1")
                    .addParams("sign", keyVal)
                    .build().execute(new StringCallback() {
                // Even on network failure the callback gets code 64 and the bulletin is fetched,
                // so the game continues with the URLs COMMON_URL already held.
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    if (callback != null){
                        callback.onFinished(64, new JSONObject());
                        BulletinFragment.getBulletinUrl(context);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // All six getString calls run before any assignment, so a single missing
                        // key throws and leaves every COMMON_URL field unchanged.
                        if (object.getInt("ret") == 1) {
                            JSONObject content = object.getJSONObject("content");
                            String login_url = content.getString("login_url");
                            String pay_url = content.getString("payment_url");
                            String gift_url = content.getString("gift_url");
                            String newgame_url = content.getString("new_game_url");
                            String personal_url = content.getString("personal_url");
                            String customer_url = content.getString("customer_url");
                            COMMON_URL.URL_LOGIN = login_url;
                            COMMON_URL.URL_PAY = pay_url;
                            COMMON_URL.URL_GIFT = gift_url;
                            COMMON_URL.URL_NEWGAME = newgame_url;
                            COMMON_URL.URL_USER_CNTER = personal_url;
                            COMMON_URL.URL_CUSTOMER = customer_url;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both a successful parse and a JSON failure, so the caller always
                    // hears back once a response arrives.
                    if (callback != null){
                        callback.onFinished(64, new JSONObject());
                        BulletinFragment.getBulletinUrl(context);
                    }
                }
            });
        } else {
            Log.d("SDKManager init 不重复初始化");
        }
    }

    /**
     * Returns the cached flag right away; the request only updates the preference, so a new server
     * value takes effect on the next call.
     */
    public boolean getSdkStatus(final Context context) {
        final BasePreference basePreference = new BasePreference(context);
        final boolean status = basePreference.getBoolean("third_sdk_status", true);
        OkHttpUtils.get().url(COMMON_URL.THIRD_SDK_STATUS + "/" + getAppKey(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("ret") == 1) {
                        JSONObject road_info = object.getJSONObject("content");
                        if (("android").equals(road_info.getString("os"))) {
                            // Stores true only when ysdk_status is 0, and only for an entry whose
                            // os is "android"; any other status stores false.
                            boolean statu = road_info.getInt("ysdk_status") == 0;
                            basePreference.setBoolean("third_sdk_status", statu);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return status;
    }


    /**
     * Fetches exit-dialog text and image URL for the given user id and saves them locally; init
     * calls it with an empty uid.
     */
    public void getExitNotice(final Context context, final String uid) {
        sp = context.getSharedPreferences("NorteriaConfig", Activity.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        OkHttpUtils.post().url(COMMON_URL.EXIT_NOTICE)
                .addParams("appkey", getAppKey())
                .addParams("user_id", uid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("ret") == 1) {
                                JSONObject content = object.getJSONObject("content");
                                // optString yields an empty string for an absent key, so missing
                                // fields overwrite earlier values with blanks rather than keeping
                                // them.
                                editor.putString("exit_account", content.optString("exit_account"));
                                editor.putString("exit_explain", content.optString("exit_explain"));
                                editor.putString("exit_image", content.optString("exit_image"));
                                // apply writes the preferences asynchronously; the image download
                                // is started right after and does not wait for it.
                                editor.apply();//加载图片并保存到本地
                                getExitImage(content.optString("exit_image"),context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Downloads the exit image as a Bitmap; failures are only printed, so any earlier saved file
     * stays in place.
     */
    private void getExitImage(String image,final Context context) {
        OkHttpUtils.get().url(image).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Bitmap response, int id) {
                saveImg(response,context);
            }
        });
    }


    /**
     * Writes the bitmap to exitImage/exitImage.png under the app's files directory, creating the
     * folder if needed, and returns that path, or null if anything throws.
     */
    private String saveImg(Bitmap bitmap, Context context) {
        try {
            String path = context.getFilesDir().getAbsolutePath() + "/exitImage/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The fixed file name means each download replaces the previous exit image.
            File imgFile = new File(path + "exitImage" + ".png");
            FileOutputStream out = new FileOutputStream(imgFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return imgFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void infoUpload() {
        sp = context.getSharedPreferences("NorteriaConfig", Activity.MODE_PRIVATE);
        String app_key = SdkInfo.getInstance().getAppKey();
        String market = getChannelId();
        String imei = AndroidOSInfo.getIMEI(context);
        String network_ip = IntenetUtil.getLocalIpAddress();
        String is_pad = String.valueOf(AndroidOSInfo.isPad(context));
        String ble_mac = getMACAddress();
        String net_working = IntenetUtil.getNetwork(context);
        String carrier = AndroidOSInfo.getOperator(context);
        Point point = ScreenUtils.getRealResolution(context);
        String resolution = point.x + "*" + point.y;
        String package_name = context.getPackageName();
        String equipment_model = AndroidOSInfo.getSystemModel();
        String system_version = AndroidOSInfo.getAndroidVersion();
        String secNum = System.currentTimeMillis() + "";
        String beforeLoginGameNamePkgName = sp.getString("last_user", "");
        String deviceol_id = getDeviceId();
        String andriodId = AndroidOSInfo.getAndroidId(context);
    }

    /**
     * Posts the app key and game version, then enables ThirdSdkInfo.TTinfo for each thirdLibs
     * entry whose libs value is 1.
     */
    private void initPayway() {
        OkHttpUtils.post().url(COMMON_URL.SHOW_STATUS)
                .addParams("jh_app_id", getAppKey())
                .addParams("game_version", ApkInfo.getApkVersion(context))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Log.e("error");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("wxpay invoke:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 when ret is missing, so a response without ret is skipped
                    // instead of throwing as getInt would.
                    if (object.optInt("ret") == 1) {
                        JSONObject content = object.getJSONObject("content");
                        JSONArray paysList = content.getJSONArray("thirdLibs");
                        // If several entries have libs equal to 1, each one calls the setters
                        // again, so the last matching entry's settings remain.
                        for (int i = 0; i < paysList.length(); i++) {
                            JSONObject thirdLibs = paysList.getJSONObject(i);
                            int thirdPay = thirdLibs.getInt("libs");
                            if (thirdPay == 1) {
                                ThirdSdkInfo.TTinfo.setTT(true);
                                try{
                                    // A missing or malformed price_scope makes the JSONObject
                                    // constructor throw; the error is swallowed, the rule is left
                                    // unchanged, and setInit still runs.
                                    ThirdSdkInfo.TTinfo.setRule(new JSONObject(thirdLibs.optString("price_scope")));
                                }catch (Exception e){
                                }
                                ThirdSdkInfo.TTinfo.setInit(thirdLibs.optInt("sdk_unique_id"), thirdLibs.optString("bundle_name"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    /**
     * Reads the key through a Context, for callers such as getSdkStatus that have a Context at
     * hand.
     */
    public String getAppKey(Context context) {
        String appKey = SdkInfo.getInstance().getAppKey(context);
        return appKey;
    }

    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    /**
     * Tries the Walle channel first and swallows any exception from it, then ChannelUtils, then
     * falls back to "debug"; e.g. when both return empty, "debug" is cached and returned on every
     * later call.
     */
    @Override
    public String getChannelId() {
        try {
            if (TextUtils.isEmpty(market)) {
                market = WalleChannelReader.getChannel(context.getApplicationContext(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(market)) {
            market = ChannelUtils.getChannel(context, "");
        }
        if (TextUtils.isEmpty(market)) {
            market = "debug";
        }
        return market;
    }


    public int getToutiaoAid() {
        return SdkInfo.getInstance().getToutiaoAid();
    }

    public String getToutiaoName() {
        return SdkInfo.getInstance().getToutiaoName();
    }

    /**
     * Reads an extra value stored under the given key in the package's Walle channel data, using
     * the Activity saved by init.
     */
    public String getExtraInfo(String key) {
        return WalleChannelReader.get(context, key);
    }

    /**
     * Relies on deviceInfo assigned in init; called earlier, it dereferences null.
     */
    public String getDeviceId() {
        return deviceInfo.getDeviceUUID();
    }

    public String getIMEI() {
        return deviceInfo.getIMEI();
    }

    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getMACAddress() {
        return DeviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    /**
     * Converts the integer API level to text, e.g. 30 becomes "30".
     */
    public String getAndroidSDKLevel() {
        return AndroidOSInfo.getAndroidSDKInt() + "";
    }

    /**
     * Static and independent of init, so it can be called before the SDK starts.
     */
    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    //上报角色信息

    public void updateRoleInfo(HashMap<String, Object> params, final ICallback iCallback) {
        // Needs a logged-in user from UserManager for uid and token; each map value goes through
        // String.valueOf, so a missing key is sent as the text "null".
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        OkHttpUtils.post().url(COMMON_URL.ROLE_UPDATE)
                .addParams("user_id", userInfo.getUid())
                .addParams("appkey", getAppKey())
                .addParams("server_id", String.valueOf(params.get("server_id")))
                .addParams("server_name", String.valueOf(params.get("server_name")))
                .addParams("role_id", String.valueOf(params.get("role_id")))
                .addParams("role_name", String.valueOf(params.get("role_name")))
                .addParams("role_level", String.valueOf(params.get("level")))
                .addParams("guild", String.valueOf(params.get("guild")))
                .addParams("money", String.valueOf(params.get("money")))
                .addParams("access_token", userInfo.getAccessToken())
                .build().execute(new StringCallback() {
            // Network failure reports code 17 with the exception message under "msg".
            @Override
            public void onError(Call call, Exception e, int id) {
                JSONObject object = new JSONObject();
                try {
                    object.put("msg",e.getMessage());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                iCallback.onFinished(17, object);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // ret of 1 maps to code 0 and anything else, including a missing ret, to code
                    // 1; the whole response object is passed along either way.
                    int msg = object.optInt("ret");
                    if (msg == 1) {
                        iCallback.onFinished(0, object);
                    } else {
                        iCallback.onFinished(1, object);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("msg",e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    iCallback.onFinished(17, object);
                }
            }
        });
    }


    /**
     * Returns the same constant that init logs and includes in the request sign.
     */
    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
