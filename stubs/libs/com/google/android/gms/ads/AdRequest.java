// Stands in for the public API of play-services-ads (not served by the registry). Ads are not
// rebuilt: this plain stand-in serves no ad and reports every load as failed.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
