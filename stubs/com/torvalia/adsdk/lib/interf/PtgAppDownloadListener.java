// Replacement for the host ad SDK: the host's app-download listener (GDT reports nothing to it).
package com.torvalia.adsdk.lib.interf;

public interface PtgAppDownloadListener {
}
