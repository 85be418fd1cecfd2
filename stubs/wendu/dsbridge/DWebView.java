// Stand-in for DSBridge (wendu.dsbridge), not served by any registry here. Written from the app's
// calls: a WebView that exposes an object's @JavascriptInterface methods to the page under a
// name, and calls a function of the page with JSON-encoded arguments. Call it on the main thread.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;

public class DWebView extends WebView {
    /** The page's name for an object added without a namespace. */
    public static final String DEFAULT_NAMESPACE = "dsbridge";

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptObject(Object object, String namespace) {
        addJavascriptInterface(object, namespace == null ? DEFAULT_NAMESPACE : namespace);
    }

    /** Runs method(args...) in the page, e.g. setGold("2000"). */
    public void callHandler(String method, Object[] args) {
        JSONArray json = new JSONArray();
        for (Object arg : args) {
            json.put(arg);
        }
        String list = json.toString();
        // Calls a global page function, unlike DSBridge, which needs dsBridge.register handlers.
        evaluateJavascript(method + "(" + list.substring(1, list.length() - 1) + ")", null);
    }
}
