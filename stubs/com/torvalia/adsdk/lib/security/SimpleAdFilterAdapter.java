// Replacement for the host ad SDK: a filter adapter that parses the ad object it was built with.
package com.torvalia.adsdk.lib.security;

import com.torvalia.adsdk.lib.model.AdInfo;

public abstract class SimpleAdFilterAdapter<T> implements AdFilterAdapter {
    private final T adObject;

    public SimpleAdFilterAdapter(T adObject) {
        this.adObject = adObject;
    }

    @Override
    public AdInfo getAdInfo() {
        return parseAdObject(adObject);
    }

    public abstract AdInfo parseAdObject(T adObject);
}
