/*
 * Builds a TV banner whose sizes, colors and layout switches all come from player options read
 * once while the view is constructed. The field initializers and the instance block run first,
 * then the constructor reads the remaining options, inflates the layout and sizes the background,
 * image holder, logo and details area from a single pixel height. When a usable color is
 * configured, it also paints the left and bottom gradient strips. Text for the subtitle views can
 * be built with buildMetaText from a video or a show.
 */
package com.prinorix.ui.view.custom.tv;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Meta;
import com.prinorix.entity.MetaItem;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.Show;
import com.prinorix.entity.Video;
import com.britezo.live.R;

import app.core.data.OptionsRegistry;
import app.core.data.options.PlayerOptions;
import app.core.text.PlaybackUtils;
import app.core.typography.TypographyConfig;
import app.core.ui.theme.Theme;
import app.core.ui.util.DisplayUtils;
import i.g.f0.d4.b.s0.j_2;

import java.util.List;

import java8.util.Optional;

public class TVBanner extends RelativeLayout {

    /**
     * Field initializers run in textual order before the instance block below, so settings is
     * already assigned when bannerStyle and rightInset read from it.
     */
    public Optional<PlayerOptions> settings = OptionsRegistry.playerOptions();
    public TextView titleView;
    public TextView subtitleViewA;
    public TextView subtitleViewB;
    public TextView subtitleViewC;
    public ImageView bannerImageView;

    public Theme bannerTheme = App.instance.config.getTheme();
    public boolean showAlternateLayout = false;

    public float bannerHeightDp;
    public boolean hasTopOffset;
    public String gradientColor;
    public int logoHeight;
    public int rightInset;

    public TypographyConfig.TypographyStyle bannerStyle;

    {
        bannerStyle = App.instance.config.getTypography().getStyle(TypographyConfig.StyleType.BANNER);
        // rightInset is treated as pixels in the details width calculation, not converted from dp.
        rightInset = settings.map(PlayerOptions::getBannerRightInset).orElse(0);
    }

    public TVBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Every option falls back to a neutral value when no player options exist, so a missing
        // configuration gives a zero-height banner rather than an exception.
        hasTopOffset = settings.map(i.g.f0.d4.b.s0.t_2.a).orElse(false);
        logoHeight = settings.map(PlayerOptions::getBannerLogoHeight).orElse(0);
        gradientColor = settings.map(new j_2(this)).orElse(null);
        bannerHeightDp = settings.map(PlayerOptions::getBannerHeight).orElse(0f);
        showAlternateLayout = settings.map(PlayerOptions::isBannerAlternateLayout).orElse(false);

        inflate(getContext(), R.layout.codes_tv_banner, this);

        View bannerBackground = findViewById(R.id.bannerBackground);
        float heightDp = bannerHeightDp;
        // A top offset adds 10 dp only to heights from 1 to 90 dp, so 80 dp becomes 90 dp while
        // 100 dp, and a zero height, stay unchanged.
        if(hasTopOffset && heightDp > 0 && heightDp <= 90) {
            heightDp += 10;
        }
        int height = DisplayUtils.dpToPx(heightDp);
        RelativeLayout.LayoutParams backgroundParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bannerBackground.setLayoutParams(backgroundParams);

