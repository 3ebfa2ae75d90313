// Replacement for the host ad SDK: the host's custom dislike dialog (GDT does not support it).
package com.torvalia.adsdk.lib.component;

public abstract class PtgDislikeDialogAbstract {
}
