/*
 * Holds the shared codes and names. These are callback result and action codes, the JSON and
 * request field names for login, role data and payment, log event types, and the server endpoint
 * URLs. Most values are compile-time constants; the URL strings are built once when the URL class
 * initializes.
 */
package com.norteria.jsdk.Model;

public class JConstants {
	private static String jsdk_version = "1.1.5";
	/**
	 * JSplashScreenActivity passes this pair to its own onActivityResult when the splash ends.
	 */
	public final static int SPLASH_REQUEST = 563;		// 启动屏幕请求码
	public final static int SPLASH_RESULT = 466;		// 启动屏幕返回码

	/**
	 * Result codes for callbacks; Utils.normalQuit, for example, passes QUIT to
	 * IJcallBack.onFinished on a confirmed back press.
	 */
	public static class RET {
		public final static int FAIL = -1;
		public final static int INIT_OK = 909;
		public final static int LOGIN_SUCCESS = 951;
		public final static int LOGIN_FAIL = 83;
		public final static int LOGIN_CANCEL = 24;
		public final static int TOKEN_SUCCESS = 1;

		public final static int PAY_CANCEL = 867;
		public final static int PAY_FAIL = 645;
		public final static int PAY_SUCCESS = 989;
		public final static int QUIT = 322;

		/**
		 * RET.UPDATE_ROLEDATA_ERROR is 16 while RoleData.UPDATE_ROLEDATA_ERROR is 17, so the two
		 * error codes are not interchangeable even though success and fail match.
		 */
		public final static int UPDATE_ROLEDATA_SUCCESS = 0;
		public final static int UPDATE_ROLEDATA_FAIL = 1;
		public final static int UPDATE_ROLEDATA_ERROR = 16;
	}

	public static class ActionType{
		public static final int LOGIN = 355;
		public static final int QUIT = 273;
	}

	/**
	 * Keys of result JSON objects; Utils.getJsonObj writes its message under MSG.
	 */
	public static class KEY {
		public final static String RET = "ret";
		public final static String MSG = "msg";
		public final static String CONTENT = "content";

		public final static String USER_ID = "user_id";
		public final static String USER_NAME = "user_name";

		public final static String AUTHORIZE_CODE = "authorize_code";
		public final static String ACCESS_TOKEN = "access_token";
	}

	public static class RoleData {

		public static final int UPDATE_ROLEDATA_SUCCESS = 0;
		public static final int UPDATE_ROLEDATA_FAIL = 1;
		public static final int UPDATE_ROLEDATA_ERROR = 17;

		public final static String SERVER_NAME = "server_name";
		public final static String ROLE_NAME = "role_name";
		public final static String ROLE_ID = "role_id";
		public final static String SERVER_ID = "server_id";
		public final static String LEVEL = "level";//等级
		public final static String VIP_LEVEL = "vip_level";//vip等级
		public final static String GUILD = "guild";//公会
		public final static String BALANCE = "balance";//余额
		public final static String CONTENT = "content";//角色内容
		public final static String MSG= "msg";
		public final static String UID = "uid";
		public final static String ACCESSTOKEN = "access_token";
		public final static String APPKEY = "appkey";
		public final static String MONEY = "money";
	}

	/**
	 * The constant names differ from the field names actually sent (ORDER_ID is sent as
	 * cp_trade_no), so read the name from here rather than from the constant name.
	 */
	public static class PayParams {
		public final static String ORDER_ID = "cp_trade_no";
		public final static String AMOUNT = "total_fee";
		public final static String APP_ID = "jh_app_id";
		public final static String NOTIFY_URL = "notify_url";
		public final static String PAY_INFO = "body";
		public final static String SIGN = "sign";
		public final static String ROLE_NAME = "app_role_name";
		public final static String ROLE_ID = "app_role_id";
		public final static String SERVER_ID = "server_id";
		public static final String PRODUCT_ID = "product_id";
		public static final String PRODUCT_NAME = "product";
		public final static String ACCESS_TOKEN = "access_token";
		public final static String TIME = "time";
		public final static String EXTRA = "extra";
		public final static String ORDER_DATA = "order_data";
		public final static String EXTRA_DATA = "extra_data";
		public final static String RATE = "exchange_rate";
		public final static String TYPE = "type";
		public final static String EXPIRE_IN = "it_b_pay";
	}

	public static class LogType{

		public final static int ENTER_GAME = 634;
		public final static int SERVER_PAGE = 873;
		public final static int ROLE_UPGRADE = 214;
		public final static int ROLE_CREATE_PAGE = 141;
		public final static int ROLE_CREATE_SUCCESS = 353;
	}

	public static  class URL {
		private static String HOST = "https://api.sdk-main.example/";

		private static int isDebug = 0;

		static {
			switch (isDebug){
				case 0:
					break;
				case 1:
					HOST = "http://api.sdk-test.example/";
					break;
				case 2:
					HOST = "http://api.sdk-stage.example/";
					break;
			}
		}

		/**
		 * Each URL is concatenated once at class load, so a later change to HOST does not reach
		 * them; they are also non-final and can be reassigned.
		 */
		public static String CHANNEL_URL = HOST + "oauth/getChannel";//获取渠道配置地址

		public static String BUGLY_APPID = HOST + "oauth/buglyId";//获取Bugly-appId

		public static String TOKEN_URL = HOST + "oauth/token";//获取UserToken

		public static String PAY_URL = HOST + "pay/pay";//获取订单号

		public static String DEMO_NOTIFY = HOST + "pay/demoNotify";//demo测试充值回调地址

		public static String CHANNEL_PARAMS = HOST + "oauth/getChannelParams";
	}

	public static final int LANDSCAPE = 0xB7;
	public static final int PORTAIT = 0x263;
}
