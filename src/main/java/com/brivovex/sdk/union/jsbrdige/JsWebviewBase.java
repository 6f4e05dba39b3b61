/*
 * Runs a two-way message bridge between native code and the page inside this WebView. Page calls
 * arrive through the injected Bridge object, are moved to the main thread and are routed by name
 * to registered BridgeHandlers, whose replies go back to the page's callback function. Native
 * calls become javascript: URLs, and any reply callback is stored under a generated id until the
 * page answers through response. Calls made before the first page finishes are queued and sent in
 * order from onPageFinished.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovex.sdk.union.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 原生与网页互相调用的WebView。
 * <p>
 * 网页调用原生：NorteriaBridge.send(handlerName, data, callbackId)，原生处理后以
 * norteriaBridgeCallback(callbackId, data) 回复网页（callbackId为空则不回复）。
 * <p>
 * 原生调用网页：norteriaBridgeHandle(handlerName, data, callbackId)，网页以
 * NorteriaBridge.response(callbackId, data) 回复原生（callbackId为空表示不需要回复）。
 * 页面加载完成前的调用先排队，加载完成后依次发出。
 */
@SuppressLint("SetJavaScriptEnabled")
public class JsWebviewBase extends WebView {
    /** 注入网页的对象名 */
    public static final String BRIDGE_NAME = "NorteriaBridge";
    /** 网页中接收原生调用的函数 */
    public static final String JS_HANDLE = "norteriaBridgeHandle";
    /** 网页中接收原生回复的函数 */
    public static final String JS_CALLBACK = "norteriaBridgeCallback";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<String, CallBackFunction>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only until the first page finishes; after that, null marks the page as ready and
     * callHandler loads calls directly.
     */
    private List<String> startupMessages = new ArrayList<String>();
    private long uniqueId = 0;

    public JsWebviewBase(Context context) {
        super(context);
        init();
    }

    public JsWebviewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsWebviewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Registers Bridge under the name NorteriaBridge so page script can call send and
        // response; only methods marked @JavascriptInterface are visible to the page.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        // A subclass that sets its own client must extend BridgeWebViewClient, or the queued
        // startup calls are never sent.
        setWebViewClient(new BridgeWebViewClient());
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        String callbackId = "";
        // With a null callback the id stays empty, which tells the page no reply is expected, and
        // nothing is stored.
        if (responseCallback != null) {
            callbackId = "native_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
        }
        // JSONObject.quote turns each value into an escaped JSON string literal, so a quote or
        // newline inside data cannot end the argument early; the first call with a callback passes
        // "native_cb_1" as its id.
        String js = "javascript:" + JS_HANDLE + "(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")";
        if (startupMessages != null) {
            startupMessages.add(js);
        } else {
            loadUrl(js);
        }
    }

    /**
     * 页面加载完成，发出排队的调用
     */
    private void dispatchStartupMessages() {
        if (startupMessages != null) {
            // Clearing the field before the loop means any callHandler made during dispatch loads
            // directly instead of adding to the list being iterated.
            List<String> messages = startupMessages;
            startupMessages = null;
            for (String js : messages) {
                loadUrl(js);
            }
        }
    }

    /**
     * 子类设置自己的WebViewClient时需继承此类
     */
    public class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dispatchStartupMessages();
        }
    }

    /**
     * 注入网页的对象，网页通过它调用原生和回复原生
     */
    public class Bridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // JavaScript interface methods run on a WebView background thread, so the work is
            // posted to the main looper, where the handler map and loadUrl are used.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = messageHandlers.get(handlerName);
                    // For an unknown handler name the call is logged, and the page's callback is
                    // never answered.
                    if (handler == null) {
                        Log.w("no bridge handler: " + handlerName);
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            // A null or empty id means the page asked for no reply, so the
                            // response is dropped.
                            if (callbackId != null && callbackId.length() > 0) {
                                loadUrl("javascript:" + JS_CALLBACK + "(" + JSONObject.quote(callbackId) + ","
                                        + JSONObject.quote(responseData) + ")");
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove makes each stored callback fire at most once; a repeated or unknown
                    // id finds nothing and is ignored.
                    CallBackFunction function = responseCallbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
