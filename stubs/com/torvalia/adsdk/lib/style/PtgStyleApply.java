// Replacement for the host ad SDK: a view that applies the style values set on its ad.
package com.torvalia.adsdk.lib.style;

import com.torvalia.adsdk.lib.interf.StyleConfiguration;

public interface PtgStyleApply {
    void onApplyStyle(StyleConfiguration configuration);
}
