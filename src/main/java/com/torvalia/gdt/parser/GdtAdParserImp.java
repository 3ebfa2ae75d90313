package com.torvalia.gdt.parser;

import android.text.TextUtils;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtAdParserImp implements GdtAdParser {
    /**
     * Keyed as className + "_" + fieldName and shared by all lookup helpers, always accessed under
     * its own lock. Only found fields are stored, so a missing field is searched again on every
     * call.
     */
    private static final Map<String, Field> sFieldPool = new HashMap<>();

    /**
     * Loads the declaring class by name. This reaches a field on a superclass, which
     * getDeclaredField on the object's runtime class would not find. Returns null for a null
     * loader, empty names or any lookup failure.
     */
    private static Field getAccessibleField(ClassLoader classLoader, String className, String fieldName) {
        Field field = null;

        if (classLoader == null || TextUtils.isEmpty(className) || TextUtils.isEmpty(fieldName)) {
            return null;
        }

        try {
            String key = className + "_" + fieldName;
            synchronized (sFieldPool) {
                field = sFieldPool.get(key);
            }


            if (field == null) {
                try {
                    Class<?> clazz = classLoader.loadClass(className);
                    field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    if (field != null) {
                        synchronized (sFieldPool) {
                            sFieldPool.put(key, field);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return field;
    }

    /**
     * Follows a field chain. For example, ("c", "a", "h") reads obj.c.a.h. Once a link is null,
     * null is returned. With no names, obj itself is returned.
     */
    private static Object getAccessibleObject(Object obj, String... fields) {
        Object ret = obj;
        for (String field : fields) {
            if (ret != null) {
                ret = getAccessibleObject(ret, field);
            }
        }
        return ret;
    }

    /**
     * Returns null for a null object, an empty name, a field missing from the runtime class, or a
     * failed read.
     */
    private static Object getAccessibleObject(Object obj, String fieldName) {
        Field field = null;

        try {
            // 优先从缓存中检索Field对象
            if (obj != null && !TextUtils.isEmpty(fieldName)) {
                String key = obj.getClass().getName() + "_" + fieldName;
                synchronized (sFieldPool) {
                    field = sFieldPool.get(key);
                }

                if (field == null) {
                    // 检索Field对象
                    try {
                        field = obj.getClass().getDeclaredField(fieldName);
                        field.setAccessible(true);
                        if (field != null) {
                            synchronized (sFieldPool) {
                                sFieldPool.put(key, field);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }

            if (field == null) {
                return null;
            }
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * May return null. Callers that chain .get() on the result rely on their catch to turn the
     * NullPointerException into a null result.
     */
    private static Field getAccessibleField(Object obj, String fieldName) {
        Field field = null;
        if (obj != null && !TextUtils.isEmpty(fieldName)) {
            String key = obj.getClass().getName() + "_" + fieldName;
            synchronized (sFieldPool) {
                field = sFieldPool.get(key);
            }

            if (field == null) {
                // 检索Field对象
                try {
                    field = obj.getClass().getDeclaredField(fieldName);
                    field.setAccessible(true);
                    if (field != null) {
                        synchronized (sFieldPool) {
                            sFieldPool.put(key, field);
                        }
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return field;
    }

    @Override
    public AdInfo parseRewardVideoAd(AdSlot adSlot, RewardVideoAD rewardVideoAD) {
        if (adSlot == null || rewardVideoAD == null) {
            return null;
        }

        try {
            // Non-String entries are skipped and the first entry giving a non-null AdInfo wins. A
            // string that is not valid JSON throws out of the loop, so later entries are not
            // tried. A primitive array fails the cast and also returns null.
            Object mediasObj = getAccessibleObject(rewardVideoAD, "c", "a", "h");
            if (mediasObj != null && mediasObj.getClass().isArray()) {
                Object[] mediasObjArray = ((Object[]) mediasObj);
                for (Object mediaObj : mediasObjArray) {
                    if (mediaObj instanceof String) {
                        AdInfo adInfo = parseConfig(adSlot, new JSONObject((String) mediaObj));
                        if (adInfo != null) {
                            return adInfo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public AdInfo parseUnifiedBannerAd(AdSlot adSlot, UnifiedBannerView banner) {
        if (adSlot == null || banner == null) {
            return null;
        }

        try {
            // A missing link makes getAccessibleField return null. The resulting
            // NullPointerException is caught below and the method returns null.
            Object level1Obj = getAccessibleField(banner, "a").get(banner);
            Object level2Obj = getAccessibleField(level1Obj, "b").get(level1Obj);
            Object level3Obj = getAccessibleField(level2Obj, "d").get(level2Obj);
            Object level4Obj = getAccessibleField(level3Obj, "f").get(level3Obj);
            Object level5Obj = getAccessibleField(level4Obj, "a").get(level4Obj);

            // The field is resolved on the named class through level5Obj's own loader, then read
            // from level5Obj.
            Object configMapObj = getAccessibleField(level5Obj.getClass().getClassLoader(),
                    "com.qq.e.comm.plugin.ad.p", "a").get(level5Obj);
            if (!(configMapObj instanceof Map)) {
                return null;
            }

            // The map must hold "ad_info" as a JSON string; any other value gives null.
            Object infoObj = ((Map) configMapObj).get("ad_info");
            if (!(infoObj instanceof String)) {
                return null;
            }

            JSONObject infoJson = new JSONObject(((String) infoObj));
            return parseConfig(adSlot, infoJson);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AdInfo parseInteractionAD(AdSlot adSlot, UnifiedInterstitialAD interactionAD) {
        if (adSlot == null || interactionAD == null) {
            return null;
        }

        try {
            // A null anywhere in the chain leaves adObj null. The NullPointerException below is
            // caught and null is returned.
            Object adObj = getAccessibleObject(interactionAD, "a", "a", "a", "d", "f", "a");
            Object configMapObj = getAccessibleField(adObj.getClass().getClassLoader(), "com.qq.e.comm.plugin.ad.p",
                    "a").get(adObj);
            if (!(configMapObj instanceof Map)) {
                return null;
            }

            Object infoObj = ((Map) configMapObj).get("ad_info");
            if (!(infoObj instanceof String)) {
                return null;
            }

            JSONObject infoJson = new JSONObject(((String) infoObj));
            return parseConfig(adSlot, infoJson);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AdInfo parseNativeExpressAD(AdSlot adSlot, NativeExpressADView nativeExpressAD) {
        if (adSlot == null || nativeExpressAD == null) {
            return null;
        }

        try {
            Object fObj = getAccessibleField(nativeExpressAD, "f").get(nativeExpressAD);
            Object aObj = getAccessibleField(fObj, "a").get(fObj);

            Object configMapObj = getAccessibleField(
                    aObj.getClass().getClassLoader(), "com.qq.e.comm.plugin.ad.p", "a"
            ).get(aObj);
            if (!(configMapObj instanceof Map)) {
                return null;
            }

            Object infoObj = ((Map) configMapObj).get("ad_info");
            if (!(infoObj instanceof String)) {
                return null;
            }

            JSONObject infoJson = new JSONObject(((String) infoObj));
            return parseConfig(adSlot, infoJson);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AdInfo parseSplashAd(AdSlot adSlot, SplashAD splashAD) {
        if (adSlot == null || splashAD == null) {
            return null;
        }

        try {
            // Unlike the other parsers, each step here is checked explicitly.
            Field field = getAccessibleField(splashAD, "a");
            if (field == null) {
                return null;
            }
            Object result = field.get(splashAD);
            if (result == null) {
                return null;
            }

            field = getAccessibleField(result, "a");
            if (field == null) {
                return null;
            }
            result = field.get(result);
            if (result == null) {
                return null;
            }


            field = getAccessibleField(result, "g");
            if (field == null) {
                return null;
            }
            result = field.get(result);
            if (result == null) {
                return null;
            }


            // This field must already hold a JSONObject, not a string as in the other parsers.
            field = getAccessibleField(result.getClass().getClassLoader(), "com.qq.e.comm.plugin.s.a", "H");

            if (field == null) {
                return null;
            }
            result = field.get(result);
            if (!(result instanceof JSONObject)) {
                return null;
            }

            return parseConfig(adSlot, (JSONObject) result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Missing string keys come back as "" from optString, so most fields are empty rather than
     * null.
     */
    private static AdInfo parseConfig(AdSlot adSlot, JSONObject config) {
        try {
            if (!(config instanceof JSONObject)) {
                return null;
            }

            // 按钮文案
            String buttonText = config.optString("button_txt");
            // icon
            String icon = config.optString("img2");
            // 图片组
            List<String> images = new ArrayList<>();
            // Image order is img, then video, then img_list entries. Empty values are skipped and
            // duplicates are kept.
            String img = config.optString("img");
            String video = config.optString("video");
            if (!TextUtils.isEmpty(img)) {
                images.add(img);
            }
            if (!TextUtils.isEmpty(video)) {
                images.add(video);
            }

            JSONArray imgListJSONArray = config.optJSONArray("img_list");
            if (imgListJSONArray != null) {
                for (int index = 0; index < imgListJSONArray.length(); index++) {
                    String val = imgListJSONArray.getString(index);
                    if (!TextUtils.isEmpty(val)) {
                        images.add(val);
                    }
                }
            }
            // 标题文案
            String title = config.optString("txt");
            // 描述文案
            String description = config.optString("desc");
            // 品牌文案
            String source = config.optString("corporation_name");
            // 落地页
            String pageUrl = config.optString("rl");
            // deeplink落地页
            String deepLink = config.optString("customized_invoke_url");
            // app名称
            String appName = config.optString("appname");
            // 行业ID
            String industryId = String.valueOf(config.optLong("ad_industry_id", -1));
            // apk下载链接
            String appDownloadUrl = null;
            // apk包名
            String appPackageName = null;
            // appScore
            long ratingScore = 0;
            // appIcon
            JSONObject ext = config.optJSONObject("ext");
            // The download URL and package name stay null without "ext", but become "" when "ext"
            // exists and lacks the key.
            if (ext != null) {
                JSONObject alist = ext.optJSONObject("alist");
                if (alist != null) {
                    // The first alist entry whose "aid" has a string "iconurl" replaces the img2
                    // icon. Which entry that is follows the JSON key iteration order.
                    Iterator<String> keys = alist.keys();
                    if (keys != null && keys.hasNext()) {
                        //noinspection ConstantConditions
                        while (keys.hasNext()) {
                            Object value = alist.opt(keys.next());
                            if (value instanceof JSONObject) {
                                Object aid = ((JSONObject) value).opt("aid");
                                if (aid instanceof JSONObject) {
                                    Object iconurl = ((JSONObject) aid).opt("iconurl");
                                    if (iconurl instanceof String) {
                                        icon = (String) iconurl;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Falls back to ext's appname only when the top-level one is missing or empty.
                if (TextUtils.isEmpty(appName)) {
                    appName = ext.optString("appname");
                }

                appDownloadUrl = (ext.optString("pkgurl"));
                appPackageName = (ext.optString("packagename"));

                // "packagename" is tried first, then "pkg_name".
                if (TextUtils.isEmpty(appPackageName)) {
                    appPackageName = (ext.optString("pkg_name"));
                }
            }

            // 0 when "appscore" is absent.
            ratingScore = config.optLong("appscore");

            String requestId = "";
            // requestId stays "" when there is no tracking data or request id.
            if (adSlot.getTrackingData() != null && adSlot.getTrackingData().getRequestId() != null) {
                requestId = adSlot.getTrackingData().getRequestId();
            }

            final long uid = config.optLong("advertiser_id");

            // A missing advertiser_id (0) is passed as "", not "0". For example, 12345 gives
            // "12345".
            return new AdInfo(requestId, uid == 0 ? "" : String.valueOf(uid), adSlot.getPtgSlotID(),
                    adSlot.getStype(), adSlot.getCodeId(), "gdt", buttonText,
                    icon, images, title, description, source, pageUrl, deepLink, appName,
                    appDownloadUrl, appPackageName, industryId, ratingScore);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public AdInfo parseRenderAd(AdSlot adSlot, NativeUnifiedADData adData) {
        // Reads public getters only. A null adSlot or adData throws here and returns null. adId
        // and most text fields are always "".
        try {
            String adId = "";
            // 按钮文案
            String buttonText = "";
            // icon
            String icon = adData.getIconUrl();
            // 图片组
            List<String> images = new ArrayList<>();
            // The image list comes first and imgUrl is appended after it. This is the reverse of
            // parseConfig, which puts img first.
            if (adData.getImgList() != null) {
                images.addAll(adData.getImgList());
            }
            if (!TextUtils.isEmpty(adData.getImgUrl())) {
                images.add(adData.getImgUrl());
            }
            // 标题文案
            String title = (adData.getTitle() == null ? "" : adData.getTitle());
            // 描述文案
            String description = (adData.getDesc() == null ? "" : adData.getDesc());
            // 品牌文案
            String source = "";
            // 落地页
            String pageUrl = "";
            // deeplink落地页
            String deepLink = "";
            // app名称
            String appName = "";
            // apk下载链接
            String appDownloadUrl = "";
            // apk包名
            String appPackageName = "";
            // 行业ID
            String industryId = "";
            // appScore
            int ratingScore = adData.getAppScore();

            String requestId = "";
            if (adSlot.getTrackingData() != null && adSlot.getTrackingData().getRequestId() != null) {
                requestId = adSlot.getTrackingData().getRequestId();
            }

            return new AdInfo(requestId, adId, adSlot.getPtgSlotID(), adSlot.getStype(), adSlot.getCodeId(), "gdt",
                    buttonText,
                    icon, images, title, description, source, pageUrl, deepLink, appName,
                    appDownloadUrl, appPackageName, industryId, ratingScore);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
