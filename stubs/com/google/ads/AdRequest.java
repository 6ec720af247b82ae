// Stand-in for the AdMob SDK's AdRequest: an empty request and its error codes.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
