/*
 * Checks how ad JSON served through GDTADManager becomes the AdInfo that a loaded ad's filter
 * adapter reports. Two ads are loaded on separate slots: one keeps most of its fields under "ext",
 * and the other has top-level fields that must win over "ext". After the main looper runs, each
 * AdInfo is compared field by field. A plug-in is then installed from the test's class loader, and
 * the same lookup must go through GdtAdParserProxy.
 */
package com.torvalia.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.PluginUtils;
import com.qq.e.comm.managers.GDTADManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtParserTest extends GdtTestBase {

    // Ad JSON: ext fallbacks, alist icon over img2, images img/video/img_list, advertiser 0 as "", slot request id; a plug-in takes over.
    @Test
    public void parseConfig() throws Exception {
        // The alist entry keyed "2001" carries an icon URL under "aid". The icon-1 assertion below
        // shows it wins over the img2 value icon-0 served alongside it.
        JSONObject alist = new JSONObject().put("2001", new JSONObject().put("aid", new JSONObject().put("iconurl", "icon-1")));
        GDTADManager.getInstance().serve("fallbacks", new JSONObject().put("img2", "icon-0").put("advertiser_id", 0)
                .put("img", "img-1").put("video", "video-1").put("img_list", new JSONArray().put("list-1").put("list-2"))
                .put("ext", new JSONObject().put("appname", "Ext App").put("pkg_name", "com.ext").put("alist", alist)));
        GDTADManager.getInstance().serve("top", new JSONObject().put("img2", "icon-0").put("advertiser_id", 12345)
                .put("appname", "Top App")
                .put("ext", new JSONObject().put("appname", "Ext App").put("packagename", "com.top").put("pkg_name", "com.ext")));
        // info(0) and info(1) assume the reward ad's load callback reaches ads before the
        // banner's.
        provider.loadRewardVideoAd(activity, slot("fallbacks"), on(PtgAdNative.RewardVideoAdListener.class));
        provider.loadBannerExpressAd(activity, slot("top"), on(PtgAdNative.NativeExpressAdListener.class));
        // idle(0) runs only tasks already due on the main looper, without moving the clock; both
        // load callbacks must have run by then.
        idle(0);

        AdInfo fallbacks = info(0);
        // An advertiser_id of 0 comes back as an empty ad id. The request id comes from the slot's
        // tracking data, which is "req-" plus the position id.
        assertEquals(Arrays.asList("Ext App", "com.ext", "icon-1", "", "req-fallbacks"), Arrays.asList(fallbacks.getAppName(),
                fallbacks.getPackageName(), fallbacks.getIconUrl(), fallbacks.getAdId(), fallbacks.getRequestId()));
        // Image URLs are gathered in this order: img, then video, then each img_list entry.
        assertEquals(Arrays.asList("img-1", "video-1", "list-1", "list-2"), fallbacks.getImageUrls());
        AdInfo top = info(1);
        // Top-level appname and ext packagename win over the ext appname and pkg_name.
        // advertiser_id 12345 becomes the string "12345".
        assertEquals(Arrays.asList("Top App", "com.top", "icon-0", "12345", "req-top"), Arrays.asList(top.getAppName(),
                top.getPackageName(), top.getIconUrl(), top.getAdId(), top.getRequestId()));

        // The call count is read before the plug-in is installed, so the check below counts only
        // calls made after it.
        int calls = GdtAdParserProxy.CALLS.get();
        PluginUtils.installPlugin(getClass().getClassLoader());
        assertEquals("Top App", info(1).getAppName());
        assertTrue(GdtAdParserProxy.CALLS.get() > calls);
    }

    /**
     * Reads the AdInfo of the entry at index i in ads, which must be a PtgAd.
     */
    private AdInfo info(int i) {
        return ((PtgAd) ads.get(i)).getAdFilterAdapter().getAdInfo();
    }
}
