/*
 * Sets up what every GDT test needs before it runs: PtgAdSdk configured with an app id, an
 * initialised GdtProvider, and a live Activity whose content is the FrameLayout root. Tests build
 * JSON ads with ad() and serve(), whose image fields point at small PNG files in a per-test
 * temporary folder. They take slots from slot(), attach ad views with show(), and advance the main
 * looper with idle() or settle(). Recording listeners from on() write into the shared events and
 * ads lists, which the tests read afterwards.
 */
package com.torvalia.gdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.PtgAdConfig;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.gdt.provider.GdtProvider;
import com.qq.e.comm.managers.GDTADManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the tests: PtgAdSdk set up with a GDT app id, a GdtProvider, an Activity
 * with a FrameLayout as its content, and helpers to serve ads to the GDT stand-in.
 */
public abstract class GdtTestBase {

    /**
     * The folder is created before each test and deleted after it, so image files never outlive a
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Listener calls append to both lists in callback order, and tests compare events against an
     * exact expected list.
     */
    protected final List<String> events = new ArrayList<>();
    protected final List<Object> ads = new ArrayList<>();
    protected GdtProvider provider;
    protected ActivityController<Activity> activityController;
    protected Activity activity;
    protected FrameLayout root;

    @Before
    public void setUpHost() {
        // The SDK is configured before the provider is built and initialised; the init test shows
        // that init depends on the configured app id.
        setUpSdk("1101152570");
        provider = new GdtProvider();
        provider.init(RuntimeEnvironment.getApplication());
        activityController = Robolectric.buildActivity(Activity.class).setup();
        activity = activityController.get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /** A host listener of type that records its calls in events and the ads it gets in ads. */
    protected <T> T on(Class<T> type) {
        return Listeners.recording(type, events, ads);
    }

    /**
     * Tests call this again to change the app id, and the init test relies on a later call
     * replacing the earlier one.
     */
    protected static void setUpSdk(String gdtAppId) {
        PtgAdConfig config = new PtgAdConfig();
        config.setGdtAppId(gdtAppId);
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), config);
    }

    /** Serves count ads to posId; ad i has the title posId + " ad " + i. */
    protected void serve(String posId, int count, int patternType) throws Exception {
        JSONObject[] ads = new JSONObject[count];
        for (int i = 0; i < count; i++) {
            // Titles count from 1. For example, serve("feed", 2, 1) gives "feed ad 1" and "feed ad
            // 2".
            ads[i] = ad(posId + " ad " + (i + 1), patternType);
        }
        GDTADManager.getInstance().serve(posId, ads);
    }

    protected JSONObject ad(String title, int patternType) throws Exception {
        // Spaces become underscores in the file name. For example, "feed ad 1" is written to
        // feed_ad_1.png.
        String image = image(title.replace(' ', '_') + ".png");
        // Every ad gets video_duration 15000, and the reward test's tracking query expects exactly
        // that value.
        return new JSONObject().put("txt", title).put("desc", "about " + title)
                .put("img", image).put("img_list", new JSONArray().put(image))
                .put("pattern_type", patternType).put("video_duration", 15000);
    }

    protected String image(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB PNG is enough for the brand card test to see a decoded BitmapDrawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    protected static AdSlot slot(String posId) {
        AdSlot slot = new AdSlot();
        slot.setCodeId(posId);
        // The ptg slot id is "ptg-" plus posId and the request id is "req-" plus posId, and tests
        // assert both through AdInfo and getAdId.
        slot.setPtgSlotID("ptg-" + posId);
        slot.getTrackingData().setRequestId("req-" + posId);
        slot.getDispatchPolicyCustomerItem().setBidCreativeQuantity(3);
        return slot;
    }

    protected void show(View adView) {
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The GDT stand-in's full-screen ad view, the last one put over the Activity's content. */
    protected View overlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no children the index is -1 and getChildAt returns null, so call this only after an
        // ad has been put over the content.
        return content.getChildAt(content.getChildCount() - 1);
    }

    protected static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis, running every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the posted callbacks, waiting for work done off the main thread (image downloads). */
    protected static void settle() throws InterruptedException {
        // Ten rounds of idle plus a 20 ms sleep give background threads about 200 ms to post their
        // results. The final idle runs whatever the last sleep let them post.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
