/*
 * Page scripts reach native code through the injected bridge object. Its calls arrive off the UI
 * thread and are reposted to the UI thread before the handler map is read. A handler answers
 * through the JsCallback it receives, and both answers and events become script text that is
 * evaluated from a posted task. Handlers must be registered by name before the page calls them; a
 * call naming no registered handler is dropped and its callback id is never answered.
 */
package com.tapsdk.moment.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView whose page calls native handlers by name through the "MomentBridge" object:
 * MomentBridge.callHandler(name, data, callbackId). Data that is a JSON object reaches the handler
 * as a JSONObject, anything else as the string. Answers go back to
 * window.momentBridge.respond(callbackId, value), events to window.momentBridge.onEvent(name, value).
 */
public class JavaScriptBridgeWebView extends WebView {

    public interface JsCallback {
        void respond(Object data);
    }

    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    /**
     * Insertion-ordered, so the name list comes out in registration order. Registering an existing
     * name replaces its handler without moving it.
     */
    private final Map<String, JsHandler> handlers = new LinkedHashMap<>();

    public JavaScriptBridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public JavaScriptBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the moment page looks its web view up under a blanked id name, which resolves to 0
        if (getId() == NO_ID) {
            setId(0);
        }
        // addJavascriptInterface only takes effect on pages loaded after it is called, so the
        // setup sits in the constructor, ahead of any load.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "MomentBridge");
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    public Iterable<String> getRegisteredHandlerNameList() {
        return handlers.keySet();
    }

    public void notifyEvent(String name) {
        sendEvent(name, null);
    }

    public void sendEvent(String name, Object data) {
        evaluate("window.momentBridge && window.momentBridge.onEvent(" + JSONObject.quote(name) + "," + toJs(data) + ")");
    }

    /**
     * evaluateJavascript must run on the UI thread, so posting lets callers on any thread use
     * this. Script results are ignored.
     */
    private void evaluate(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * A JSONObject is inserted as a literal object; anything else becomes a quoted JS string, so
     * the number 5 arrives as "5". A null value becomes the JS null.
     */
    private static String toJs(Object data) {
        if (data == null) {
            return "null";
        }
        if (data instanceof JSONObject) {
            return data.toString();
        }
        return JSONObject.quote(data.toString());
    }

    class Bridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            // JavascriptInterface methods run on a WebView background thread. Posting moves the
            // map lookup and the handler call onto the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    JsHandler handler = handlers.get(name);
                    if (handler != null) {
                        handler.handle(parse(data), new JsCallback() {
                            @Override
                            public void respond(Object value) {
                                evaluate("window.momentBridge && window.momentBridge.respond(" + JSONObject.quote(callbackId) + "," + toJs(value) + ")");
                            }
                        });
                    }
                }
            });
        }

        /**
         * Only text whose first non-blank character is { is tried as JSON. Text such as [1,2] or a
         * malformed object stays the raw string, and null stays null.
         */
        private Object parse(String data) {
            if (data != null && data.trim().startsWith("{")) {
                try {
                    return new JSONObject(data);
                } catch (JSONException ignored) {
                }
            }
            return data;
        }
    }
}
