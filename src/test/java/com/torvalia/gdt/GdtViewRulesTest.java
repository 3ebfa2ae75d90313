/*
 * Checks two view rules of the GDT renders under Robolectric: how a brand card sizes itself
 * against measure specs, and how style setters called before render() reach the card and the flip
 * and scroll marquee text views. Each test loads through provider, runs idle(0), then reads the
 * ads back from ads in load order.
 */
package com.torvalia.gdt;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.interf.PtgAdRender;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.gdt.model.PtgBrandCardAd;
import com.torvalia.gdt.model.PtgFlipMarqueeTextAd;
import com.torvalia.gdt.model.PtgScrollMarqueeTextAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * xxhdpi fixes the density at 3, so dp(300) x dp(80) comes to 900x240 px and sp(20) to 60 px at
 * the default font scale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class GdtViewRulesTest extends GdtTestBase {

    // A card measures to the slot size (dp to px), else 3.75:1 from its one exact side, clamped by AT_MOST; else the parent specs.
    @Test
    public void brandCardMeasuring() throws Exception {
        serve("card", 1, 1);
        AdSlot sized = slot("card");
        sized.setExpressViewAcceptedWidth(300);
        sized.setExpressViewAcceptedHeight(80);
        // The unsized slot loads first, so ads.get(0) is the ratio card and ads.get(1) the card
        // with the accepted 300x80 dp size.
        provider.loadBrandCard(activity, slot("card"), on(PtgAdRender.BrandCardAdListener.class));
        provider.loadBrandCard(activity, sized, on(PtgAdRender.BrandCardAdListener.class));
        idle(0);
        View ratio = ((PtgBrandCardAd) ads.get(0)).getAdView();
        View exact = ((PtgBrandCardAd) ads.get(1)).getAdView();

        // A slot size wins over the specs: the card takes dp(300) x dp(80) although both specs
        // allow up to 1000 px.
        assertEquals(dp(300) + "x" + dp(80), measure(exact, makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(1000, AT_MOST)));
        // Only the width is exact: the height is 750 / 3.75 = 200, within the 1000 AT_MOST bound.
        assertEquals("750x200", measure(ratio, makeMeasureSpec(750, EXACTLY), makeMeasureSpec(1000, AT_MOST)));
        // Same width, but 200 exceeds the 150 AT_MOST height, so the height clamps to 150 and the
        // width follows the ratio: 150 * 3.75 = 562.5, rounded to 563.
        assertEquals("563x150", measure(ratio, makeMeasureSpec(750, EXACTLY), makeMeasureSpec(150, AT_MOST)));
        // Only the height is exact: the width is 200 * 3.75 = 750, under the 1000 AT_MOST bound.
        assertEquals("750x200", measure(ratio, makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(200, EXACTLY)));
        // With both sides exact the ratio is not applied.
        assertEquals("600x400", measure(ratio, makeMeasureSpec(600, EXACTLY), makeMeasureSpec(400, EXACTLY)));
        // With no exact side and no slot size, UNSPECIFIED specs give 0x0 rather than 500x500.
        assertEquals("0x0", measure(ratio, makeMeasureSpec(500, UNSPECIFIED), makeMeasureSpec(500, UNSPECIFIED)));
    }

    /**
     * Joins width and height as WxH, so one assertEquals checks both and a failure shows both.
     */
    private static String measure(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    // Styles reach the views at render(); text types leave the other text out (flip: title only, scroll: description only).
    @Test
    public void stylesReachTheViews() throws Exception {
        serve("styles", 1, 1);
        provider.loadBrandCard(activity, slot("styles"), on(PtgAdRender.BrandCardAdListener.class));
        provider.loadFlipMarqueeText(activity, slot("styles"), on(PtgAdRender.FlipMarqueeAdListener.class));
        provider.loadScrollMarqueeText(activity, slot("styles"), on(PtgAdRender.ScrollMarqueeAdListener.class));
        idle(0);

        PtgBrandCardAd card = (PtgBrandCardAd) ads.get(0);
        // setTitleMargin takes left, top, right and bottom in dp; only left and top are checked
        // below.
        card.setTitleSize(20).setTitleColor(Color.RED).setTitleMargin(4, 6, 0, 0).setDescriptionColor(Color.BLUE);
        card.render();
        TextView title = card.getAdView().findViewById(R.id.ptg_title_tv);
        // The cast holds only while the title's parent is a LinearLayout.
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) title.getLayoutParams();
        // Text sizes are floats, so they are compared with a small tolerance.
        assertEquals(sp(20), title.getTextSize(), 0.01f);
        assertEquals(Color.RED, title.getCurrentTextColor());
        // Expects a left margin of dp(4) = 12 px and a top margin of dp(6) = 18 px.
        assertEquals(Arrays.asList(dp(4), dp(6)), Arrays.asList(margins.leftMargin, margins.topMargin));
        assertEquals(Color.BLUE, ((TextView) card.getAdView().findViewById(R.id.ptg_desc_tv)).getCurrentTextColor());

        PtgFlipMarqueeTextAd flip = (PtgFlipMarqueeTextAd) ads.get(1);
        flip.setTextSize(18).setTextColor(Color.GREEN).setTextTypes("title");
        flip.render();
        // In the flip ad ptg_title_tv is a ViewGroup with one TextView per chosen text type, so
        // choosing only "title" leaves a single child.
        ViewGroup flipTexts = flip.getAdView().findViewById(R.id.ptg_title_tv);
        assertEquals(1, flipTexts.getChildCount());
        TextView flipText = (TextView) flipTexts.getChildAt(0);
        assertEquals("styles ad 1", flipText.getText().toString());
        assertEquals(sp(18), flipText.getTextSize(), 0.01f);
        assertEquals(Color.GREEN, flipText.getCurrentTextColor());

        PtgScrollMarqueeTextAd scroll = (PtgScrollMarqueeTextAd) ads.get(2);
        scroll.setTextSize(15).setTextColor(Color.MAGENTA).setTextTypes("description");
        scroll.render();
        // The scroll ad uses the same id for a single TextView, which here holds the description
        // because only "description" was chosen.
        TextView scrollText = scroll.getAdView().findViewById(R.id.ptg_title_tv);
        assertEquals("about styles ad 1", scrollText.getText().toString());
        assertEquals(sp(15), scrollText.getTextSize(), 0.01f);
        assertEquals(Color.MAGENTA, scrollText.getCurrentTextColor());
        settle();
    }

    /**
     * Uses the same MeasureUtil conversion as the code under test, so the rounding matches.
     */
    private int dp(float dp) {
        return MeasureUtil.dip2px(activity, dp);
    }

    /**
     * Converts with the activity's display metrics, the same way a TextView turns an sp size into
     * pixels.
     */
    private float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.getResources().getDisplayMetrics());
    }
}
