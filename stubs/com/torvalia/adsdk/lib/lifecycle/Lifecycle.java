// Replacement for the host ad SDK: runs an AdDestroyTracker when its Activity is destroyed.
package com.torvalia.adsdk.lib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class Lifecycle {
    private static final Lifecycle INSTANCE = new Lifecycle();

    private Lifecycle() {
    }

    public static Lifecycle getInstance() {
        return INSTANCE;
    }

    /** A context that is no Activity (or null) is ignored. */
    public void register(Context context, final AdDestroyTracker tracker) {
        if (!(context instanceof Activity) || tracker == null) {
            return;
        }
        final WeakReference<Activity> target = new WeakReference<>((Activity) context);
        final Application application = ((Activity) context).getApplication();
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == target.get()) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    tracker.destroy();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
