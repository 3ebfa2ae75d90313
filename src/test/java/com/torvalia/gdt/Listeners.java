/*
 * Turns any listener interface into a Proxy that logs each callback as a string and collects the
 * ads passed to it, so tests can assert on call order and payloads without writing listener
 * classes.
 */
package com.torvalia.gdt;

import com.torvalia.adsdk.lib.core.model.AdErrorImpl;
import com.torvalia.adsdk.lib.interf.PtgAd;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * A host listener of any listener interface: each call goes to events as its name followed by its
 * number, boolean and error-code arguments (e.g. "onError 10000", "onRenderSuccess 900.0 -2.0"),
 * and each ad (or list of ads) it is handed goes to ads.
 */
final class Listeners {
    private Listeners() {
    }

    static <T> T recording(Class<T> type, List<String> events, List<Object> ads) {
        InvocationHandler handler = (proxy, method, args) -> {
            // equals, hashCode and toString are answered here and not logged, so the proxy can be
            // compared, hashed and printed; toString gives the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return type.getSimpleName();
                }
            }
            StringBuilder call = new StringBuilder(method.getName());
            // Proxy passes null args for methods that take no parameters.
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof AdErrorImpl) {
                    call.append(' ').append(((AdErrorImpl) arg).getErrorCode());
                } else if (arg instanceof Number || arg instanceof Boolean) {
                    call.append(' ').append(arg);
                } else if (arg instanceof PtgAd || arg instanceof List) {
                    // The ad or list is kept as it is, in call order, and left out of the event
                    // text; strings and other argument types are dropped entirely.
                    ads.add(arg);
                }
            }
            events.add(call.toString());
            // Returning null suits only void listener methods; for a method with a primitive
            // return type, Proxy would throw NullPointerException.
            return null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }
}
