// Replacement for the host ad SDK: which ad network an ad comes from.
package com.torvalia.adsdk.lib.model;

public enum Consumer {
    GDT
}
