/*
 * Builds a horizontal, centered row of product tiles and tracks which tile is selected. The
 * constructor reads spacing and colors from the player options, falling back to fixed defaults
 * when none are registered, and takes fonts and the base text size from the app typography config.
 * createProductView and createHighlightView return TextViews with RelativeLayout parameters, so
 * they fit inside a RelativeLayout tile, while updateSelection works on this layout's direct
 * children. updateSelection stores the matching child's position in selectedIndex, and
 * getSelectedProduct looks that position up in products, so children and products must be kept in
 * the same order.
 */
package com.prinorix.ui.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorix.app.App;
import com.prinorix.entity.cues.Product;

import common.core.config.OptionsRegistry;
import common.core.config.options.PlayerOptions;
import common.core.display.util.DisplayUtils;
import common.core.style.CustomTypefaceSpan;
import common.core.style.TypographyConfig;
import common.core.style.TypographyConfig.TypographyStyle;
import common.core.style.ViewLayoutUtils;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;

public class ProductsLayout extends LinearLayout {
    public static final int ZERO_VALUE = 0;

    public Optional<PlayerOptions> settings = OptionsRegistry.getPlayerOptions();
    public int spacing;
    public int textColor;
    public int highlightTextColor = Color.WHITE;
    public int productTextColor;
    public int highlightBackgroundColor = Color.WHITE;
    public float largeTextSize = 10.0f;
    public float smallTextSize = 10.0f;
    public float highlightTextSize = 10.0f;
    public TypographyStyle baseStyle;
    public TypographyStyle highlightStyle;
    public List<Product> products = new ArrayList<>();
    /**
     * -1 means no tile is selected yet, and getSelectedProduct treats it as no selection.
     */
    public int selectedIndex = -1;

    public ProductsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        this.spacing = settings.map(PlayerOptions::getSpacing).orElse(ZERO_VALUE);
        this.textColor = settings.map(PlayerOptions::getTextColor).orElse(Color.BLACK);
        this.highlightBackgroundColor = settings.map(PlayerOptions::getHighlightBackgroundColor).orElse(Color.WHITE);
        // A fallback of 0 is the fully transparent color int.
        this.productTextColor = settings.map(PlayerOptions::getProductTextColor).orElse(ZERO_VALUE);
        // Falls back to textColor, so this must run after textColor is assigned above.
        this.highlightTextColor = settings.map(PlayerOptions::getHighlightTextColor).orElse(this.textColor);

        TypographyConfig typographyConfig = App.instance.styleProvider.getTypographyConfig();
        this.baseStyle = typographyConfig.getBaseStyle();
        typographyConfig.getSecondaryStyle();
        this.highlightStyle = typographyConfig.getHighlightStyle();

        // Derived from the base size: a base of 16 gives 20, 12 and 12.8.
        largeTextSize = baseStyle.size * 1.25f;
        smallTextSize = baseStyle.size * 0.75f;
        highlightTextSize = baseStyle.size * 0.8f;

