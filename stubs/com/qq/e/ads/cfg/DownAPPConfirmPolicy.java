// Stand-in for the GDT ad SDK: whether app downloads ask for confirmation (accepted, not acted on).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default,
    NOConfirm
}
