// Replacement for the host ad SDK: an error (code and message) handed to the host's listeners.
package com.torvalia.adsdk.lib.core.model;

public class AdErrorImpl {
    private final int errorCode;
    private final String errorMsg;

    public AdErrorImpl(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
