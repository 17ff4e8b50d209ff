// Stand-in for the Google Mobile Ads SDK (AdMob): an error with a code and a message.
package com.google.android.gms.ads;

public class AdError {
    private final int _code;
    private final String _message;

    /**
     * The SDK's AdError also takes a domain; this one does not.
     */
    public AdError(int code, String message) {
        _code = code;
        _message = message;
    }

    public int getCode() {
        return _code;
    }

    public String getMessage() {
        return _message;
    }
}
