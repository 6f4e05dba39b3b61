// Stand-in for the channel host's JsonMaker: only the members this project calls.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    private JsonMaker() {
    }

    /** The login response a channel plug-in hands to the host's login callback. */
    public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
                                               boolean guest, String others) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("name", name);
            obj.put("session", session);
            obj.put("channel", channel);
            obj.put("guest", guest);
            obj.put("others", others);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
