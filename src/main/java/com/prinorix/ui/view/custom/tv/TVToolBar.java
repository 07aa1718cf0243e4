/*
 * Builds a TV header bar from player and playback options read in the instance initializer. The
 * constructor inflates the layout, sets the bar height, pushes the background and the three header
 * views down by the top margin, styles both dividers and sizes the overlay. It then calls
 * updateVisibility, which shows the user overlay with an avatar and name or, when the user is not
 * shown, the right header instead. updateVisibility can be called again to refresh the overlay
 * after login or profile state changes.
 */
package com.prinorix.ui.view.custom.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinorix.entity.UserInfo;
import com.britezo.live.R;

import app.core.data.OptionsRegistry;
import app.core.data.options.PlaybackSettings;
import app.core.data.options.PlayerOptions;
import app.core.profile.ProfileManager;
import app.core.ui.util.DisplayUtils;
import app.core.user.UserManager;
import i.g.f0.d4.b.s0.l_2;
import i.g.f0.d4.b.s0.m_2;

import java8.util.Optional;

public class TVToolBar extends RelativeLayout {

    public Optional<PlayerOptions> settings = OptionsRegistry.playerOptions();
    public Optional<PlaybackSettings> userSettings = OptionsRegistry.playbackSettings();

    public int topMargin;
    public float headerHeightDp;
    public int overlayWidth;
    public boolean shouldShowUserInfo;
    public String artUrl;
    public int dividerHeight;
    public int dividerColor;

    public View backgroundLayout;
    public View backgroundView;
    public View topDivider;
    public View bottomDivider;
    public View overlayLayout;
    public ImageView artView;
    public TextView detailsView;
    public View longPressIndicator;
    public View headerLeftView;
    public View headerView;
    public View headerRightView;

    {
        topMargin = settings.map(PlayerOptions::getToolbarTopMargin).orElse(0);
        headerHeightDp = settings.map(PlayerOptions::getToolbarHeight).orElse(0f);
        // This option comes from the playback settings rather than the player options, so the two
        // registries can enable the user overlay independently.
        shouldShowUserInfo = userSettings.map(PlaybackSettings::shouldShowUserInfo).orElse(false);
        this.dividerHeight = settings.map(PlayerOptions::getDividerHeight).orElse(0);
        dividerColor = settings.map(PlayerOptions::getDividerColor).orElse(0);
        // With no options, artUrl is the empty string rather than null when it reaches
        // loadBackground.
        artUrl = settings.map(PlayerOptions::getToolbarBackground).orElse("");
        overlayWidth = settings.map(PlayerOptions::getToolbarOverlayWidth).orElse(0);
    }

    public TVToolBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(getContext(), R.layout.codes_tv_tool_bar, this);

        View toolBarLayout = findViewById(R.id.toolBarLayout);
        RelativeLayout.LayoutParams toolBarLayoutParams =
                (RelativeLayout.LayoutParams) toolBarLayout.getLayoutParams();
        // The bar height is the converted dp height plus topMargin in pixels, so the header
        // content keeps its full height below the margin; 60 dp at density 2 plus a 20 px margin
        // gives 140 px.
        toolBarLayoutParams.height = DisplayUtils.dpToPx(headerHeightDp) + topMargin;

        backgroundLayout = findViewById(R.id.toolBarBackgroundLayout);
        backgroundView = findViewById(R.id.toolBarBackgroundView);
        topDivider = findViewById(R.id.toolBarTopHeaderDivider);
        bottomDivider = findViewById(R.id.toolBarBottomHeaderDivider);
        overlayLayout = findViewById(R.id.overlayLayout);
        artView = (ImageView) findViewById(R.id.art);
        detailsView = (TextView) findViewById(R.id.details);
        headerLeftView = findViewById(R.id.headerLeft);
        headerView = findViewById(R.id.header);
        headerRightView = findViewById(R.id.headerRight);
        longPressIndicator = findViewById(R.id.long_press_indicator);

        DisplayUtils.loadBackground(getContext(), backgroundView, artUrl);

        RelativeLayout.LayoutParams backgroundLayoutLayoutParams =
                (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
        // The same top margin is applied to the background and to each header view, so all of them
        // start below the offset together.
        backgroundLayoutLayoutParams.topMargin = topMargin;

        RelativeLayout.LayoutParams headerLeftViewLayoutParams =
                (RelativeLayout.LayoutParams) headerLeftView.getLayoutParams();
        headerLeftViewLayoutParams.topMargin = topMargin;

        RelativeLayout.LayoutParams headerViewLayoutParams =
                (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        headerViewLayoutParams.topMargin = topMargin;

        RelativeLayout.LayoutParams headerRightViewLayoutParams =
                (RelativeLayout.LayoutParams) headerRightView.getLayoutParams();
        headerRightViewLayoutParams.topMargin = topMargin;

        setUpDivider(topDivider, dividerHeight, dividerColor);
        setUpDivider(bottomDivider, dividerHeight, dividerColor);

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) overlayLayout.getLayoutParams();
        // overlayWidth is applied as raw pixels, and the end margin comes from
        // percentOfScreenWidth with 5.
        params.width = overlayWidth;
        params.setMarginEnd(DisplayUtils.percentOfScreenWidth(5));
        // Visibility is settled at the end, after every view reference has been looked up.
        updateVisibility();

    }

    private void setUpDivider(View divider, int dividerHeight, int dividerColor) {
        // set divider height and color
        divider.getLayoutParams().height = dividerHeight;
        divider.setBackgroundColor(dividerColor);
    }

    public void updateVisibility() {
        // The overlay shows only when the option is on and a user is logged in; a current profile
        // takes priority over the account's avatar and screen name.
        if(shouldShowUserInfo && UserManager.isLoggedIn()) {
            if(ProfileManager.getCurrentProfile() != null) {
                loadImageAndTitle(ProfileManager.getCurrentProfile().getThumbnailUrl(), ProfileManager.getCurrentProfile().getName());
            } else {
                Object user = UserManager.instance.getUserInfo().orElse(null);
                if (user != null) {
                    UserInfo info = (UserInfo) user;
                    loadImageAndTitle(info.getAvatar(), info.getScreenName());
                }
            }
            // When neither a profile nor user info is available, the overlay is still shown, but
            // no image or title is loaded into it.
            setOverlayVisible(true);
        } else {
            setOverlayVisible(false);
        }
    }

    public final void loadImageAndTitle(String thumbnailUrl, String name) {
        // Each part runs only when its value is non-null, so a null thumbnail or name leaves
        // whatever that view already showed.
        Optional<String> thumbnail = Optional.ofNullable(thumbnailUrl);
        l_2 loadArt = new l_2(this, thumbnailUrl);
        thumbnail.ifPresent(loadArt);
        Optional<String> title = Optional.ofNullable(name);
        m_2 showTitle = new m_2(this);
        title.ifPresent(showTitle);
    }

    /**
     * Shows or hides the overlay and the long press indicator; the right header gets the opposite visibility.
     * @param visible Whether the overlay should be visible.
     */
    public void setOverlayVisible(boolean visible) {
        if (visible) {
            overlayLayout.setVisibility(View.VISIBLE);
            longPressIndicator.setVisibility(View.VISIBLE);
            headerRightView.setVisibility(View.GONE);
        } else {
            overlayLayout.setVisibility(View.GONE);
            longPressIndicator.setVisibility(View.GONE);
            headerRightView.setVisibility(View.VISIBLE);
        }
    }
}