        View onImageHolder = findViewById(R.id.bannerImageHolder);
        // All sizes derive from the pixel height: 180 px gives a banner width of 320, an image
        // height of 198 (10% taller) and an image width of 352 at 16:9.
        int bannerWidth = (int) (height * (16.0 / 9));
        int imageHeight = (int) (height * 1.1);
        int imageWidth = (int) (imageHeight * (16.0 / 9));
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) onImageHolder.getLayoutParams();
        imageViewParams.height = imageHeight;
        imageViewParams.width = imageWidth;
        onImageHolder.setLayoutParams(imageViewParams);

        ImageView logoView = (ImageView) findViewById(R.id.bannerLogo);
        RelativeLayout.LayoutParams logoViewParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        int logoHeightPx = DisplayUtils.dpToPx(logoHeight);
        // The logo keeps a 16:2.7 aspect, about 5.93 times its height, so a 54 px tall logo is
        // roughly 320 px wide after truncation.
        int logoWidthPx = (int) (logoHeightPx * (16.0 / 2.7));
        logoViewParams.height = logoHeightPx;
        logoViewParams.width = logoWidthPx;
        logoView.setLayoutParams(logoViewParams);

        // The left inset is the larger of 20 dp and the overscan dimension, so the details never
        // sit closer to the edge than either.
        int leftInset = Math.max(DisplayUtils.convertDpToPx(20), getResources().getDimensionPixelSize(R.dimen.overscan_inset));

        View detailsView = (View) findViewById(R.id.bannerDetails);
        // imageHeight is already in pixels.
        height = imageHeight;
        // The details take the screen width minus the banner width and both insets; for example
        // 1920 - (320 + 0 + 48) = 1552 px.
        int width = DisplayUtils.percentOfScreenWidth(100) - (bannerWidth + rightInset + leftInset);
        RelativeLayout.LayoutParams detailsParams = (RelativeLayout.LayoutParams) detailsView.getLayoutParams();
        detailsParams.height = height;
        detailsParams.width = width;
        detailsParams.leftMargin = leftInset;
        detailsParams.rightMargin = 0;
        detailsView.setLayoutParams(detailsParams);

        titleView = (TextView) findViewById(R.id.bannerTitle);
        subtitleViewA = (TextView) findViewById(R.id.bannerSubtitleA);
        subtitleViewB = (TextView) findViewById(R.id.bannerSubtitleB);
        subtitleViewC = (TextView) findViewById(R.id.bannerSubtitleC);
        bannerImageView = (ImageView) findViewById(R.id.bannerImage);

        // Unless the options ask for opaque subtitles, the subtitles are dimmed, with B slightly
        // less faded than A and C.
        if(!settings.map(PlayerOptions::hasOpaqueBannerSubtitles).orElse(false)) {
            subtitleViewA.setAlpha(0.6f);
            subtitleViewB.setAlpha(0.7f);
            subtitleViewC.setAlpha(0.6f);
        }

        DisplayUtils.applyStyle(titleView, bannerStyle);
        // Each subtitle keeps its own style but takes the title's text size, so all four lines
        // share one size.
        DisplayUtils.applyStyleWithSize(subtitleViewA, App.instance.config.getTypography().getSecondaryStyle(), bannerStyle.textSize);
        DisplayUtils.applyStyleWithSize(subtitleViewB, App.instance.config.getTypography().getStyle(TypographyConfig.StyleType.BANNER_SUB), bannerStyle.textSize);
        DisplayUtils.applyStyleWithSize(subtitleViewC, App.instance.config.getTypography().getSecondaryStyle(), bannerStyle.textSize);

        String color = gradientColor;
        // A null color or one without '#' skips the gradients entirely, leaving those views as the
        // layout inflated them.
        if(color != null && color.contains("#")) {
            // Anything past the first 7 characters is dropped, so "#11223344" becomes "#112233"
            // before the two suffixes are added.
            if(color.length() > 7) {
                color = color.substring(0, 7);
            }
            // The same base color is given an "ff" suffix for the start stop and "00" for the end,
            // so each strip fades from the solid color to clear.
            String colorStart = color + "ff";
            String colorEnd = color + "00";

            View gradientLeft = findViewById(R.id.bannerGradientLeft);
            GradientDrawable gradientDrawableLeft = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] {
                            DisplayUtils.parseColor(colorStart),
                            DisplayUtils.parseColor(colorEnd)
                    });
            gradientDrawableLeft.setCornerRadius(0f);

            gradientLeft.setBackground(gradientDrawableLeft);
            RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) gradientLeft.getLayoutParams();
            // Each gradient covers a quarter of the image: with a 352x198 image the left strip is
            // 88 px wide and the bottom strip 49 px high.
            layoutParamsLeft.width = (int)(imageWidth * 0.25);
            gradientLeft.setLayoutParams(layoutParamsLeft);

            View gradientBottom = findViewById(R.id.bannerGradientBottom);
            GradientDrawable gradientDrawableBottom = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[] {
                            DisplayUtils.parseColor(colorStart),
                            DisplayUtils.parseColor(colorEnd)
                    });
            gradientDrawableBottom.setCornerRadius(0f);

            gradientBottom.setBackground(gradientDrawableBottom);
            RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) gradientBottom.getLayoutParams();
            layoutParamsBottom.height = (int)(imageHeight * 0.25);
            gradientBottom.setLayoutParams(layoutParamsBottom);
        }
    }

    /**
     * Only videos and shows carry meta; any other object, or one whose meta is null, yields an
     * empty string.
     */
    public final String buildMetaText(CODESContentObject codesContentObject) {
        Meta meta = null;
        if(ObjectType.VIDEO.isTypeFor(codesContentObject)) {
            meta = ((Video)codesContentObject).getMeta();
        } else if(ObjectType.SHOW.isTypeFor(codesContentObject)) {
            meta = ((Show)codesContentObject).getMeta();
        }

        String metaText = "";
        if(meta != null) {
            List<MetaItem> categories = meta.getCategories();
            if(categories != null && !categories.isEmpty()) {
                // Each of the three lists is passed through DisplayUtils.limit with 3 and
                // PlaybackUtils.truncate with 40 before it is appended.
                metaText += PlaybackUtils.truncate(DisplayUtils.limit(categories, 3), 40);
            }

            List directors = meta.getDirectors();
            if(directors != null && !directors.isEmpty()) {
                // A newline is added only after existing text, so the result never starts with a
                // blank line when categories are absent.
                if(metaText.length() > 0) {
                    metaText += "\n";
                }
                String director = getResources().getString(R.string.director) + ": ";
                // The label switches to the plural resource when there is more than one director;
                // for example one director and two actors give "Director: …\nStarring: …".
                if(directors.size() > 1) {
                    director = getResources().getString(R.string.directors) + ": ";
                }
                metaText += director + PlaybackUtils.truncate(DisplayUtils.limit(directors, 3), 40);
            }

            List<MetaItem> actors = meta.getActors();
            if(actors != null && !actors.isEmpty()) {
                if(metaText.length() > 0) {
                    metaText += "\n";
                }
                metaText += getResources().getString(R.string.starring) + ": " + PlaybackUtils.truncate(DisplayUtils.limit(actors, 3), 40);
            }
        }
        return metaText;
    }
}
