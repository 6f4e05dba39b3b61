// Stand-in for the channel host's SingleSDKChannelAPI: only the members this project calls (the
// nested SingleSDK base class that NorteriaChannelAPI extends).
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {
    private SingleSDKChannelAPI() {
    }

    /** Base of a channel plug-in; the host calls these in the order its game does. */
    public abstract static class SingleSDK {
        /** The channel settings read from the host's config JSON. */
        public static class Config {
            public boolean landscape;
            public String rate;
        }

        protected Config config = new Config();
        protected UserInfo userInfo;
        protected String mChannelId;
        private JSONObject mConfigJson = new JSONObject();

        /** The host hands over the channel id and the channel's config JSON before initCfg(). */
        public void setChannelConfig(String channelId, JSONObject configJson) {
            mChannelId = channelId;
            mConfigJson = configJson;
        }

        public JSONObject getConfigJson() {
            return mConfigJson;
        }

        public void initCfg() {
            config.landscape = mConfigJson.optBoolean("landscape");
        }

        public abstract void init(Activity context, boolean isDebug, IDispatcherCb cb);

        public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
        }

        /** The host passes on its server's answer to the login response. */
        public boolean onLoginRsp(String loginRsp) {
            return true;
        }

        public abstract void logout(Activity activity, IDispatcherCb cb);

        public abstract void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                    String currencyName, String payInfo, int rate, int realPayMoney,
                                    boolean allowUserChange, String notifyUrl, IDispatcherCb cb);

        public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
                                 String productName, String productID, String payInfo, int productCount,
                                 int realPayMoney, String notifyUrl, IDispatcherCb cb);

        public abstract void exit(Activity context, IDispatcherCb cb);

        public void uploadUserData(Activity context, JSONObject jsonObject) {
        }

        public void onCreate(Activity context) {
        }

        public void onResume(Activity context, IDispatcherCb cb) {
        }

        public void onPause(Activity context) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        }

        public void onNewIntent(Activity context, Intent data) {
        }
    }
}
