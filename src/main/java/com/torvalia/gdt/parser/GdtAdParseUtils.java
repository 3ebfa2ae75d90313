package com.torvalia.gdt.parser;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.PluginUtils;
import com.torvalia.lib.pl.protocol.LoadCallback;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtAdParseUtils {
    /**
     * Flips once per process, so the plugin lookup runs at most once even if the class is missing
     * or no instance can be built. Later calls keep whatever parser is current.
     */
    private static final AtomicBoolean hasInit = new AtomicBoolean();
    /**
     * Built-in parser used until a plugin class yields a GdtAdParser instance.
     */
    private static GdtAdParser parser = new GdtAdParserImp();

    /**
     * Runs before every parse. Returns without touching hasInit while no plugins are installed, so
     * a later call can still attempt the lookup.
     */
    private static void check() {
        // 如果没有安装插件直接退出
        if (!PluginUtils.hasInstallPlugins()) {
            return;
        }

        // 设置Ok标识，并初始化加载插件模块
        if (hasInit.compareAndSet(false, true)) {
            // Captured so the plugin can be handed the built-in parser through its one-argument
            // constructor.
            final GdtAdParser oldParser = parser;
            PluginUtils.findClass("com.torvalia.gdt.GdtAdParserProxy", new LoadCallback<Class<?>>() {
                @Override
                public void onLoad(Class<?> clazz) {
                    if (clazz == null) {
                        return;
                    }

                    try {
                        Object object = null;

                        // 先尝试带旧Parser参数的构造方法
                        try {
                            // Preferred form: the plugin receives the parser it replaces.
                            Constructor<?> constructor = clazz.getConstructor(GdtAdParser.class);
                            object = constructor.newInstance(oldParser);
                        } catch (Exception ignore) {
                        }

                        // 再尝试无参构造方法
                        if (!(object instanceof GdtAdParser)) {
                            // Fallback when there is no matching constructor or it fails.
                            try {
                                object = clazz.newInstance();
                            } catch (Exception ignore) {
                            }
                        }

                        // Anything that is not a GdtAdParser leaves the current parser in place.
                        if (object instanceof GdtAdParser) {
                            parser = (GdtAdParser) object;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Any Throwable from check() or the parser becomes null, so callers must handle a null result.
     */
    public static AdInfo parseSplashAd(AdSlot adSlot, SplashAD splashAD) {
        try {
            check();
            return parser.parseSplashAd(adSlot, splashAD);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AdInfo parseInteractionAD(AdSlot adSlot, UnifiedInterstitialAD interactionAD) {
        try {
            check();
            return parser.parseInteractionAD(adSlot, interactionAD);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AdInfo parseNativeExpressAD(AdSlot adSlot, NativeExpressADView nativeExpressAD) {
        try {
            check();
            return parser.parseNativeExpressAD(adSlot, nativeExpressAD);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AdInfo parseUnifiedBannerAd(AdSlot adSlot, UnifiedBannerView banner) {
        try {
            check();
            return parser.parseUnifiedBannerAd(adSlot, banner);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AdInfo parseRenderAd(AdSlot adSlot, NativeUnifiedADData adData) {
        try {
            check();
            return parser.parseRenderAd(adSlot, adData);
        } catch (Throwable t) {
            return null;
        }
    }

    public static AdInfo parseRewardVideoAd(AdSlot adSlot, RewardVideoAD rewardVideoAD) {
        try {
            check();
            return parser.parseRewardVideoAd(adSlot, rewardVideoAD);
        } catch (Throwable t) {
            return null;
        }
    }
}
