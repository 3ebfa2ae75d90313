// Stand-in for the GDT ad SDK: the plain views its ads show (content, close mark, logo) and image loading.
package com.qq.e.comm.plugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AdViews {
    /** Tag of the ad content view: a click on it is a click on the ad. */
    public static final String TAG_AD = "gdt_ad";
    /** Tag of the close mark ("×"). */
    public static final String TAG_CLOSE = "gdt_close";
    /** Tag of the splash skip bar. */
    public static final String TAG_SKIP = "gdt_skip";
    /** Tag of the small GDT logo. */
    public static final String TAG_LOGO = "gdt_logo";

    private AdViews() {
    }

    /** The ad's image (blank until loaded) with its title over it; clicks go to onClick. */
    public static FrameLayout content(Context context, JSONObject ad, View.OnClickListener onClick) {
        FrameLayout content = new FrameLayout(context);
        content.setTag(TAG_AD);
        content.setOnClickListener(onClick);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadImage(image, imageUrl(ad));

        TextView title = new TextView(context);
        title.setText(ad.optString("txt"));
        content.addView(title, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        return content;
    }

    /** A small clickable "×" for the top end corner of a FrameLayout. */
    public static TextView closeMark(Context context, View.OnClickListener onClick) {
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTag(TAG_CLOSE);
        close.setContentDescription("close");
        close.setClickable(true);
        close.setOnClickListener(onClick);
        close.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        return close;
    }

    /** A small blank GDT logo. */
    public static ImageView logo(Context context) {
        ImageView logo = new ImageView(context);
        logo.setTag(TAG_LOGO);
        logo.setContentDescription("GDT");
        return logo;
    }

    /** Puts view full screen over the activity. */
    public static void overlay(Activity activity, View view) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        }
        parent.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Posts action once view is attached to a window (now if it already is). */
    public static void onceAttached(View view, final Handler handler, final Runnable action) {
        if (view.isAttachedToWindow()) {
            handler.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                handler.post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** img, else the first of img_list, else "". */
    static String imageUrl(JSONObject ad) {
        String img = ad.optString("img");
        JSONArray list = ad.optJSONArray("img_list");
        if (TextUtils.isEmpty(img) && list != null && list.length() > 0) {
            img = list.optString(0);
        }
        return img;
    }

    /** Decodes url off the main thread and sets it on the main thread; failures leave it blank. */
    public static void loadImage(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            final Bitmap bitmap = decode(url);
            if (bitmap != null) {
                main.post(() -> view.setImageBitmap(bitmap));
            }
        }, "gdt-image");
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap decode(String url) {
        try {
            Uri uri = Uri.parse(url);
            if ("file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