        setGravity(Gravity.CENTER);
        // With child clipping off, tiles scaled past their bounds by updateSelection are not
        // cropped.
        setClipChildren(false);
    }

    public final View createProductView(Product product, boolean hasOffers) {
        Context context = getContext();
        TextView productView = new TextView(context);
        // Pinned to the bottom center of its RelativeLayout parent, which leaves the top for the
        // highlight label.
        productView.setLayoutParams(createLayoutParams(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL));
        productView.setEllipsize(TextUtils.TruncateAt.END);
        TypographyStyle style = baseStyle;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // With offers, the text has two lines: price/term at 1.25x the base size, then the note at
        // 0.75x. Without offers, only the note is shown at 0.5x. Sizes are in dp and truncated to
        // int, so a base of 14 gives 17, 10 and 7.
        if (hasOffers){
            builder.append(product.getPrice());
            builder.append("/");
            builder.append(product.getTerm());
            builder.append("\n");
            builder.setSpan(new AbsoluteSizeSpan((int) (style.size * 1.25f), true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Start of the note, so the smaller span covers only the second line.
            int pos = builder.length();
            builder.append(product.getNote());
            builder.setSpan(new AbsoluteSizeSpan((int) (style.size * 0.75f), true), pos, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else{
            builder.append(product.getNote());
            builder.setSpan(new AbsoluteSizeSpan((int) (style.size * 0.5f), true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Typeface fontFace = style.typeface;
        // Applied over the whole text after the size spans, so every part uses the base typeface.
        builder.setSpan(new CustomTypefaceSpan(fontFace), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        productView.setText(builder);
        productView.setTextColor(DisplayUtils.withAlpha(productTextColor, 0.7f));
        productView.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewLayoutUtils.setBottomMargin(productView, spacing);
        return productView;
    }

    /**
     * productView must carry MarginLayoutParams, or the cast fails. Its margins are rewritten: a
     * spacing of 20 gives 10 left and right, 40 top and 20 bottom, which leaves room above the
     * tile for the label.
     */
    public final View createHighlightView(String text, ViewGroup productView){
        // Lets the label, which is pulled above the tile's top edge, draw without being cropped.
        productView.setClipChildren(false);
        MarginLayoutParams lp = (MarginLayoutParams) productView.getLayoutParams();
        lp.setMargins(spacing/2, spacing * 2, spacing/2, spacing);

        TextView textView = new TextView(getContext());
        textView.setLayoutParams(createLayoutParams(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL));
        textView.setBackgroundColor(highlightBackgroundColor);
        textView.setPadding(DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5), DisplayUtils.dpToPx(2));
        textView.setTextColor(highlightTextColor);
        textView.setTypeface(highlightStyle.typeface);
        textView.setTextSize(highlightTextSize);
        textView.setText(text);
        textView.setLines(1);
        // updateSelection finds this label inside a tile by this tag.
        textView.setTag("highlight_view");
        // Starts invisible, and updateSelection fades it in when its tile is selected.
        textView.setAlpha(0);
        // A negative top margin lifts the label into the extra top margin set on the tile.
        ViewLayoutUtils.setTopMargin(textView, -spacing);
        return textView;
    }

    /**
     * Tiles are matched by view id, so each tile needs a distinct id and selectedView must not be
     * null. If no child matches, selectedIndex keeps its previous value.
     */
    public final void updateSelection(View selectedView) {
        // update selected view
        for (int index = 0; index < getChildCount(); index++) {
            View v = getChildAt(index);
            if (v != null) {
                boolean isSelected = v.getId() == selectedView.getId();
                // Only tiles whose selected state changes are animated, so calling this again with
                // the same view starts no new animation.
                if (isSelected != v.isSelected()) {
                    v.setSelected(isSelected);
                    // The selected tile grows to 110% and the others return to 100%, after a 100
                    // ms delay and over 200 ms.
                    v.animate().scaleX(isSelected ? 1.1f : 1f).scaleY(isSelected ? 1.1f : 1f)
                            .setStartDelay(100).setInterpolator(new FastOutSlowInInterpolator()).setDuration(200).start();
                    View highlightView = v.findViewWithTag("highlight_view");
                    if (highlightView != null) {
                        highlightView.animate().alpha(isSelected ? 1 : 0).setStartDelay(100).setDuration(200).start();
                    }
                }

                // Stores the child position, not the product, so child i must show
                // products.get(i).
                if (isSelected) {
                    selectedIndex = index;
                }
            }
        }
    }

    /**
     * Each given rule is switched on. For example, ALIGN_PARENT_TOP with CENTER_HORIZONTAL pins a
     * view to the top center of its parent.
     */
    public final RelativeLayout.LayoutParams createLayoutParams(int... rules) {
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        for (int rule: rules) {
            lp.addRule(rule, RelativeLayout.TRUE);
        }
        return lp;
    }

    /**
     * Returns null when nothing has been selected or when selectedIndex lies past the end of
     * products.
     */
    public Product getSelectedProduct() {
        if (selectedIndex != -1 && products.size() > selectedIndex) {
            return products.get(selectedIndex);
        }

        return null;
    }
}
