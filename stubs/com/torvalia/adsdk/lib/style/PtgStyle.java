// Replacement for the host ad SDK: base of the style values; each style names its key and holds its value.
package com.torvalia.adsdk.lib.style;

public abstract class PtgStyle<T> {
    private final StyleAttributes key;
    private final T value;

    protected PtgStyle(StyleAttributes key, T value) {
        this.key = key;
        this.value = value;
    }

    public StyleAttributes getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
