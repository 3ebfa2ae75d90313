// Replacement for the host ad SDK: a dislike reason of an ad (GDT gives none).
package com.torvalia.adsdk.lib.model;

public class PtgFilterWord {
}
