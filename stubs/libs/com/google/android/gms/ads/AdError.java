// Stands in for the public API of play-services-ads (not served by the registry). Ads are not
// rebuilt: this plain stand-in serves no ad and reports every load as failed.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
