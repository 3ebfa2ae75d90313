// Replacement for the host ad SDK: keeps one style value per style class.
package com.torvalia.adsdk.lib.style;

import com.torvalia.adsdk.lib.interf.StyleConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class StyleConfigurationImp implements StyleConfiguration {
    private final Map<Class<?>, PtgStyle<?>> styles = new LinkedHashMap<>();

    @Override
    public synchronized void setAttribute(PtgStyle<?> style) {
        if (style != null) {
            styles.put(style.getClass(), style);
        }
    }

    @Override
    public synchronized Object getAttribute(StyleAttributes key) {
        for (PtgStyle<?> style : styles.values()) {
            if (style.getKey() == key) {
                return style.getValue();
            }
        }
        return null;
    }

    @Override
    public synchronized Object getAttributeByClass(Class<? extends PtgStyle<?>> styleClass) {
        PtgStyle<?> style = styles.get(styleClass);
        return style == null ? null : style.getValue();
    }
}
