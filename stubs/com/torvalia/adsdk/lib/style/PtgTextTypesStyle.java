// Replacement for the host ad SDK: the style value textTypes (List<String>).
package com.torvalia.adsdk.lib.style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PtgTextTypesStyle extends PtgStyle<List<String>> {
    public PtgTextTypesStyle(String... value) {
        super(StyleAttributes.textTypes, value == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value)));
    }
}
