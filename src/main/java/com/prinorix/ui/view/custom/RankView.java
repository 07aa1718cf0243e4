/*
 * Stacks a centered rank image and a centered text label in a frame. The label is added second, so
 * it draws over the image, and setRank either fills the label or hides the whole view.
 */
package com.prinorix.ui.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinorix.app.App;

import common.core.display.util.DisplayUtils;
import common.core.style.TypographyConfig;
import common.core.style.TypographyConfig.TypographyStyle;

/**
 * Custom view showing the rank icon with the rank text centered over it.
 */
public class RankView extends FrameLayout {

    public ImageView rankIcon;
    public TextView rankText;

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);

        rankIcon = new ImageView(context);
        LayoutParams iconLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // The drawable is looked up by name. When no id is found, the image stays empty but is
        // still added to the frame.
        int rankResId = DisplayUtils.getDrawableId(context, "gamification_rank");
        if (rankResId > 0) {
            rankIcon.setImageResource(rankResId);
        }
        addView(rankIcon, iconLayoutParams);

        rankText = new TextView(context);

        TypographyConfig typographyConfig = App.instance.styleProvider.getTypographyConfig();
        TypographyStyle baseStyle = typographyConfig.getBaseStyle();
        // The label uses the base style's typography at the large style's size.
        TypographyStyle largeStyle = typographyConfig.getLargeStyle();
        float textSize = largeStyle.size;
        DisplayUtils.applyTypography(rankText, baseStyle, textSize);

        LayoutParams textLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Dropping the font padding and giving a 5 px negative bottom padding tightens the text
        // box around the glyphs.
        rankText.setIncludeFontPadding(false);
        rankText.setGravity(Gravity.CENTER);
        rankText.setPadding(0, 0, 0, -5);
        addView(rankText, textLayoutParams);
    }

    /**
     * A null or empty rank hides the view with GONE, so it takes no layout space, and the old text
     * is left in place.
     */
    public void setRank(String rank) {
        if (!TextUtils.isEmpty(rank)) {
            setVisibility(VISIBLE);
            rankText.setText(rank);
        } else {
            setVisibility(GONE);
        }
    }
}
