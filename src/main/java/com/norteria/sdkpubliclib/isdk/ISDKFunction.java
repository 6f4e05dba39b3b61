package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Contract a channel SDK implements. init takes the Application and gameInit an Activity. The
 * lifecycle methods mirror Activity callbacks by name and take the host activity, except
 * onActivityResult, which takes only the result values.
 */
public interface ISDKFunction {

    /**
     * SDK参数设置
     *
     * @param context
     */
    void init(Application context);


    /**
     * 当前App id
     */
    String getAPPID();
    /**
     * 设置App id
     */
    void setPlain_id(String appId);

    /**
     * 编码 请自行替换
     */
    String getAPPKEY();

    /**
     * 返回 当前设备是否为华为设备
     * @return 华为true 非华为false
     */
    public boolean isHuaWeiSDK();
    /**
     * The channel flags each have a setter below and are read back through these is-methods.
     */
    public boolean isYYBSDK();

    public boolean isMIUISDK();

    /**
     * 设置是否为华为设备
     * @param IsHuaWeiSDK true华为 false 非华为
     */
    public void setHuaWeiSDK(boolean IsHuaWeiSDK);
    public void setYYBSDK(boolean IsYYB);
    public void setMIUISDK(boolean IsYYB);
    void gameInit(Activity context);

    /*
    腾讯渠道登陆
     */
    void login(final Activity activity,final ICallback callback);

    /*
      第三方登陆
       */
    void login(int type);
    void logout();

    /**
     * @param callback 返回 map 表示成功的参数
     */
    void getMapThirdSdk(ICallback callback);

    /**
     * @param payurl 给渠道的接口地址，或者立即支付结果地址
     */
    void recharge(Activity context, String payurl, String link, boolean isSuesse, byte[] matchChannels, String ext, ICallback payCallBack);

    /**
     * @param Activity 支付activuty
     * @param productId    物品ID
     * @param callback     支付完成回调
     */
    void pay(Activity Activity, String productId, ICallback callback);

    void savePlayerInfo(HashMap<String, String> map);

    void onCreate(Activity Activity);

    void onRestart(Activity Activity);

    void onStop(Activity Activity);

    void onDestroy(Activity Activity);

    void onResume(Activity Activity);

    void onPause(Activity Activity);

    /**
     * 处理分享回调，相关回调函数需要在宿主Activity中分别调用
     */
    void handleIntent(Intent intent);

    /*
     腾讯渠道登陆
      */
    void initYSDK(final Activity activity, final ICallback callback);

    /*
      内置充值
       */
    void innerPurchase(Context context);

    /**
     * @param orderStr     透传订单号
     * @param num          购买数量
     * @param productName  商品名称
     */
    void ysdkInnerPurchaseFunctionSuc(Activity activity, String orderStr, String num, String productName, ICallback paycallback);

    /*
           核实是否支付成功(联网核实)
            */
    void checkOrder(Context context, ICallback paycallback, String payitem);

    /**
     * 处理activity的回调，相关函数也要在子activity中调用
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    String getAppid(Context context);
   void setsUid(String uid);
}
