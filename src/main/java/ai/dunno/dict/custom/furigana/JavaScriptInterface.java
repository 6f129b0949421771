/*
 * Bridge object handed to a WebView so page script can call back into the app: each annotated
 * method forwards its arguments to one of the callbacks supplied at construction. These methods
 * run on the WebView's bridge thread rather than the UI thread, so callbacks that touch views must
 * switch threads.
 */
package ai.dunno.dict.custom.furigana;

import ai.dunno.dict.listener.StringCallback;
import ai.dunno.dict.listener.TextSelectCallback;
import ai.dunno.dict.listener.VoidCallback;

import android.webkit.JavascriptInterface;

public class JavaScriptInterface {

    private StringCallback stringCallback;
    private VoidCallback onPlayVideoCallback, onPauseVideoCallback;
    private TextSelectCallback onTextSelectChangeCallback;

    /**
     * Constructors that omit a callback leave it null, and the script call that uses it then
     * throws NullPointerException.
     */
    public JavaScriptInterface(StringCallback listener) {
        this.stringCallback = listener;
    }

    public JavaScriptInterface(StringCallback listener, VoidCallback onPlayVideoCallback, VoidCallback onPauseVideoCallback,
                               TextSelectCallback onTextSelectChangeCallback) {
        this.stringCallback = listener;
        this.onPlayVideoCallback = onPlayVideoCallback;
        this.onPauseVideoCallback = onPauseVideoCallback;
        this.onTextSelectChangeCallback = onTextSelectChangeCallback;
    }

    public JavaScriptInterface(StringCallback listener, TextSelectCallback onTextSelectChangeCallback) {
        this.stringCallback = listener;
        this.onTextSelectChangeCallback = onTextSelectChangeCallback;
    }

    @JavascriptInterface
    public void onClickText(String word) {
        this.stringCallback.execute(word);
    }

    @JavascriptInterface
    public void onPlayVideo() {
        this.onPlayVideoCallback.execute();
    }

    @JavascriptInterface
    public void onPauseVideo() {
        this.onPauseVideoCallback.execute();
    }

    @JavascriptInterface
    public void onTextChange(String selectedText, String textBefore, String textAfter, String sourceText, String resolveTranslation) {
        // Passes the five strings through to onSelect in the same order.
        this.onTextSelectChangeCallback.onSelect(selectedText, textBefore, textAfter, sourceText, resolveTranslation);
    }
}
