// Replacement for the host ad SDK: the style values set on a render ad, read by its view.
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.style.PtgStyle;
import com.torvalia.adsdk.lib.style.StyleAttributes;

public interface StyleConfiguration {
    /** Keeps one value per style class; a later style of the same class replaces it. */
    void setAttribute(PtgStyle<?> style);

    /** The value of the style with this key, or null when unset. */
    Object getAttribute(StyleAttributes key);

    /** The value of the style of this class, or null when unset. */
    Object getAttributeByClass(Class<? extends PtgStyle<?>> styleClass);
}
