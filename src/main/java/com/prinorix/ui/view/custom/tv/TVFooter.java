/*
 * Builds a TV footer bar that inflates its layout, then sizes and colors itself and styles its two
 * texts from player options read in the constructor; setTexts later fills the texts and toggles
 * the long press indicator.
 */
package com.prinorix.ui.view.custom.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinorix.app.App;
import com.britezo.live.R;

import app.core.data.OptionsRegistry;
import app.core.data.options.PlayerOptions;
import app.core.typography.TypographyConfig;
import app.core.ui.util.DisplayUtils;

import java8.util.Optional;

/**
 * Footer bar with a start text, an end text, a long press indicator and a divider.
 */
public class TVFooter extends LinearLayout {

    public Optional<PlayerOptions> settings = OptionsRegistry.playerOptions();

    public TextView startText;
    public TextView endText;
    public View longPressIndicator;
    public TypographyConfig.TypographyStyle startStyle = App.instance.config.getTypography().getPrimaryStyle();
    public TypographyConfig.TypographyStyle endStyle = App.instance.config.getTypography().getSecondaryStyle();

    public int startTextSize;
    public int footerHeight;
    public int backgroundColor;
    public int dividerHeight;
    public int dividerColor;


    public TVFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(),  R.layout.codes_tv_footer, this);

        // The options are read after inflation and before any child is styled; when no options
        // exist every value falls back to 0, which gives a transparent, zero-height footer.
        startTextSize = settings.map(PlayerOptions::getFooterTextSize).orElse(0);
        dividerColor = settings.map(PlayerOptions::getDividerColor).orElse(0);
        backgroundColor = settings.map(PlayerOptions::getFooterBackgroundColor).orElse(0);
        footerHeight = settings.map(PlayerOptions::getFooterHeight).orElse(0);
        dividerHeight = settings.map(PlayerOptions::getDividerHeight).orElse(0);

        // This replaces any layout params from XML: the width matches the parent and footerHeight
        // is applied as raw pixels, without dp conversion.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
        setLayoutParams(params);
        setBackgroundColor(backgroundColor);

        startText = (TextView) findViewById(R.id.startText);
        DisplayUtils.applyStyleWithSize(startText, startStyle, startTextSize);
        OptionsRegistry.configureTextView(startText);

        endText = (TextView) findViewById(R.id.endText);
        // The end text uses its own style but the same size as the start text.
        DisplayUtils.applyStyleWithSize(endText, endStyle, startTextSize);
        OptionsRegistry.configureTextView(endText);

        longPressIndicator = findViewById(R.id.long_press_indicator);

        setUpDivider(findViewById(R.id.divider));

        // Vertical centering applies to the children added by the inflated layout.
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void setUpDivider(View divider) {
        divider.getLayoutParams().height = dividerHeight;
        divider.setBackgroundColor(dividerColor);
    }

    /**
     * start goes to the start text and end to the end text. The indicator is GONE rather than
     * INVISIBLE, so it takes no space when hidden.
     */
    public void setTexts(String start, String end, boolean showLongPressIndicator) {
        startText.setText(start);
        endText.setText(end);
        longPressIndicator.setVisibility(showLongPressIndicator ? VISIBLE : GONE);
    }
}
