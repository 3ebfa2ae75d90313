// Replacement for the host ad SDK: an empty slot, for ads held in a cache.
package com.torvalia.adsdk.lib.model;

public class AdSlotHolder extends AdSlot {
}
