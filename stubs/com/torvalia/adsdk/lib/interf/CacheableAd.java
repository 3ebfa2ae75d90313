// Replacement for the host ad SDK: an ad that carries the other ads of its load as a cache.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.Collection;

public interface CacheableAd<T> {
    Collection<T> requestCachedAds();

    void onBeforeLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult);

    void onAfterLoadCacheAd(Context context, AdSlot adSlot, Object bindAdResult);

    Object getReference();
}
