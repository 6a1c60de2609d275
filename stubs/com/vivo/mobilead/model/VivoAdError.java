/* Stand-in, not vivo's SDK: the error of a banner or interstitial request. */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final String errorCode;

    public VivoAdError(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + errorCode + "}";
    }
}
