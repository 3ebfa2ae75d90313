/*
 * Builds an AdInfo from each kind of loaded ad object (splash, banner, native express,
 * interstitial, reward video) by reading non-public fields through AdvertParserHelper. Each parser
 * follows a fixed chain of single-letter field names down to one node, then reads the same set of
 * fields from that node and from its app-info child object. The field names differ by ad type, and
 * the banner parser tries a second chain when the first yields null. A missing link in a chain
 * simply stops the reads, and a thrown exception is logged and swallowed. So each method still
 * returns an AdInfo, holding only what was read before the stop, plus the caller's trace and slot
 * arguments passed through unchanged.
 */
package com.torvalia.gdt.parser;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.utils.AdvertParserHelper;
import com.torvalia.adsdk.lib.utils.Logger;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通 解析工具类
 * 通过反射获取到整个数据对象
 */
public class GdtAdParserHelper {

    /**
     * Tag passed to Logger.d by every parser's catch block.
     */
    private static final String TAG = "GdtAdParserHelper";

    /**
     * 拿到开屏数据
     */
    public static AdInfo parserSplashData(SplashAD gdtSplashAd, String traceId, String adSlotId, int resourceType, String ptgAdSlotId, String ptgBiddingParams) {

        // Fields start as empty strings here, unlike most other parsers. The direct (String) casts
        // below still turn an absent field into null. A non-String value throws ClassCastException
        // into the outer catch, so every field after it keeps its starting value.
        String title = "";
        String desc = "";
        String actionText = "";
        String source = "";
        String appName = "";
        String packageName = "";
        String downloadUrl = "";
        String landingPageUrl = "";
        String deeplinkUrl = "";
        String sdkAdId = "";
        String iconUrl = "";
        // -1 means no integer score was found; it changes only when field b of the app-info object
        // holds an Integer.
        long appInfoScore = -1;
        List<String> imgUrls = new ArrayList<>();
        try {
            // Each link in the chain is checked for null, so a missing link leaves the defaults in
            // place without logging anything.
            Object objA = AdvertParserHelper.getDeclaredObjByParent(gdtSplashAd, "a");
            if (objA != null) {
                Object objC = AdvertParserHelper.getAccessibleObject(objA, new String[]{"c", "c", "v"});
                if (objC != null) {
                    Object adInfo = AdvertParserHelper.getAccessibleObject(objC, "y");
                    // The ad id comes from a JSON string in field y. A parse failure is caught
                    // right here so the fields below are still read. optString yields an empty
                    // string when "ad_id" is absent.
                    if (adInfo instanceof String) {
                        try {
                            JSONObject adInfoJsonObject = new JSONObject((String) adInfo);
                            sdkAdId = adInfoJsonObject.optString("ad_id");
                        } catch (Exception e) {

                        }
                    }
                    // Field A of the node carries package name (a), app name (h), score (b) and,
                    // through its child j, the source string (b).
                    Object objA2 = AdvertParserHelper.getDeclaredObjByParent(objC, "A");
                    if (objA2 != null) {
                        packageName = (String) AdvertParserHelper.getDeclaredObjByParent(objA2, "a");
                        appName = (String) AdvertParserHelper.getDeclaredObjByParent(objA2, "h");
                        Object objScore = AdvertParserHelper.getDeclaredObjByParent(objA2, "b");
                        if (objScore instanceof Integer) {
                            // The Integer goes through its decimal text to a long, for example 4
                            // becomes "4" and then 4L.
                            appInfoScore = Long.parseLong(objScore.toString());
                        }
                        Object objJ = AdvertParserHelper.getDeclaredObjByParent(objA2, "j");
                        if (objJ != null) {
                            source = (String) AdvertParserHelper.getDeclaredObjByParent(objJ, "b");
                        }
                    }
                    landingPageUrl = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "l");
                    deeplinkUrl = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "e0");
                    title = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "c");
                    actionText = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "a0");
                    desc = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "e");
                    iconUrl = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "g");
                    // imgUrls gets at most one entry, and only when field f is a non-empty string.
                    String f = (String) AdvertParserHelper.getDeclaredObjByParent(objC, "f");
                    if (!TextUtils.isEmpty(f)) {
                        imgUrls.add(f);
                    }
                }
            }
        } catch (Exception e) {
            // The message is appended with no separator, and a null message prints as "null".
            Logger.d(TAG, "parserSplashData parser error" + e.getMessage());
        }

        // The second-to-last argument is null for splash and reward video but an empty string for
        // the banner, feed and interstitial parsers.
        return new AdInfo(traceId, sdkAdId, adSlotId, resourceType, ptgAdSlotId, ptgBiddingParams, actionText, iconUrl, imgUrls, title, desc, source, landingPageUrl, deeplinkUrl, appName, downloadUrl, packageName, null, appInfoScore);
    }

    /**
     * banner解析
     */
    public static AdInfo parserBannerData(UnifiedBannerView bannerView, String traceId, String adSlotId, int resourceType, String ptgAdSlotId, String ptgBiddingParams) {
        // Fields start as null. Once the node is reached, getStringValue turns every absent or
        // non-String field into an empty string, so null here means the chain stopped before the
        // node.
        String title = null;
        String desc = null;
        String actionText = null;
        String source = null;
        String appName = null;
        String packageName = null;
        String downloadUrl = null;
        String landingPageUrl = null;
        String deeplinkUrl = null;
        // sdkAdId is never filled in this parser, so it reaches AdInfo as null.
        String sdkAdId = null;
        String iconUrl = null;
        long appInfoScore = -1;
        List<String> imgUrls = new ArrayList<>();
        try {
            Object objA = AdvertParserHelper.getDeclaredObjByParent(bannerView, "a");
            if (objA != null) {
                Object objE = AdvertParserHelper.getDeclaredObjByParent(objA, "a");
                if (objE != null) {
                    // First layout: the path c, d, e, e, d, c, then field d of that object, is the
                    // node the other parsers read.
                    Object objD2 = AdvertParserHelper.getAccessibleObject(objE, new String[]{"c", "d", "e", "e", "d", "c"});
                    if (objD2 != null) {
                        Object objK2 = AdvertParserHelper.getDeclaredObjByParent(objD2, "d");
                        if (objK2 != null) {
                            Object objA2 = AdvertParserHelper.getDeclaredObjByParent(objK2, "A");
                            if (objA2 != null) {
                                packageName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "a"));
                                appName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "h"));
                                Object objScore = AdvertParserHelper.getDeclaredObjByParent(objA2, "b");
                                // Same conversion as in the splash parser; a Long or String score
                                // would be ignored and leave -1.
                                if (objScore instanceof Integer) {
                                    appInfoScore = Long.parseLong(objScore.toString());
                                }
                                Object objJ = AdvertParserHelper.getDeclaredObjByParent(objA2, "j");
                                if (objJ != null) {
                                    source = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objJ, "b"));
                                }
                            }
                            landingPageUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "l"));
                            deeplinkUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "e0"));
                            title = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "c"));
                            actionText = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "a0"));
                            desc = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "e"));
                            iconUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "g"));
                            String f = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "f"));
                            if (!TextUtils.isEmpty(f)) {
                                imgUrls.add(f);
                            }
                        }
                    } else {
                        // Second layout: the path c, d, e, e, k leads directly to the node.
                        Object objK = AdvertParserHelper.getAccessibleObject(objE, new String[]{"c", "d", "e", "e", "k"});
                        if (objK != null) {
                            // In this layout the app-info object sits in field z rather than A.
                            Object objA2 = AdvertParserHelper.getDeclaredObjByParent(objK, "z");
                            if (objA2 != null) {
                                packageName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "a"));
                                appName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "h"));
                                Object objScore = AdvertParserHelper.getDeclaredObjByParent(objA2, "b");
                                if (objScore instanceof Integer) {
                                    appInfoScore = Long.parseLong(objScore.toString());
                                }
                                Object objJ = AdvertParserHelper.getDeclaredObjByParent(objA2, "j");
                                if (objJ != null) {
                                    source = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objJ, "b"));
                                }
                            }
                            landingPageUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "l"));
                            // The deeplink is read from d0 here, where the other layouts use e0.
                            deeplinkUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "d0"));
                            title = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "c"));
                            actionText = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "a0"));
                            desc = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "e"));
                            iconUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "g"));
                            String f = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK, "f"));
                            if (!TextUtils.isEmpty(f)) {
                                imgUrls.add(f);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Both layouts share this catch, so an exception in either leaves later fields at
            // their last assigned values.
            Logger.d(TAG, "parserBannerData parser error" + e.getMessage());
        }

        // downloadUrl is not assigned by any branch above and is passed on as it was initialised.
        return new AdInfo(traceId, sdkAdId, adSlotId, resourceType, ptgAdSlotId, ptgBiddingParams, actionText, iconUrl, imgUrls, title, desc, source, landingPageUrl, deeplinkUrl, appName, downloadUrl, packageName, "", appInfoScore);
    }

    /**
     * 模板信息流解析
     */
    public static AdInfo parserFeedData(NativeExpressADView nativeExpressADView, String traceId, String adSlotId, int resourceType, String ptgAdSlotId, String ptgBiddingParams) {
        // Same null-start convention as the banner parser; the node layout matches the banner's
        // first layout.
        String title = null;
        String desc = null;
        String actionText = null;
        String source = null;
        String appName = null;
        String packageName = null;
        String downloadUrl = null;
        String landingPageUrl = null;
        String deeplinkUrl = null;
        String sdkAdId = null;
        String iconUrl = null;
        long appInfoScore = -1;
        List<String> imgUrls = new ArrayList<>();
        try {
            // The path e, d, c, then field d, gives the node; either step returning null leaves
            // every field unset.
            Object obje = AdvertParserHelper.getAccessibleObject(nativeExpressADView, new String[]{"e", "d", "c"});
            if (obje != null) {
                Object objK2 = AdvertParserHelper.getDeclaredObjByParent(obje, "d");
                if (objK2 != null) {
                    // App-info object in field A, read with the same field names as the banner's
                    // first layout.
                    Object objA2 = AdvertParserHelper.getDeclaredObjByParent(objK2, "A");
                    if (objA2 != null) {
                        packageName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "a"));
                        appName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "h"));
                        Object objScore = AdvertParserHelper.getDeclaredObjByParent(objA2, "b");
                        if (objScore instanceof Integer) {
                            appInfoScore = Long.parseLong(objScore.toString());
                        }
                        Object objJ = AdvertParserHelper.getDeclaredObjByParent(objA2, "j");
                        if (objJ != null) {
                            source = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objJ, "b"));
                        }
                    }
                    landingPageUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "l"));
                    deeplinkUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "e0"));
                    title = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "c"));
                    actionText = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "a0"));
                    desc = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "e"));
                    iconUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "g"));
                    String f = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objK2, "f"));
                    if (!TextUtils.isEmpty(f)) {
                        imgUrls.add(f);
                    }
                }
            }
        } catch (Exception e) {
            // Only exceptions are logged; a null link in the chain returns silently with the
            // defaults.
            Logger.d(TAG, "parserFeedData parser error" + e.getMessage());
        }
        return new AdInfo(traceId, sdkAdId, adSlotId, resourceType, ptgAdSlotId, ptgBiddingParams, actionText, iconUrl, imgUrls, title, desc, source, landingPageUrl, deeplinkUrl, appName, downloadUrl, packageName, "", appInfoScore);
    }

    /**
     * 插屏广告解析
     */
    public static AdInfo parserInteractionData(UnifiedInterstitialAD unifiedInterstitialAD, String traceId, String adSlotId, int resourceType, String ptgAdSlotId, String ptgBiddingParams) {

        // Interstitial data sits behind the longest chain: a, then path c, e, then k, then path d,
        // d, then t, then path m, y.
        String title = null;
        String desc = null;
        String actionText = null;
        String source = null;
        String appName = null;
        String packageName = null;
        String downloadUrl = null;
        String landingPageUrl = null;
        String deeplinkUrl = null;
        String sdkAdId = null;
        String iconUrl = null;
        long appInfoScore = -1;
        List<String> imgUrls = new ArrayList<>();
        try {
            Object objA = AdvertParserHelper.getDeclaredObjByParent(unifiedInterstitialAD, "a");
            if (objA != null) {
                // Every link below is null-checked on its own, and a null at any depth silently
                // skips all reads.
                Object objC = AdvertParserHelper.getAccessibleObject(objA, new String[]{"c", "e"});
                if (objC != null) {
                    Object objK2 = AdvertParserHelper.getDeclaredObjByParent(objC, "k");
                    if (objK2 != null) {
                        Object objD2 = AdvertParserHelper.getAccessibleObject(objK2, new String[]{"d", "d"});
                        if (objD2 != null) {
                            Object objT = AdvertParserHelper.getDeclaredObjByParent(objD2, "t");
                            if (objT != null) {
                                Object objM = AdvertParserHelper.getAccessibleObject(objT, new String[]{"m", "y"});
                                if (objM != null) {
                                    // From here on the reads match the feed parser's layout:
                                    // app-info in A, deeplink in e0.
                                    Object objA2 = AdvertParserHelper.getDeclaredObjByParent(objM, "A");
                                    if (objA2 != null) {
                                        packageName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "a"));
                                        appName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "h"));
                                        Object objScore = AdvertParserHelper.getDeclaredObjByParent(objA2, "b");
                                        if (objScore instanceof Integer) {
                                            appInfoScore = Long.parseLong(objScore.toString());
                                        }
                                        Object objJ = AdvertParserHelper.getDeclaredObjByParent(objA2, "j");
                                        if (objJ != null) {
                                            source = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objJ, "b"));
                                        }
                                    }
                                    landingPageUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "l"));
                                    deeplinkUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "e0"));
                                    title = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "c"));
                                    actionText = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "a0"));
                                    desc = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "e"));
                                    iconUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "g"));
                                    // As elsewhere, an empty or absent f leaves imgUrls empty
                                    // rather than holding an empty string.
                                    String f = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objM, "f"));
                                    if (!TextUtils.isEmpty(f)) {
                                        imgUrls.add(f);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "parserInteractionData parser error" + e.getMessage());
        }
        // The returned AdInfo is built the same way whether the chain succeeded or not; callers
        // must tolerate null fields.
        return new AdInfo(traceId, sdkAdId, adSlotId, resourceType, ptgAdSlotId, ptgBiddingParams, actionText, iconUrl, imgUrls, title, desc, source, landingPageUrl, deeplinkUrl, appName, downloadUrl, packageName, "", appInfoScore);
    }

    /**
     * 激励视频广告解析
     */
    public static AdInfo parserRewardVideoData(RewardVideoAD rewardVideoAD, String traceId, String adSlotId, int resourceType, String ptgAdSlotId, String ptgBiddingParams) {

        // Title, description, action text and landing page start as empty strings while the rest
        // start as null. When the node is reached, getStringValue makes all read fields non-null.
        String title = "";
        String desc = "";
        String actionText = "";
        String source = null;
        String appName = null;
        String packageName = null;
        String downloadUrl = null;
        String landingPageUrl = "";
        String deeplinkUrl = null;
        String sdkAdId = null;
        String iconUrl = null;
        long appInfoScore = -1;
        List<String> imgUrls = new ArrayList<>();
        try {
            // The chain is a, then c, then the node in o, each taken with a single-name lookup.
            Object objA = AdvertParserHelper.getDeclaredObjByParent(rewardVideoAD, "a");
            if (objA != null) {
                Object objC = AdvertParserHelper.getDeclaredObjByParent(objA, "c");
                if (objC != null) {
                    Object objO = AdvertParserHelper.getDeclaredObjByParent(objC, "o");
                    if (objO != null) {
                        // App-info object in field A, with the same sub-field names as the feed
                        // and interstitial parsers.
                        Object objA2 = AdvertParserHelper.getDeclaredObjByParent(objO, "A");
                        if (objA2 != null) {
                            packageName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "a"));
                            appName = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objA2, "h"));
                            Object objScore = AdvertParserHelper.getDeclaredObjByParent(objA2, "b");
                            if (objScore instanceof Integer) {
                                appInfoScore = Long.parseLong(objScore.toString());
                            }
                            Object objJ = AdvertParserHelper.getDeclaredObjByParent(objA2, "j");
                            if (objJ != null) {
                                source = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objJ, "b"));
                            }
                        }
                        landingPageUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "l"));
                        // Deeplink comes from e0, as in every layout except the banner fallback.
                        deeplinkUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "e0"));
                        title = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "c"));
                        actionText = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "a0"));
                        desc = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "e"));
                        iconUrl = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "g"));
                        String f = getStringValue(AdvertParserHelper.getDeclaredObjByParent(objO, "f"));
                        if (!TextUtils.isEmpty(f)) {
                            imgUrls.add(f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Caught exceptions are logged with this method's name so failures can be told apart
            // by ad type.
            Logger.d(TAG, "parserRewardVideoData parser error" + e.getMessage());
        }

        // As in the splash parser, the second-to-last argument is null; sdkAdId and downloadUrl
        // stay null.
        return new AdInfo(traceId, sdkAdId, adSlotId, resourceType, ptgAdSlotId, ptgBiddingParams, actionText, iconUrl, imgUrls, title, desc, source, landingPageUrl, deeplinkUrl, appName, downloadUrl, packageName, null, appInfoScore);
    }

    /**
     * Returns the value when it is a String and an empty string otherwise. So null, an Integer or
     * any other type all map to "", which is why fields read through it are never null once their
     * node exists.
     */
    private static String getStringValue(Object object) {
        if (object != null && object instanceof String) {
            return (String) object;
        }
        return "";
    }
}
