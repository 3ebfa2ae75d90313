// Replacement for the host ad SDK: the plugins (class loaders) that the host installed.
package com.torvalia.adsdk.lib.utils;

import com.torvalia.lib.pl.protocol.LoadCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginUtils {
    private static final List<ClassLoader> PLUGINS = new CopyOnWriteArrayList<>();

    private PluginUtils() {
    }

    /** Installs a plugin; none are installed by default. */
    public static void installPlugin(ClassLoader classLoader) {
        if (classLoader != null && !PLUGINS.contains(classLoader)) {
            PLUGINS.add(classLoader);
        }
    }

    public static boolean hasInstallPlugins() {
        return !PLUGINS.isEmpty();
    }

    /** Hands the class from the first plugin that has it, or null, to the callback. */
    public static void findClass(String name, LoadCallback<Class<?>> callback) {
        Class<?> found = null;
        for (ClassLoader loader : PLUGINS) {
            try {
                found = Class.forName(name, true, loader);
                break;
            } catch (ClassNotFoundException | LinkageError ignore) {
                // not in this plugin
            }
        }
        if (callback != null) {
            callback.onLoad(found);
        }
    }
}
