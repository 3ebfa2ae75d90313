// Replacement for the host ad SDK: the host's hooks around loading a cached ad.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;

public interface AdLoadCallback<T> {
    void onBeforeLoadCacheAd(Context context, AdSlot adSlot, T cacheAd);

    void onAfterLoadCacheAd(Context context, AdSlot adSlot, T cacheAd);
}
