// Replacement for the host ad SDK: the plugin loader's callback, handed one loaded value.
package com.torvalia.lib.pl.protocol;

public interface LoadCallback<T> {
    void onLoad(T t);
}
