// Stand-in for the channel host's IDispatcherCb: only the members this project calls.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
