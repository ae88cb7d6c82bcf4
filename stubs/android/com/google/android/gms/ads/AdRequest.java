/*
 * Stand-in for the ad service's AdRequest (com.google.android.gms.ads): a request with nothing in it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
