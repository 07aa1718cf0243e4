/*
 * Runs the app's main screen. It places section, asset, playback, search and dialog fragments into
 * several containers: the root layout, the content layout, the section content area, and each
 * section fragment's own child manager. It keeps the video header, the radio button and the back
 * stack in step with those fragments. onCreate wires up the view models, the navigator, the
 * trackers and the header. onStart and onResume add the back stack listener, register with the
 * event bus, and check connectivity and how old the content is; onPause, onStop and onDestroy undo
 * this work. Public fields such as currentSection, isOnline, searchOpen and forceSectionReload are
 * shared by the selection, back and connectivity handlers.
 */
package com.prinorix.ui;

import timber.log.Timber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.CODESObject;
import com.prinorix.entity.Info;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.Video;
import com.prinorix.entity.defines.ItemsStyle;
import com.prinorix.playback.PlaybackActivity;
import com.prinorix.storage.DownloadCompletedEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.britezo.live.R;
import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceLoader;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.firebase.installations.FirebaseInstallations;
import com.iab.omid.library.britezo.Omid;
import com.mobileapptracker.MobileAppTracker;


import app.core.analytics.AnalyticsProvider;
import app.core.analytics.FacebookTracker;
import app.core.analytics.OmSdkTracker;
import app.core.analytics.TuneTracker;
import app.core.api.ApiEnvironment;
import app.core.api.RestApiClient;
import app.core.api.connectivity.ConnectivityState;
import app.core.api.request.ApiRequest;
import app.core.api.request.IgnoreResponseHandler;
import app.core.channels.EndConnectionConsumer;
import app.core.channels.TvChannelApi;
import app.core.common.ActivityLifecycleAdapter;
import app.core.common.PlaybackUtils;
import app.core.common.services.ServiceLocator;
import app.core.config.OptionsRegistry;
import app.core.config.SectionIdFilter;
import app.core.config.messages.MessagesManager;
import app.core.config.model.Configuration;
import app.core.config.model.Endpoint;
import app.core.config.model.LinearConfig;
import app.core.config.model.PlaybackSettings;
import app.core.config.model.PlayerOptions;
import app.core.config.model.Section;
import app.core.config.playback.PlaybackObserver;
import app.core.config.playback.VideoHistoryTracker;
import app.core.events.ConnectivityEvent;
import app.core.events.ErrorDialogEvent;
import app.core.events.GlobalRadioButtonEvent;
import app.core.events.MessageEvent;
import app.core.events.NotificationBadgeEvent;
import app.core.events.ResetSectionsEvent;
import app.core.events.StopPlaybackEvent;
import app.core.events.toolbar.ToolbarRefreshEvent;
import app.core.events.toolbar.ToolbarUpdateEvent;
import app.core.loader.DataLoader;
import app.core.pal.PalNonceHelper;
import app.core.permissions.recording.CallbackPermissionListener;
import app.core.permissions.recording.PermissionManager;
import app.core.permissions.recording.RecordingPermissionListener;
import app.core.player.PlaybackFragment;
import app.core.player.SimplePlaybackFragment;
import app.core.player.ads.dai.NonceProvider;
import app.core.player.header.MobileVideoHeaderFragment;
import app.core.player.header.TvVideoHeaderFragment;
import app.core.player.header.VideoHeaderFragment;
import app.core.prefs.Preferences;
import app.core.radio.RadioController;
import app.core.radio.StreamRadioPlayer;
import app.core.tasks.FetchRunnable;
import app.core.tasks.ShutdownTask;
import app.core.tasks.TaskRunner;
import app.core.tasks.VersionRequest;
import app.core.ui.AcceptTermsClickListener;
import app.core.ui.BackStackNameFilter;
import app.core.ui.BackgroundUrlFunction;
import app.core.ui.BatchUpdateFunction;
import app.core.ui.ComscoreIdFilter;
import app.core.ui.ComscoreSecretFilter;
import app.core.ui.ContentRequestObserver;
import app.core.ui.CurrentVideoObserver;
import app.core.ui.ExitAppClickListener;
import app.core.ui.FacebookIdFilter;
import app.core.ui.GlobalRadioClickListener;
import app.core.ui.HasBackStackFilter;
import app.core.ui.HistoryVideoFunction;
import app.core.ui.JumpResultHandler;
import app.core.ui.LastBackStackEntryFunction;
import app.core.ui.LaunchVideoFilter;
import app.core.ui.MainPlaybackObserver;
import app.core.ui.MainViewModel;
import app.core.ui.OfflineWarningFunction;
import app.core.ui.OpenInfoRunnable;
import app.core.ui.OpenRequestRunnable;
import app.core.ui.RadioButtonVisibilityRunnable;
import app.core.ui.SectionObserver;
import app.core.ui.ShadowDrawableFunction;
import app.core.ui.ShadowHeightFunction;
import app.core.ui.ShadowScaleFunction;
import app.core.ui.UserLayoutOpener;
import app.core.ui.VideoSettingsFunction;
import app.core.ui.assets.episode.AltEpisodeAssetsFragment;
import app.core.ui.assets.episode.BaseAssetsFragment;
import app.core.ui.assets.episode.EpisodeAssetsFragment;
import app.core.ui.assets.episode.TvEpisodeAssetsFragment;
import app.core.ui.columns.SearchColumnsFragment;
import app.core.ui.columns.UserColumnsFragment;
import app.core.ui.main.BaseActivity;
import app.core.ui.main.DefaultSectionFragment;
import app.core.ui.main.InstallationIdListener;
import app.core.ui.main.InstallationTokenListener;
import app.core.ui.main.OptOutAcceptListener;
import app.core.ui.main.OptOutDeclineListener;
import app.core.ui.main.OptOutLaterListener;
import app.core.ui.main.RequiredVersionListener;
import app.core.ui.main.ToolbarAwareFragment;
import app.core.ui.main.feed.BaseFeedFragment;
import app.core.ui.main.feed.ColumnsFeedFragment;
import app.core.ui.main.feed.FeedPageFragment;
import app.core.ui.main.feed.FeedPagerAdapter;
import app.core.ui.main.feed.GroupedFeedFragment;
import app.core.ui.main.feed.PostFeedFragment;
import app.core.ui.main.feed.ShowcasesFragment;
import app.core.ui.main.tv.TvChannelSelectionFragment;
import app.core.ui.message.MessageDialogFragment;
import app.core.ui.navigation.MenuNavigator;
import app.core.ui.navigation.Navigator;
import app.core.ui.playlist.AddToPlaylistFragment;
import app.core.ui.search.SearchFragment;
import app.core.ui.util.DisplayUtils;
import app.core.ui.util.transition.BackgroundTransitions;
import app.core.ui.util.version.VersionCheckPublisher;
import app.core.ui.web.WebViewFragment;
import app.core.ui.web.login.AccountFragment;
import app.core.user.AppConfig;
import app.core.user.UserManager;
import app.core.viewmodel.section.SectionViewModel;


import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.Stream;

import shared.util.streams.Streams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragments are found by tag. Section fragments are tagged with their section title in
 * R.id.content_layout. Detail screens use fixed tags such as "BaseAssetsFragment" in
 * R.id.section_content. Full-screen pieces go into R.id.rootLayout. Two sections with the same
 * title would therefore resolve to the same fragment.
 */
public class CODESMainActivity extends BaseActivity
        implements Navigator.Host, PermissionManager.Callback, FragmentManager.OnBackStackChangedListener {

    /**
     * Index passed to playbackObserver.reset when the app comes back online and when onResume
     * handles a section reset.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * True only when the video's type check passes for "linear" and the app config reports linear
     * channels. openEpisode and openVideo use this to choose the header-update path, and to decide
     * whether a cast session also opens the video here.
     */
    public static boolean isLiveLinear(Video video) {
        return video.checkVideoType("linear") && AppConfig.instance.hasLinearChannels();
    }

    /**
     * Registered on the application in onCreate and removed in onDestroy, so it sees starts and
     * stops of every activity in the app, not only this one.
     */
    public static class ActivityCounter extends ActivityLifecycleAdapter {
        public int startedCount = 0;
        /**
         * Set by the stop handler, and read and cleared by onResume. It stays true until the next
         * onResume, however many stops happen first.
         */
        public boolean stoppedWithoutStart = false;
        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            startedCount++;
        }
        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            // A stop of this activity that leaves no started activity means the app went to the
            // background. The count stays at zero when the splash screen's stop, whose start came
            // before this counter, is seen. onResume reads this flag as the first-launch signal for
            // the content refresh check.
            if (startedCount > 0) {
                startedCount--;
            }
            if (activity instanceof CODESMainActivity && startedCount == 0) {
                stoppedWithoutStart = true;
            }
        }
    }

    /**
     * Created in onCreate, given this activity and handed to VideoHistoryTracker in onResume,
     * paused in onPause, and set to null in onDestroy. That last step is why each use checks for
     * null.
     */
    public MainPlaybackObserver playbackObserver;
    public MainViewModel mainViewModel;
    public SectionViewModel sectionViewModel;
    /**
     * The section last shown by onSectionSelected. Its title is the tag used to find the section
     * fragment. It stays null until the first selection, which is why many methods check it first.
     */
    public Section currentSection;
    public DataLoader dataLoader;
    /**
     * Assigned only in onCreate when DAI is enabled; otherwise it stays null.
     */
    public NonceProvider consentHelper;
    public View videoHeaderView;
    public VideoHeaderFragment videoHeaderFragment;
    public View headerShadowView;
    public BackgroundTransitions backgroundTransitions;
    /**
     * Set in onCreate when the video history is empty. onResume consumes it once and then
     * refreshes the messages manager.
     */
    public boolean needsChannelUpdate;
    /**
     * The last state seen: saved in onPause and compared in onResume. onCreate sets it to
     * UNDEFINED, so both the onResume comparison and onConnectivityStateChanged act on the first
     * check.
     */
    public ConnectivityState connectivityState;
    public boolean useAltLayout;
    public boolean isLandscapeOnly;

    public PermissionManager permissionManager;
    /**
     * Starts true and is set to true again in onCreate. onConnectivityStateChanged flips it, so a
     * repeated online or offline report does no work a second time.
     */
    public boolean isOnline = true;
    /**
     * Set by onResetAllSections or by the checks in onSectionReselected. It is cleared just before
     * onSectionSelected runs, so each time it is set it causes one rebuild.
     */
    public boolean forceSectionReload = false;
    /**
     * Created with no looper argument while the activity is constructed on the main thread, so the
     * delayed test runnables posted in onCreate run on the main thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Set by showContentFragment when a SearchFragment is shown. onSectionSelected clears it once
     * no "SearchFragment" entry tops the back stack. openVideo reads it to hide the header while
     * search is open.
     */
    public boolean searchOpen;
    /**
     * Set together with forceSectionReload by onResetAllSections. onResume clears it, attaches the
     * navigator again and resets the playback observer.
     */
    public boolean sectionsReset = false;

    public final ActivityCounter lifecycleCallbacks = new ActivityCounter();

    /**
     * Looked up from the shared service locator on every call and never cached, so each call sees
     * whatever navigator the locator holds at that moment.
     */
    public final Navigator getNavigator() {
        return App.instance.services.getNavigator();
    }

    /**
     * Closes an assets screen that is on top first, so it does not stay over the new section. Then
     * it publishes the section on the main view model before the navigator selects it.
     */
    public void selectSection(Section section) {
        closeFragment("BaseAssetsFragment");
        mainViewModel.currentSection.setValue(section);
        getNavigator().selectSection(section);
    }

    /**
     * Clears the whole child back stack of the section's existing fragment, found by title, so the
     * section opens at its root. A layout-only section is opened as a user layout only when a
     * current user exists; otherwise nothing opens. Other sections go to the navigator along with
     * the group index.
     */
    public void openSection(Section section, final int groupIndex) {
        if (section.getTitle() != null) {
            Fragment toRemove = getSupportFragmentManager().findFragmentByTag(section.getTitle());
            if (toRemove != null) {
                toRemove.getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        closeFragment("BaseAssetsFragment");
        if (section.isLayoutOnly()) {
            Timber.d("openUserSectionAsLayout");
            Optional user = UserManager.instance.getCurrentUser();
            UserLayoutOpener opener = new UserLayoutOpener(this);
            user.ifPresent(opener);
        }
        else {
            getNavigator().openSection(section, groupIndex);
        }
    }


    /**
     * Looks only at the top of the activity back stack. It goes on only when the manager has
     * entries, takes the last entry, and compares that entry's name with the tag. For example,
     * with entries "SearchFragment" then "BaseAssetsFragment", asking for "SearchFragment" gives
     * false.
     */
    public boolean hasFragment(final String tag) {
        return Optional.ofNullable(getSupportFragmentManager())
                .filter(HasBackStackFilter.INSTANCE)
                .map(LastBackStackEntryFunction.INSTANCE)
                .map(FragmentManager.BackStackEntry::getName)
                .filter(new BackStackNameFilter(tag))
                .isPresent();
    }

    /**
     * Checks what currently sits in the section content container, whatever the back stack says.
     * openEpisodeAssetFragment uses it so that it pops an existing assets screen before showing a
     * new one.
     */
    public boolean isAssetsFragmentShown() {
        return getSupportFragmentManager().findFragmentById(R.id.section_content) instanceof BaseAssetsFragment;
    }

    /**
     * Logs the jump analytics event, then asks the API for jump content with all four filter
     * arguments null. JumpResultHandler receives the result for this activity.
     */
    public void sendJumpEvent() {
        App.instance.services.getAnalytics().trackEvent(R.string.event_selected_jump);
        ((RestApiClient) App.instance.services.api).fetchJumpContent(null, null, null, null, new JumpResultHandler(this));
    }

    /**
     * Called from the event bus subscriber and from onResume. Any state other than OFFLINE counts
     * as online, UNDEFINED included.
     */
    public final void onConnectivityStateChanged(ConnectivityState state) {
        if(state != ConnectivityState.OFFLINE) {
            Timber.d("goToOnline");
            // Going online removes the "offline" fragment and resets the observer to DEFAULT_INDEX. A
            // repeat of the same state does nothing unless the previous state was UNDEFINED.
            if (!isOnline || connectivityState == ConnectivityState.UNDEFINED) {
                Timber.d("Online");
                isOnline = true;
                removeFragment("offline");
                if (playbackObserver != null) {
                    playbackObserver.reset(DEFAULT_INDEX);
                }
            }
        }
        else {
            Timber.d("goToOffline");
            if (isOnline || connectivityState == ConnectivityState.UNDEFINED) {
                Timber.d("Offline");
                isOnline = false;
                // The history entry and the toast are skipped only when the current object maps to
                // false. With no current object, the warning is shown.
                if (App.instance.services.getObjectManager().getCurrentObject().map(OfflineWarningFunction.INSTANCE).orElse(Boolean.TRUE)) {
                    VideoHistoryTracker.addEntry("offline");
                    DisplayUtils.showToast(this, getString(R.string.whoops_offline) + getString(R.string.check_connection), Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * When getBackStackDepth reports entries, it clears the current section fragment's whole child
     * back stack. When there are none, it looks at that fragment's first child. If the child is a
     * feed with a paged adapter, the visible page is scrolled to the top, or refreshed when it is
     * already there.
     */
    public void popOrScrollBack() {
        if( getBackStackDepth() > 0) {
            if (currentSection != null &&
                    currentSection.getTitle() != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentSection.getTitle());
                if (fragment != null && fragment.isAdded()) {
                    FragmentManager fm = fragment.getChildFragmentManager();
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } else {
            if (currentSection != null &&
                    currentSection.getTitle() != null) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentSection.getTitle());
                if (fragment != null && !fragment.getChildFragmentManager().getFragments().isEmpty()) {
                    Fragment child = fragment.getChildFragmentManager().getFragments().get(0);
                    if (child instanceof BaseFeedFragment) {
                        BaseFeedFragment baseFeedFragment = (BaseFeedFragment)child;
                        if (baseFeedFragment.viewPager != null && baseFeedFragment.viewPager.getAdapter() instanceof FeedPagerAdapter) {
                            FeedPagerAdapter adapter = (FeedPagerAdapter)baseFeedFragment.viewPager.getAdapter();
                            // The page is picked by the pager's current item index; a null page
                            // entry leads to no action.
                            FeedPageFragment itemFragment = adapter.pages.get(baseFeedFragment.viewPager.getCurrentItem());
                            if (itemFragment != null) {
                                // A positive vertical scroll offset means the list is not at its
                                // top. At offset 300 the list smooth-scrolls to position 0. At
                                // offset 0, or with no child views, the page is refreshed instead.
                                if (itemFragment.recyclerView != null && itemFragment.recyclerView.getChildCount() > 0 && itemFragment.recyclerView.computeVerticalScrollOffset() > 0)
                                    itemFragment.recyclerView.smoothScrollToPosition(0);
                                else itemFragment.refresh();

                            }
                        }
                    }
                }
            }
        }
    }

    public void onSectionReselected(final Section selected, final int groupIndex) {
        Timber.d("onSectionReSelected %s", selected);
        // Because && binds tighter than ||, a reload is forced in three cases: there is no current
        // section; its fragment is gone; or the current section is not pinned in a MenuNavigator
        // and has a different section id from the one selected. A pinned current section therefore
        // avoids the last case.
        if(currentSection == null || getSupportFragmentManager().findFragmentByTag(currentSection.getTitle()) == null ||
                !(getNavigator() instanceof MenuNavigator && currentSection != null && ((MenuNavigator)getNavigator()).pinnedSections.contains(currentSection)) &&
                !currentSection.getSection().equals(selected.getSection()))
            forceSectionReload = true;
        if (forceSectionReload) {
            forceSectionReload = false;
            // Any IllegalStateException thrown while selecting is caught and dropped here, so
            // reselecting does not end the activity.
            try {
                onSectionSelected(selected, groupIndex);
            } catch (IllegalStateException e) {
                // ignored
            }
        } else {
            // The same section was reselected: the section is cleared or scrolled first, and then
            // one top-level entry is popped if the activity back stack has any.
            popOrScrollBack();
            if (!isBackStackEmpty()) {
                FragmentManager fm = getSupportFragmentManager();
                fm.popBackStack();
            }
        }
    }

    /**
     * Switches sections inside a single transaction: the previous section fragment is hidden and
     * the new one shown or created, so section fragments stay alive between switches. A section
     * with a link is not shown at all; it goes to the link handler.
     */
    public void onSectionSelected(final Section selected, final int groupIndex) {
        Timber.d("onSectionSelected %s", selected.getSection());

        // When the messages manager holds messages for this section id, a "messages" request is
        // sent with the section as its context parameter. Its response is ignored.
        if(MessagesManager.getInstance().hasMessages(selected.getSection())) {
            String section = selected.getSection();
            RestApiClient api = (RestApiClient) App.instance.services.api;
            Endpoint endpoint = api.endpoints.get("messages");
            ApiRequest request = api.requestFactory.create(endpoint);
            request.params.put("context", String.valueOf(section));
            api.execute("messages", request, new IgnoreResponseHandler());
        }


        // searchOpen stays true only while a search entry still tops the activity back stack.
        if (!hasFragment("SearchFragment")) {
            searchOpen = false;
        }

        App.instance.services.getComscore().trackSection(selected.getTitle());

        // The previous fragment is looked up before currentSection changes. "-" is used as the tag
        // when nothing was selected yet.
        String lastTag = currentSection != null ? currentSection.getTitle() : "-";
        Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(lastTag);

        // check for custom link
        if (TextUtils.isEmpty(selected.getLink())) {
            // custom link not set: create new section fragment
            currentSection = selected;

            // update MutableLiveData to send the current section
            mainViewModel.currentSection.setValue(selected);
            // update section viewmodel
            sectionViewModel.selectSection(selected);

            // Showcase sections hide the video header. Other sections show it when the config
            // allows it for their id; otherwise the header is left as it was.
            if (ItemsStyle.isShowcases(selected)) {
                sectionViewModel.hideVideoHeader();
            } else if (AppConfig.instance.showsVideoHeader(selected.getSection())) {
                sectionViewModel.showVideoHeader();
            }

            // Each close pops only when its tag is on top. With an assets screen over search, the
            // first call removes the assets screen and the second then removes search.
            closeFragment("BaseAssetsFragment");
            closeFragment("SearchFragment");

            Fragment nextFrag = getSupportFragmentManager().findFragmentByTag(currentSection.getTitle());

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Timber.i("new section fragment loading: %s", currentSection.getTitle());

            if (lastFrag != null) {
                Timber.i("hiding %s", lastFrag);
                ft.hide(lastFrag);
            }

            if (nextFrag != null) {
                Timber.i("showing %s", nextFrag);
                // A grouped feed that is reused gets the new group index, but it scrolls only when
                // the index is not 0. Index 0 keeps its current scroll position.
                if (nextFrag instanceof GroupedFeedFragment) {
                    GroupedFeedFragment groupedFragment = (GroupedFeedFragment)nextFrag;
                    groupedFragment.groupIndex = groupIndex;
                    if (groupIndex != 0) groupedFragment.scrollToGroup();
                }

                ft.show(nextFrag);
            } else {
                Fragment newFragment;
                // Column layouts are used only on non-TV devices, and the section id picks the
                // column fragment. The "post" case alone passes no group index.
                if (ItemsStyle.isColumns(currentSection) && !App.instance.services.getDeviceInfo().isTv()) {
                    switch (currentSection.getSection()) {
                        case "search":
                        case "search_social": {
                            newFragment = new SearchColumnsFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("section", currentSection);
                            args.putInt("group_index", groupIndex);
                            newFragment.setArguments(args);
                            break;
                        }
                        case "post": {
                            newFragment = new PostFeedFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("section", currentSection);
                            newFragment.setArguments(args);
                            break;
                        }
                        case "user": {
                            newFragment = new UserColumnsFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("section", currentSection);
                            args.putInt("group_index", groupIndex);
                            newFragment.setArguments(args);
                            break;
                        }
                        default: {
                            newFragment = new ColumnsFeedFragment();
                            Bundle args = new Bundle();
                            args.putSerializable("section", currentSection);
                            args.putInt("group_index", groupIndex);
                            newFragment.setArguments(args);
                            break;
                        }
                    }
                } else if(ItemsStyle.isShowcases(currentSection)) {
                    newFragment = new ShowcasesFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("section", currentSection);
                    args.putInt("group_index", groupIndex);
                    newFragment.setArguments(args);
                } else newFragment = new DefaultSectionFragment();

                Timber.i("creating and adding new fragment for section %1$s: %2$s", currentSection.getTitle(), newFragment);
                // Tagging with the section title is what lets every later
                // findFragmentByTag(currentSection.getTitle()) find this fragment.
                ft.add(R.id.content_layout, newFragment, currentSection.getTitle());
            }
            // Allowing state loss lets the switch run even after the state was saved, at the cost
            // that the change may not survive a recreation.
            ft.commitAllowingStateLoss();
        } else {
            // A linked section does not change currentSection. The history tracker records the
            // link only when the handler reports that it handled it.
            if (App.instance.services.getLinkHandler().handleLink(getApplicationContext(), selected, true)) {
                VideoHistoryTracker.openLink(selected.getLink());
            }
        }
    }


    /**
     * Replaces whatever is in the root layout with the playlist picker and records it on the back
     * stack as "addToPlayList", so back brings the earlier root content back. This uses plain
     * commit, which throws if the state was already saved.
     */
    public void openAddToPlaylist(CODESObject entity) {
        Fragment fragPlaylist = new AddToPlaylistFragment();

        Bundle args = new Bundle();
        args.putSerializable("param_object", entity);
        fragPlaylist.setArguments(args);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fade animations play on entry and exit only; the pop animations are 0, so leaving
        // through back is not animated.
        ft.setCustomAnimations(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_out, 0, 0);

        ft.replace(R.id.rootLayout, fragPlaylist, "addToPlayList");
        ft.addToBackStack("addToPlayList");
        ft.commit();
    }

    /**
     * Adds the fragment inside the current section fragment's own child manager and child back
     * stack. popOrScrollBack and the child pop in onBackPressed remove it without touching the
     * activity stack. Nothing happens when there is no current section, no section fragment, or no
     * view.
     */
    public void addChildFragment(Fragment frag, final String tag) {
        Timber.d("openAsChildFragment %s", frag);

        if (currentSection != null &&
                currentSection.getTitle() != null) {
            Fragment parent = getSupportFragmentManager().findFragmentByTag(currentSection.getTitle());

            if (parent != null &&
                    parent.getView() != null) {
                // A child transaction needs a container id. A view without one gets a generated id
                // once, and later calls reuse it.
                if ( parent.getView().getId() == View.NO_ID) { // check if view id already set
                    parent.getView().setId(View.generateViewId());
                }
                FragmentManager fm = parent.getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(parent.getView().getId(), frag, tag);
                ft.addToBackStack(tag);
                ft.commit();
            }
        }
    }

    public void openEpisode(Video video) {
        Timber.d("openEpisode");

        // The play event is tracked before any checks, so it is logged even when the video turns
        // out unplayable or outside its live window.
        App.instance.services.getAnalytics().trackVideoEvent(R.string.event_play_video, video);

        if (PlaybackUtils.isPlayable(video)) {
            // hide radio button
            setGlobalRadioVisible(false);
            if (RadioController.getPlayer() instanceof StreamRadioPlayer) {
                RadioController.getPlayer().setPlaybackInterrupted(true);
            }

            // Times are whole seconds since the epoch, and -1 marks a missing bound; the end bound
            // applies only when it is 0 or more. With start 1000, end 2000 and now 2500, the alert
            // gives the window. With only start 1000 and now 500, it says the stream is available
            // after 1000. With only an end and now past it, it says the stream ended.
            if (video.isLive()) {
                int curTime = (int) (System.currentTimeMillis() / 1000);

                if (curTime < video.getLiveStartTime() ||
                        (curTime > video.getLiveEndTime() && video.getLiveEndTime() >= 0)) {
                    DisplayUtils.showAlert(this,
                            R.string.hey,
                            video.getLiveStartTime() > -1 &&
                                    video.getLiveEndTime() > -1 ? getString(
                                    R.string.live_stream_available_between,
                                    DisplayUtils.formatTime(video.getLiveStartTime()),
                                    DisplayUtils.formatTime(video.getLiveEndTime())

                            ) : video.getLiveStartTime() > -1 ? getString(
                                    R.string.live_stream_available_after,
                                    DisplayUtils.formatTime(video.getLiveStartTime())

                            ) : (
                                    video.getLiveEndTime() > -1
                                            ? getString(R.string.live_stream_ended) : ""
                            ));

                    // Returns before any playback starts. The radio button has already been hidden
                    // and a stream radio marked as interrupted.
                    return;
                }
            }
            // Plays here when no cast session is connected, or when a DRM video has an empty cast
            // URL. Otherwise a cast fragment replaces the root content and the header is hidden.
            // Linear live video is also passed to openVideo.
            if (!App.instance.services.getCastManager().isConnected() || (video.getDrmEnabled() && video.getCastUrl().length() <= 0)) {
                openVideo(video);
            } else {
                Timber.d("connect sdk connected");
                boolean isLive = isLiveLinear(video);
                replaceRootFragment(App.instance.services.getCastManager().createCastFragment(video, isLive), true, null);
                if (isLive) {
                    openVideo(video);
                }
                sectionViewModel.hideVideoHeader();
            }
        } else {
            DisplayUtils.showUnavailableMessage(this, 0);
        }
    }

    /**
     * Builds the assets screen variant for TV, for the alternate layout, or the default one, each
     * with the video under "param_episode". It then shows it in the section content area with the
     * tag "BaseAssetsFragment". A null video is ignored.
     */
    public void openEpisodeAssetFragment(final Video video) {
        if (video == null) return;
        Timber.d("openEpisodeAssetFragment");

        if (PlaybackUtils.isPlayable(video)) {
            Fragment fragEpisode;

            if (App.instance.services.getDeviceInfo().isTv()) {
                fragEpisode = new TvEpisodeAssetsFragment();
                Bundle args = new Bundle();
                args.putSerializable("param_episode", video);

                fragEpisode.setArguments(args);
            } else if (useAltLayout) {
                fragEpisode = new AltEpisodeAssetsFragment();
                Bundle args = new Bundle();
                args.putSerializable("param_episode", video);

                fragEpisode.setArguments(args);

            } else {
                fragEpisode = new EpisodeAssetsFragment();
                Bundle args = new Bundle();
                args.putSerializable("param_episode", video);

                fragEpisode.setArguments(args);
            }

            // Keeps a single assets screen: one already in the container is popped first.
            // closeFragment pops only when its tag is on top of the back stack.
            if(isAssetsFragmentShown()) closeFragment("BaseAssetsFragment");
            showFragment(fragEpisode, true, "BaseAssetsFragment");

            // The redirect flag is cleared before openEpisode runs, so the post-video redirect
            // plays once. A null flag counts as false.
            if (video.getIsPostVideoRedirect() != null && video.getIsPostVideoRedirect()) {
                video.setIsPostVideoRedirect(Boolean.FALSE);
                openEpisode(video);
            }
        } else {
            DisplayUtils.showUnavailableMessage(this, 0);
        }
    }

    /**
     * Stops current playback through the event bus, then takes one of three routes. Linear live
     * video updates the video header in place. Simple-player videos get an overlay fragment in the
     * root layout. Everything else starts PlaybackActivity. Each route adds the video to recent
     * videos.
     */
    public final void openVideo(Video video) {
        Timber.d("openVideo %s", video);

        EventBus.getDefault().post(new StopPlaybackEvent());

        App.instance.services.getPlaybackReporter();

        boolean isLive = isLiveLinear(video);
        String openSectionId = null;

        // The labelled block lets the live path break out and skip the header refresh while still
        // reaching the auto-open reset at the end.
        updateHeader:
        {
            if (isLive) {

                App.instance.services.getRecentVideos().add(video);

                boolean newSectionSelected;

                if (currentSection != null) {
                    final String newSection = currentSection.getSection();

                    // The open sections come from the linear config. A missing config value,
                    // linear config or list each give an empty list.
                    Object openSections = Optional.ofNullable(AppConfig.instance.getValue()).map(Configuration::getLinear)
                            .map(LinearConfig::getOpenSections).map(Streams::fromIterable).orElse(null);
                    final List openSectionsList = (List) ((Stream) (openSections == null ? Streams.empty() : openSections)).collect(Collectors.toList());

                    // The current section is kept if it is one of the open sections; otherwise the
                    // first open section is used. For example, with open sections [live, news] and
                    // current section news, openSectionId is news and no switch is flagged. With
                    // current section movies, it becomes live and a switch is recorded.
                    if(newSection != null && openSectionsList.contains(newSection)) {
                        openSectionId = newSection;
                    } else if (!openSectionsList.isEmpty()){
                        openSectionId = (String) openSectionsList.get(0);
                    }

                    if (!currentSection.getSection().equals(openSectionId)) {
                        sectionViewModel.setSectionSwitched(true);
                        VideoHistoryTracker.openByKey("section", openSectionId);
                        newSectionSelected = true;
                    } else {
                        sectionViewModel.setSectionSwitched(false);
                        newSectionSelected = false;
                    }
                } else {
                    sectionViewModel.setSectionSwitched(false);
                    newSectionSelected = false;
                }

                // The open section is loaded only when a search or assets screen was actually
                // closed. Search is closed first, so an assets screen under it is then closed as
                // well.
                boolean loadOpenSection;
                if (closeFragment("SearchFragment")) {
                    closeFragment("BaseAssetsFragment");
                    loadOpenSection = true;
                } else {
                    loadOpenSection = closeFragment("BaseAssetsFragment");
                }

                if (loadOpenSection) {
                    // When the id matches the current section (ignoring case), the view model
                    // reselects it. A different id is looked up among all configured sections and
                    // selected through the navigator; an unknown id is skipped.
                    String newSection = openSectionId != null ? openSectionId : currentSection.getSection();

                    Timber.d("openOrRestoreSection");
                    if (newSection.equalsIgnoreCase(currentSection.getSection())) {
                        sectionViewModel.selectSection(currentSection);
                    } else {
                        Stream sections = Streams.fromIterable(OptionsRegistry.getSections());
                        Object match = sections.filter(new SectionIdFilter(newSection)).findFirst().orElse(null);
                        if (match != null) {
                            getNavigator().selectSection((Section) match);
                        }
                    }
                    // If the header already holds this same video and search is not open, the
                    // header refresh is skipped.
                    Video history = sectionViewModel.currentVideo.getValue();
                    if (history != null && history.equals(video) && !searchOpen) {
                        break updateHeader;
                    }
                    if (searchOpen) {
                        sectionViewModel.hideVideoHeader();
                    }
                }

                // The header fragment gets the video and, when there is a thumbnail URL, the
                // thumbnail is loaded into its view before the refresh.
                if (videoHeaderFragment != null) {
                    Timber.d("updateVideo %s", video);
                    videoHeaderFragment.video = video;
                    if(!TextUtils.isEmpty(video.getThumbnailUrl())) {
                        App.instance.services.getImageLoader().load(video.getThumbnailUrl(), videoHeaderFragment.thumbnailView);
                    }
                    videoHeaderFragment.refresh(newSectionSelected);
                }
            } else {
                // Any earlier simple player is removed before the new one is added, so one is not
                // stacked on another. An assets screen in the section area is closed first.
                if (PlaybackUtils.usesSimplePlayer(video)) {

                    if(getSupportFragmentManager().findFragmentById(R.id.section_content) instanceof BaseAssetsFragment) {
                        closeFragment("BaseAssetsFragment");
                    }
                    removeFragment("SimplePlaybackFragment");
                    sectionViewModel.hideVideoHeader();

                    App.instance.services.getRecentVideos().add(video);

                    Fragment videoFrag;
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    videoFrag = new SimplePlaybackFragment();
                    videoFrag.setArguments(PlaybackFragment.buildArguments(video, 0, null, false));
                    ft.add(R.id.rootLayout, videoFrag, "SimplePlaybackFragment");

                    ft.commitAllowingStateLoss();

                } else {

                    sectionViewModel.hideVideoHeader();

                    App.instance.services.getRecentVideos().add(video);

                    Intent intent = new Intent(this, PlaybackActivity.class);
                    intent.putExtra("param_video", video);

                    // Videos with an aspect ratio of 1 or less, square or taller, ask the playback
                    // activity for sensor portrait, except on TV. Wider videos pass no orientation
                    // extra.
                    if (video.getAspectRatio() <= 1 && !App.instance.services.getDeviceInfo().isTv()) {
                        intent.putExtra("param_orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }

                    startActivity(intent);
                }
            }
        }

        // Whichever route ran, an automatic open that is in progress is marked as finished here.
        if (VideoHistoryTracker.isAutoOpening()) {
            VideoHistoryTracker.setAutoOpening(false);
        }
    }

    /**
     * This pops the top entry only when the named tag is the last back stack entry and the state is
     * not saved. The result tells callers whether anything was closed.
     */
    public  boolean closeFragment(String name) {
        // An immediate pop throws once the state is saved, so in that case false is returned and
        // the entry stays.
        if(hasFragment(name) && !getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().popBackStackImmediate();
            return true;
        }
        return false;
    }

    /**
     * Removes the tagged fragment from whatever container holds it, without touching the back
     * stack, and allows state loss. Returns false when no fragment has the tag.
     */
    public boolean removeFragment(String name) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(name);
        if(frag != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frag);
            ft.commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * When the channel selection screen fills the root layout, the whole top-level back stack is
     * cleared, not just one entry.
     */
    public void closeTvMenu() {
        // Close TVMenu drawer if open
        closeFragment("TVMenuFragment");

        // remove TVChannelSelectionView if open
        Fragment rootLayoutFrag = getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        if (rootLayoutFrag != null && rootLayoutFrag instanceof TvChannelSelectionFragment) {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * A null fragment is ignored. The back stack entry, when added, has no name, while the tag
     * still lets findFragmentByTag find the fragment.
     */
    public void replaceRootFragment(Fragment fragment, boolean addToBackStack, String tag) {
        if(fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction rootFragmentTransaction = fragmentManager.beginTransaction();
            rootFragmentTransaction.replace(R.id.rootLayout, fragment, tag);
            if (addToBackStack) {
                rootFragmentTransaction.addToBackStack(null);
            }
            rootFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the video header again only when three things hold: the top-level back stack is empty,
     * no PlaybackFragment fills the root layout, and no automatic open is running. The section
     * config still decides, and a null current section is passed on as a null id.
     */
    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 &&
                !(getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof PlaybackFragment) &&
                !VideoHistoryTracker.isAutoOpening()) {

            final String currentSectionAccess = currentSection != null ?
                    currentSection.getSection() : null;

            if (AppConfig.instance.showsVideoHeader(currentSectionAccess)) {
                sectionViewModel.showVideoHeader();
            }
        }
    }

    /**
     * Adds the fragment over the section content with a back stack entry named after the tag,
     * which is what hasFragment and closeFragment look for. The entry is added even when
     * addToBackStack is false; that flag only controls the fade. Without the container it only
     * logs a warning, and an IllegalStateException from commit is logged.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, String tag) {
        Timber.d("show %s", fragment);
        if (findViewById(R.id.section_content) != null) {
            try {
                FragmentManager fragmentManager =getSupportFragmentManager();
                FragmentTransaction rootFragmentTransaction = fragmentManager.beginTransaction();

                if(addToBackStack) {
                    rootFragmentTransaction.setCustomAnimations(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_out, 0, 0);
                }
                rootFragmentTransaction.add(R.id.section_content, fragment, tag);
                rootFragmentTransaction.addToBackStack(tag);
                rootFragmentTransaction.commit();
            } catch (IllegalStateException ex) {
                Timber.e("Unable to show CODESMainActivity");
            }
        } else {
            Timber.w("R.id.section_content is null");
        }
    }

    @Override
    public void refreshNavigation() {
        getNavigator().refresh();
    }

    @Override
    public void reloadNavigation() {
        getNavigator().reload();
    }

    /**
     * Only fragments at the top level of the manager that implement ToolbarAwareFragment are asked
     * to update; fragments nested inside sections are not visited.
     */
    @Override
    public void notifyFragmentsToolbar() {
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ToolbarAwareFragment) {
                    ((ToolbarAwareFragment)fragment).updateToolbar();
                }
            }
        }
    }

    @Override
    public void updateNavigation() {
        getNavigator().update();
    }

    /**
     * Sets the radio icon from the current player, then changes visibility. For a stream radio
     * player, the broadcast receiver follows the button: showing registers one receiver for four
     * radio actions if none is stored yet, and hiding unregisters it and clears the field. The
     * stored field is what prevents a second registration.
     */
    public void setGlobalRadioVisible(boolean show) {
        Timber.d("showGlobalRadioButton: %s", show);

        if (show && RadioController.getPlayer() != null) {
            ImageView globalRadioButton = (ImageView) findViewById(R.id.global_radio_icon);
            int resId = RadioController.getPlayer().getIconRes();
            if (globalRadioButton != null) {
                globalRadioButton.setImageResource(resId);
            }
        }

        // On the main thread runOnUiThread runs the change at once; from any other thread it is
        // queued. The icon and receiver work around it runs on the calling thread.
        this.runOnUiThread(new RadioButtonVisibilityRunnable(this, show));

        if (RadioController.getPlayer() != null && RadioController.getPlayer() instanceof StreamRadioPlayer) {
            StreamRadioPlayer radioPlayer = (StreamRadioPlayer) RadioController.getPlayer();
            if (show) {
                Timber.d("register radio service receiver");
                if (radioPlayer.stateReceiver == null) {
                    radioPlayer.stateReceiver = radioPlayer.new StateReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.prinorix.radio.action_radio_state_changed");
                    filter.addAction("com.prinorix.radio.RadioSettings.LOGOUT");
                    filter.addAction("com.prinorix.radio.RadioSettings.PERMISSION_DENIED");
                    filter.addAction("com.prinorix.radio.RadioSettings.INTERRUPTED");
                    // From Android 13 (TIRAMISU) a receiver registered at runtime must declare its
                    // export state. RECEIVER_NOT_EXPORTED limits these broadcasts to this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(radioPlayer.stateReceiver, filter, RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(radioPlayer.stateReceiver, filter);
                    }
                }
            } else {
                Timber.d("unRegister radio service receiver");
                StreamRadioPlayer.StateReceiver receiver = radioPlayer.stateReceiver;
                if (receiver != null) {
                    unregisterReceiver(receiver);
                    radioPlayer.stateReceiver = null;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearNotificationBadge(NotificationBadgeEvent event) {
        getNavigator().clearNotificationBadge();
    }

    /**
     * Back is offered, in order, to a fullscreen ad, the navigator, a PlaybackFragment in the root
     * layout, a visible web view, an open search screen, the current section's child back stack,
     * and finally the default behaviour. The first one that handles it ends the chain.
     */
    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed");

        // Check to see if fullscreen ads are playing and consume back button
        if(App.instance.services.getAdManager() != null && App.instance.services.getAdManager().isShowingAd()) {
            return;
        }
        // Check to see if navigator needs the back press
        if (getNavigator().handleBackPressed()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        if(fragment instanceof PlaybackFragment) {
            ((PlaybackFragment)fragment).handleBack();
            return;
        } else if(fragment instanceof AccountFragment) {
            // Leaving a login-mode account screen clears a non-empty video history, and back
            // handling then continues below.
            if (!VideoHistoryTracker.isEmpty() && "login".equalsIgnoreCase(((AccountFragment)fragment).mode)) {
                VideoHistoryTracker.clear();
            }
        }
        fragment = getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        if (fragment != null && fragment.isVisible()) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;

            // The web view walks its own history first. Only when it cannot go back is the
            // fragment popped from its activity's back stack.
            if (webViewFragment.webView.canGoBack()) {
                webViewFragment.webView.goBack();
            } else if (webViewFragment.getActivity() != null) {
                webViewFragment.getActivity().getSupportFragmentManager().popBackStack();
            }
            return;
        }

        boolean fragClosed = closeFragment("SearchFragment");
        if (fragClosed) {
            // Reload the current section
            sectionViewModel.selectSection(currentSection);
        } else {
            if (currentSection != null &&
                    currentSection.getTitle() != null) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentSection.getTitle());
                // The section is reselected before the child pop, even when the child stack is
                // empty and the default back then runs.
                sectionViewModel.selectSection(currentSection);
                if (currentFragment != null && currentFragment.isAdded() && currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
                    currentFragment.getChildFragmentManager().popBackStackImmediate();
                    return;
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Uses the default EventBus thread mode, so it runs on the posting thread. onPause unregisters
     * the activity, so it is only called between onResume and onPause.
     */
    @Subscribe
    public void onConnectivityChanged(ConnectivityEvent event) {
        onConnectivityStateChanged(event.state);
    }

    /**
     * Order matters: the view models, observers and lifecycle counter are set up before the
     * initialized check. An uninitialized app then goes back to the splash screen and finishes
     * before any layout or SDK work runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("onCreate");

        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        sectionViewModel = new ViewModelProvider(this).get(SectionViewModel.class);

        sectionViewModel.contentRequest.observe(this, new ContentRequestObserver(this));

        sectionViewModel.sectionSelection.observe(this, new SectionObserver(this));

        sectionViewModel.currentVideo.observe(this, new CurrentVideoObserver(this));

        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

        playbackObserver = new MainPlaybackObserver();

        permissionManager = new PermissionManager(this);
        // playerOptions and settings are inherited Optionals; a missing option reads as false.
        useAltLayout = playerOptions.map(PlayerOptions::getUseAltLayout).orElse(Boolean.FALSE);
        isLandscapeOnly = playerOptions.map(PlayerOptions::getLandscapeOnly).orElse(Boolean.FALSE);

        Preferences.invalidateContent();

        if (!App.instance.initialized.get()) {
            Timber.w("preventing start of un-initialized app");
            SplashActivity.startSplash(this);
            finish();
            return;
        }

        if (App.instance.services.getAdManager() != null && App.instance.services.getAdManager().isEnabled()) {
            App.instance.services.getAdManager().init(this, null);
        }

        // TV devices are locked to sensor landscape and all others to sensor portrait.
        setRequestedOrientation(App.instance.services.getDeviceInfo().isTv() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // The navigator supplies the layout, and it is set before the navigator attaches. Every
        // findViewById below reads from this layout.
        setContentView(getNavigator().getLayoutId());

        // initialize data
        getNavigator().attach(this, this);

        // Set initial background transition images
        View preCrossfade = findViewById(R.id.background_first_layer);

        // background transitions
        backgroundTransitions = new BackgroundTransitions();
        // The background layer is added only when a background URL exists. The toolbar and tab bar
        // are added when their views exist. Each background is cast to TransitionDrawable, so
        // those views must carry one.
        LinkedList<TransitionDrawable> trans = new LinkedList<>();

        //add view backgrounds to a list so we can crossfade them all later
        String bgUrl = playerOptions.map(new BackgroundUrlFunction(this)).orElse(null);

        if(!TextUtils.isEmpty(bgUrl)) {
            DisplayUtils.loadBackground(this, preCrossfade, bgUrl);
            trans.add((TransitionDrawable)preCrossfade.getBackground());
        }

        if(findViewById(R.id.codes_tool_bar) != null) {
            trans.add( (TransitionDrawable) findViewById(R.id.codes_tool_bar).getBackground() );
        }
        if(findViewById(R.id.tabBarBg) != null) {
            trans.add( ((TransitionDrawable) findViewById(R.id.tabBarBg).getBackground()));
        }
        backgroundTransitions.drawables = trans;

        // Each tracker below starts only when its provider is not disabled and its ids or keys are
        // present in settings.
        if (!PlaybackUtils.isDisabled(AnalyticsProvider.KOCHAVA)) {
            String kochavaId = settings.map(PlaybackSettings::getKochavaId).orElse(null);
            if (kochavaId != null) {
                App.instance.services.getKochava().init(kochavaId);
            }
        }

        // update comScore ids if necessary
        if (!PlaybackUtils.isDisabled(AnalyticsProvider.COMSCORE)) {
            // The secret may end up null; configure and start are skipped only when the id is
            // empty.
            final String comscoreId = settings.map(PlaybackSettings::getComscoreId).filter(ComscoreIdFilter.INSTANCE).orElse(null);
            final String comscoreSecret = settings.map(PlaybackSettings::getComscoreSecret).filter(ComscoreSecretFilter.INSTANCE).orElse(null);

            if (!TextUtils.isEmpty(comscoreId)) {
                App.instance.services.getComscore().configure(comscoreId, comscoreSecret);
                App.instance.services.getComscore().start();
            }
        }

        // update AppId if necessary
        String id = settings.map(PlaybackSettings::getFacebookAppId).filter(FacebookIdFilter.INSTANCE).orElse(null);

        // The app id is stored on the tracker and set on the SDK first. Activation follows only
        // when settings do not disable Facebook. Automatic event logging and advertiser id
        // collection additionally need the provider to be enabled.
        if (!TextUtils.isEmpty(id)) {
            FacebookTracker provider = App.instance.services.getFacebook();
            provider.appId = id;
            Timber.d("setApplicationId %s", id);
            FacebookSdk.setApplicationId(provider.appId);

            // Logs 'app activate' App Event.
            provider = App.instance.services.getFacebook();
            Timber.d("onActivateApp %s", provider.appId);

            if (!TextUtils.isEmpty(provider.appId)
                    && !OptionsRegistry.getSettings().map(PlaybackSettings::getDisableFacebook).orElse(Boolean.FALSE)) {
                AppEventsLogger.activateApp(provider.context, provider.appId);
                if (!PlaybackUtils.isDisabled(AnalyticsProvider.FACEBOOK)) {
                    FacebookSdk.setAutoLogAppEventsEnabled(true);
                    FacebookSdk.setAdvertiserIDCollectionEnabled(true);
                }
            }
        }

        //Update Tune/MAT
        if (!PlaybackUtils.isDisabled(AnalyticsProvider.TUNE)) {
            String matId = settings.map(PlaybackSettings::getTuneAdvertiserId).orElse(null);
            String matKey = settings.map(PlaybackSettings::getTuneConversionKey).orElse(null);

            if (!TextUtils.isEmpty(matId) && !TextUtils.isEmpty(matKey)) {
                ServiceLocator services = App.instance.services;
                // The tracker is created lazily on the shared locator, so onResume reuses this
                // same instance. Its SDK is set up only when both the id and the key are
                // non-empty, and a launch that is not the first is reported as an existing user.
                if (services.tuneTracker == null) {
                    services.tuneTracker = new TuneTracker(services.context);
                }
                TuneTracker mat = services.tuneTracker;
                Timber.d("init %s", matId);
                if (!mat.isDisabled()) {
                    Timber.d("ENABLE MAT FOR BUNDLE ID: %s", mat.context.getPackageName());
                    mat.sdk = MobileAppTracker.init(mat.context, matId, matKey);
                    if (!Preferences.isFirstLaunch()) {
                        mat.sdk.setExistingUser(true);
                    }
                }
            }
        }

        // Update OMSDK
        OmSdkTracker omSdk = App.instance.services.getOmSdk();

        // The enabled flag is overwritten from settings on every create. Activation happens at
        // most once per tracker, because started is set before activating. A missing app config
        // value counts as enabled.
        if ((omSdk.enabled = OptionsRegistry.getSettings().map(PlaybackSettings::getOmSdkEnabled).orElse(Boolean.FALSE)) && !omSdk.started) {
            AppConfig config = AppConfig.instance;
            if (config != null && (config.getValue() != null ? config.getValue().isOmSdkEnabled() : true)) {
                omSdk.started = true;

                Omid.activate(omSdk.context.getApplicationContext());

                Timber.d("OMSDK Started: %s", Omid.isActive());
            }
        }

        //Update BrightData SDK
        if (!PlaybackUtils.isDisabled(AnalyticsProvider.BRIGHTDATA)
                && !TextUtils.isEmpty(settings.map(PlaybackSettings::getBrightDataId).orElse(null))) {
            App.instance.services.getBrightData();
            Timber.i("startBrightSDK");
        }
        //Update IMA DAI Non-Personalized Ads
        if (PlaybackUtils.isDaiEnabled()) {
            // The shared nonce provider is kept in consentHelper. Its consent settings, with
            // storage disallowed, are built before the NonceLoader that takes them.
            PalNonceHelper nonceHelper = (PalNonceHelper) (consentHelper = App.instance.services.getNonceProvider());
            nonceHelper.consentSettings = ConsentSettings.builder().allowStorage(Boolean.FALSE).build();
            nonceHelper.nonceLoader = new NonceLoader(this, nonceHelper.consentSettings);
        }

        // update mediaMelon key
        String key = mainViewModel.settings.map(PlaybackSettings::getMediaMelonKey).orElse(null);
        // A MediaMelon key, when present, is set and the tracker is added as a lifecycle observer
        // of this activity.
        if (key != null) {
            App.instance.services.getMediaMelon().setKey(key);
            getLifecycle().addObserver(App.instance.services.getMediaMelon());
        }

        // Reset so that the first onResume treats whatever state the monitor reports as a change.
        connectivityState = ConnectivityState.UNDEFINED;
        isOnline = true;

        //Update Required Version here
        if (TaskRunner.isReady() && !OptionsRegistry.isVersionCheckDisabled()) {
            VersionCheckPublisher pub = VersionCheckPublisher.INSTANCE;
            RequiredVersionListener listener = new RequiredVersionListener(this);

            // The listener is added unless indexOf finds an equal one already registered.
            if(pub.listeners.indexOf(listener) == -1)
                pub.listeners.add(listener);

            VersionRequest versionRequest = pub.request;
            ApiEnvironment environment = pub.environment;
            final Endpoint endpoint = environment.endpoints.get("get_app_versions");
            // The request URI is built from the "get_app_versions" endpoint. The fetch runs on the
            // shared executor, which is recreated with two threads when it is missing or shut
            // down, and results come back through a main-looper handler.
            final URI uri = URI.create(environment.requestFactory.create(endpoint).buildUrl().toString());

            final Handler handler = new Handler(Looper.getMainLooper());
            versionRequest.uri = uri;
            if (TaskRunner.executor == null || TaskRunner.executor.isShutdown()) {
                TaskRunner.executor = Executors.newFixedThreadPool(2);
            }
            TaskRunner.executor.submit(new FetchRunnable(handler, versionRequest, true));
        }

        // The layout must contain global_radio_icon, or this line throws.
        findViewById(R.id.global_radio_icon).setOnClickListener(new GlobalRadioClickListener(this));

        dataLoader = new DataLoader();

        getNavigator().initialize();

        // Read here, before onResume restores history. An empty history makes the first onResume
        // refresh the messages manager.
        needsChannelUpdate = VideoHistoryTracker.isEmpty();
        // init video header
        videoHeaderView = findViewById(R.id.layout_video_header);

        Timber.d("initVideoHeader");

        // The offset falls back to 0 when the options do not set one.
        videoHeaderView.setY(playerOptions.map(PlayerOptions::getVideoHeaderOffset).orElse(0));

        // A header fragment is created only when none is tagged yet. When one already exists,
        // videoHeaderFragment is left unassigned for this instance, and the header code that
        // checks it for null is skipped.
        if(getSupportFragmentManager().findFragmentByTag("VideoHeaderFragment") == null) {
            videoHeaderFragment = App.instance.services.getDeviceInfo().isTv() ? new TvVideoHeaderFragment() : new MobileVideoHeaderFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(videoHeaderView.getId(), videoHeaderFragment, "VideoHeaderFragment");
            ft.commit();
        }

        // init shadow view
        headerShadowView = findViewById(R.id.view_header_shadow);

        if (headerShadowView != null && !playerOptions.map(PlayerOptions::getHideHeaderShadow).orElse(Boolean.FALSE)) {
            headerShadowView.setVisibility(View.VISIBLE);
            // Placed right under the header using its current height, which reads 0 before the
            // first layout.
            headerShadowView.setY(videoHeaderView.getY() + videoHeaderView.getHeight());

            headerShadowView.setBackground(playerOptions.map(PlayerOptions::getHeaderShadowColor).map(ShadowDrawableFunction.INSTANCE).orElse(null));

            ViewGroup.LayoutParams headerShadowLayoutParams = headerShadowView.getLayoutParams();
            float alpha = playerOptions.map(PlayerOptions::getHeaderShadowAlpha).orElse(0f);
            // The height comes from the options through the height and scale functions, with alpha
            // defaulting to 0. A missing height gives 0.
            headerShadowLayoutParams.height = playerOptions.map(PlayerOptions::getHeaderShadowHeight)
                    .map(ShadowHeightFunction.INSTANCE).map(new ShadowScaleFunction(alpha)).orElse(0);
        }
        else {
            if (headerShadowView != null) {
                headerShadowView.setVisibility(View.GONE);
            }
        }

        //update tv channels
        Timber.d("try Update TV Channel");
        TvChannelApi tvChannelApi = App.instance.services.getTvChannels().api;
        Context context = App.instance.services.context;
        PendingPurchasesParams clientParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // A new billing client is built and connected on every create, with the channel API as its
        // purchase listener and pending one-time purchases enabled. onDestroy ends this
        // connection.
        tvChannelApi.client = BillingClient.newBuilder(context).setListener(tvChannelApi).enablePendingPurchases(clientParams).build();
        tvChannelApi.connect();

        PlaybackSettings options = OptionsRegistry.getSettings().orElse(null);
        if (options != null && options.getVodAutoPlay() && !Preferences.isFirstLaunch()) {
            App.instance.services.getPlaybackReporter();
        }

        // Test hooks: a positive info page mode opens a built-in sample info page, and otherwise a
        // positive request mode opens a request URL. Each opens after 5000 ms on mainHandler. Info
        // page mode takes priority.
        if (PlaybackUtils.testInfoPageMode > 0) {
            final CODESContentObject info = new Info();

            info.setPrimaryId("10000001");
            info.setId("10000001");
            info.setDescription("This is a test info page with a description");
            info.setBrief("This is a test info page with a description");
            info.setName("Test Info Page");
            info.setThumbnailUrl("http://cdnbakmi.kaltura.com/p/000000/sp/00000000/thumbnail/entry_id/ENTRY_ID/version/0/width/1280/height/720");
            info.setCategory("Action");
            info.setThumbnailFormat("widescreen");
            info.setAgeRestricted(Boolean.FALSE);

            Object optional = Optional.ofNullable(info).orElse(null);
            if (optional != null) {
                final Info page = (Info) optional;

                mainHandler.postDelayed(new OpenInfoRunnable(page), 5000);
            }
        } else if(PlaybackUtils.testRequestMode > 0) {
            final String url;
            // Mode 3 or more picks the first URL, mode 2 the second, and mode 1 the third.
            if(PlaybackUtils.testRequestMode > 2) {
                url = "request://%7B%22definition%22%3A%20%7B%22method%22%3A%20%22GET%22%2C%20%22endpoint%22%3A%20%22dumpheaders%22%2C%20%22type%22%3A%20%22dump_headers%22%2C%20%22parameters%22%3A%20%7B%22version%22%3A%20%2212.0%22%2C%20%22platform%22%3A%20%22ios%22%2C%20%22device_type%22%3A%20%22handset%22%7D%2C%20%22title%22%3A%20%22Dump%20Headers%22%7D%7D";
            } else if(PlaybackUtils.testRequestMode > 1) {
                url = "request://%7B%22url%22%3A%20%22api.streaming.example%2Fdumpheaders%3F%26version%3D12.0%22%7D";
            }
            else {
                url = "request://api.streaming.example%2Fdumpheaders%3F%26version%3D12.0";
            }
            mainHandler.postDelayed(new OpenRequestRunnable(url), 5000);
        }
    }

    /**
     * Undoes onCreate: releases ads, ends the billing connection, stops radio and casting, queues
     * a shutdown task, stops the image loader, and clears the video history. It also drops the
     * observer, unregisters the lifecycle counter, detaches the permission manager and clears the
     * app config value.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(App.instance.services.getAdManager() != null) {
            App.instance.services.getAdManager().release();
        }

        Timber.d("onDestroy");

        //cleanup tv channels
        TvChannelApi tvChannelApi = App.instance.services.getTvChannels().api;
        Timber.d("End Connection");
        Object client = tvChannelApi.getClient().orElse(null);
        if (client != null) {
            EndConnectionConsumer.INSTANCE.accept(client);
        }
        //cleanup radio playback
        if (RadioController.getPlayer() != null) {
            RadioController.getPlayer().setPlaybackInterrupted(false);
            App.instance.services.getCastManager().disconnect();
            setGlobalRadioVisible(false);
        }

        PlaybackSettings options = OptionsRegistry.getSettings().orElse(null);
        if (options != null && options.getVodAutoPlay()) {
            App.instance.services.getPlaybackReporter();
        }

        if (TaskRunner.executor == null ||
                TaskRunner.executor.isShutdown()) {
            // A shut-down or missing executor is replaced by a single thread so the ShutdownTask
            // can still run.
            TaskRunner.executor = Executors.newSingleThreadExecutor();
        }
        TaskRunner.executor.submit(new ShutdownTask());

        //cleanup cache
        App.instance.services.getImageLoader().stop();

        //cleanup video history whenever MainActivity gets destroyed
        VideoHistoryTracker.clear();

        playbackObserver = null;

        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);


        PermissionManager manager = permissionManager;
        // The progress dialog is dismissed and the callback cleared so the manager keeps no
        // reference to this activity.
        if (manager.progressDialog != null) {
            manager.progressDialog.dismiss();
            manager.progressDialog = null;
        }
        manager.callback = null;
        permissionManager = null;

        // Cleared last, after the steps above that read settings.
        AppConfig.instance.setValue(null);
    }

    /**
     * Runs on the main thread and only while the activity is registered, between onResume and
     * onPause, so permissionManager is still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadComplete(DownloadCompletedEvent event) {
        PermissionManager manager = this.permissionManager;
        Timber.d("download for recording complete %s", event.getEpisode().getEpisode().getId());
        manager.refreshRecordings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalRadioButtonRefresh(GlobalRadioButtonEvent event) {
        setGlobalRadioVisible(event.visible);
    }

    /**
     * Handles only the "route_from_player" action with a content object. It closes an assets
     * screen in the section area, removes any simple player, then lets the history tracker open
     * the content. Other intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getAction() != null && intent.getAction().equals("route_from_player")) {

            Serializable param = intent.getSerializableExtra("param_object");
            if (param instanceof CODESContentObject) {
                CODESContentObject content = (CODESContentObject)param;

                if(getSupportFragmentManager().findFragmentById(R.id.section_content) instanceof BaseAssetsFragment) {
                    closeFragment("BaseAssetsFragment");
                }
                removeFragment("SimplePlaybackFragment");

                VideoHistoryTracker.openContent(content);

            }

        }
    }

    /**
     * Pauses the playback observer and unregisters from the event bus, so no subscriber here gets
     * events while paused. The connectivity state is saved so onResume can detect a change.
     */
    @Override
    public void onPause() {
        super.onPause();

        Timber.d("onPause");

        PlaybackObserver observer = playbackObserver;
        if (observer != null) {
            observer.pause();
        }

        EventBus.getDefault().unregister(this);

        // track last networkstate
        connectivityState = App.instance.services.connectivityMonitor.state;
    }

    /**
     * Request code 12 sends the grant results to a listener around the manager's callback; 13
     * sends them to a recording listener around the manager. Other codes get only the superclass
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager manager = permissionManager;

        switch (requestCode) {
            case 12:
                PermissionManager.Callback callback = manager.callback;
                manager.handleResult(grantResults, new CallbackPermissionListener(callback));
                return;
            case 13:
                manager.handleResult(grantResults, new RecordingPermissionListener(manager));
        }
        return;
    }

    /**
     * Removes every configured section's fragment by title. It then sets sectionsReset and
     * forceSectionReload, so the next onResume attaches the navigator again and the next reselect
     * rebuilds the section. Finally it resets and hides the header and resets the section view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetAllSections(ResetSectionsEvent event) {
        for (Section s : OptionsRegistry.getSections()) {
            Fragment sectionFragment = getSupportFragmentManager().findFragmentByTag(s.getTitle());
            if(sectionFragment != null) {
                Timber.d("RemoveFragment: %s", sectionFragment);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(sectionFragment);
                ft.commit();
            }
        }
        sectionsReset = true;
        forceSectionReload = true;
        VideoHeaderFragment header = videoHeaderFragment;
        if(header != null) {
            header.reset();
        }
        sectionViewModel.hideVideoHeader();
        sectionViewModel.reset();
    }

    /**
     * Runs the resume steps in order: toolbar refresh, observer hookup, section reset, navigation
     * and toolbar updates, and the session event. It then restores history, registers with the
     * event bus and checks connectivity. A stale-content check may restart the splash screen and
     * return before the messages refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");
        EventBus.getDefault().post(new ToolbarRefreshEvent());

        Timber.i("Build info:\nApplicationId: com.sample.streaming\nVersionCode: 15201\nAppStructure: APP_STRUCTURE_MENU\nServices:google\nisDebug: false");

        PlaybackObserver observer = playbackObserver;
        // The observer is given this activity again on each resume, because a recreated activity
        // reuses nothing from the old one.
        if (observer != null) {
            observer.activity = this;
            VideoHistoryTracker.setObserver(observer);
        }
        App.instance.services.getPlaybackReporter();
        // check to reset sections
        if (sectionsReset) {
            sectionsReset = false;
            getNavigator().attach(this, this);
            if (playbackObserver != null) {
                playbackObserver.reset(DEFAULT_INDEX);
            }
        }

        // update navigation
        refreshNavigation();
        // update appbarTabs
        notifyFragmentsToolbar();
        // update MAT event
        ServiceLocator services = App.instance.services;
        if (services.tuneTracker == null) {
            services.tuneTracker = new TuneTracker(services.context);
        }
        TuneTracker mat = services.tuneTracker;
        // track the open app (session) event
        if (!mat.isDisabled() && mat.sdk != null) {
            Timber.d("resumeSession %s", this);
            // A tracker session is measured only when the tracker is enabled and onCreate
            // initialized its SDK.
            mat.sdk.setReferralSources(this);
            // The session is measured after the referral sources are set.
            mat.sdk.measureSession();
        }

        if(TaskRunner.isReady() && videoHeaderView != null) {
            if (!VideoHistoryTracker.isEmpty()) {
                // The top history entry is checked; if it came from launch parameters, an open
                // assets screen is closed before history is restored.
                CODESContentObject trackedObject = Optional.ofNullable(VideoHistoryTracker.getHistory().peek())
                        .filter(LaunchVideoFilter.INSTANCE)
                        .map(HistoryVideoFunction.INSTANCE)
                        .orElse(null);
                if (trackedObject != null && trackedObject.isFromLaunchParameters()) {
                    trackedObject.isFromLaunchParameters();

                    closeFragment("BaseAssetsFragment");
                }
            }
            boolean vodAutoPlay = settings.map(PlaybackSettings::getVodAutoPlay).orElse(Boolean.FALSE);

            // History is restored 3000 ms later through the header view's message queue.
            videoHeaderView.postDelayed(VideoHistoryTracker::restore, 3000);
        }

        // EventBus throws if a subscriber registers twice, and onResume can run many times, so the
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Timber.i("checking connectivity...");
        final ConnectivityState state = App.instance.services.connectivityMonitor.state;
        // Only a state different from the one saved at pause triggers the handler, and then the
        // new state is saved.
        if (state != connectivityState) {
            onConnectivityStateChanged(state);
            connectivityState = state;
        }

        boolean isFirstLaunch = false;
        if(lifecycleCallbacks.stoppedWithoutStart) {
            lifecycleCallbacks.stoppedWithoutStart = false;
            isFirstLaunch = true;
        }
        // Defaults to true when there is no current object or when it is not a video.
        boolean batchUpdateEnabled = App.instance.services.getObjectManager().getCurrentObject()
                .filter(ObjectType.VIDEO::isTypeFor)
                .map(VideoSettingsFunction.INSTANCE)
                .map(BatchUpdateFunction.INSTANCE)
                .orElse(Boolean.TRUE);
        // Content is stale only when a previous refresh time is stored and more than the interval
        // has passed. With an interval of 600 seconds (600000 ms) and a last refresh 700000 ms
        // ago, content is invalidated and the splash screen restarts. A stored -1 does not trigger
        // this, and without a configured interval the default is used.
        if(isFirstLaunch && batchUpdateEnabled) {
            long now = System.currentTimeMillis();

            final Integer refreshValue = App.instance.services.getConfigManager().getConfig().getRefresh().getInterval();

            final long refreshInterval = refreshValue != null ?
                    TimeUnit.SECONDS.toMillis(refreshValue): PlaybackUtils.defaultRefreshInterval;

            final long lastRefreshTimeStamp =
                    Preferences.getPreferences()
                            .getLong("last_refresh_time", -1);
            final boolean shouldRefreshContent = (lastRefreshTimeStamp != -1) &&
                    (now - lastRefreshTimeStamp) > refreshInterval;
            if (shouldRefreshContent) {
                Preferences.invalidateContent();
                SplashActivity.startSplash(this);
                return;
            }
        }

        // Runs once per activity instance, on the first resume after onCreate found an empty
        // history.
        if (needsChannelUpdate) {
            needsChannelUpdate = false;
            final MessagesManager messagesManager = MessagesManager.getInstance();
            messagesManager.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowErrorDialog(ErrorDialogEvent event) {
        DisplayUtils.showAlert(this,
                R.string.not_premium_title,
                event.message
        );
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Starts the analytics session and tracks the session start with the user state. On the first
     * start of the process it runs the consent, launch-flag and installation steps. On every start
     * it checks the terms dialog.
     */
    @Override
    public void onStart() {
        super.onStart();

        Timber.d("onStart");

        // This activity is added as a back stack listener on start and removed in onStop, so
        // onBackStackChanged runs only while started.
        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);

        App.instance.services.getAnalytics().onSessionStart();

        HashMap<String,String> properties = new HashMap<>();
        properties.put("User State", UserManager.getUserState());
        properties.put("Partner","Android");

        App.instance.services.getAnalytics().trackEventWithProperties(R.string.event_session_start, properties);

        // Runs once per process, because firstStart is cleared after this block on every start.
        if (App.instance.firstStart && TaskRunner.isReady()) {
            // With opt-out on, a launch that is not the first and has no stored parents email
            // shows a non-cancelable dialog with three choices, and one with a non-empty email
            // requests consent. On the first launch nothing is asked.
            if (optOutEnabled) {
                if (!Preferences.isFirstLaunch() && App.instance != null) {
                    if(Preferences.getParentsEmail() == null) {
                        OptOutDeclineListener declineListener = OptOutDeclineListener.INSTANCE;
                        OptOutAcceptListener acceptListener = new OptOutAcceptListener(this);
                        OptOutLaterListener laterListener = OptOutLaterListener.INSTANCE;
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.hey);
                        builder.setMessage(R.string.request_opt_out);
                        builder.setNegativeButton(R.string.no_thanks, declineListener);
                        builder.setNeutralButton(R.string.yes_continue, acceptListener);
                        builder.setPositiveButton(R.string.ask_again_later, laterListener);
                        builder.setCancelable(false);
                        builder.create().show();
                    } else if(!TextUtils.isEmpty(Preferences.getParentsEmail())){
                        this.consentManager.requestConsent(this, this.consentCallback);
                    }
                }
            } else {
                // Without opt-out, the string "device_id" is stored under "parentsEmailAddress"
                // and consent is requested.
                Preferences.putString("parentsEmailAddress", "device_id");
                this.consentManager.requestConsent(this, this.consentCallback);
            }

            // The first-launch flag is cleared after the opt-out check, so that check sees the old
            // value. The launch timestamp is written only while it still reads "-1".
            if (Preferences.isFirstLaunch()) {
                Preferences.putBoolean("param_first_launch", false);
            }
            final String currentTimeMillis = String.valueOf(System.currentTimeMillis());
            final String launchTimeStamp = Preferences.getString("param_launch_time_stamp", "-1");

            if (launchTimeStamp.equals("-1")) {
                Preferences.putString("param_launch_time_stamp", currentTimeMillis);
            }

            if (!OptionsRegistry.getSettings().map(PlaybackSettings::getDisableFacebook).orElse(Boolean.FALSE)) {
                // The installation id and token are fetched only when settings do not disable
                // Facebook; the token request forces a refresh.
                FirebaseInstallations.getInstance().getId().addOnCompleteListener(new InstallationIdListener(this));

                FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(new InstallationTokenListener(this));
            }
        }

        App.instance.firstStart = false;

        String brand = App.instance.services.getConfigManager().getConfig().getDevice().getBrand();
        // For one device brand, matched ignoring case, a terms dialog with the configured terms
        // URL is shown on every start while the "accept_terms_popup" preference, default true,
        // stays true. An empty URL is used when none is configured.
        if (brand != null && brand.equalsIgnoreCase("xiaomi") && Preferences.getBoolean("accept_terms_popup", true)) {
            String appName = getResources().getString(R.string.app_name);
            String terms = OptionsRegistry.getSettings().map(
                    PlaybackSettings::getTermsUrl
            ).orElse(
                    ""
            );
            DisplayUtils.showConfirmDialog(
                    this,
                    R.string.accept_terms_popup_title,
                    getResources().getString(R.string.accept_terms_popup_description, appName, terms),
                    R.string.accept_terms_popup_exit,
                    new ExitAppClickListener(this),
                    R.string.accept_terms_popup_continue,
                    AcceptTermsClickListener.INSTANCE
            );
        }
    }



    /**
     * Shows the event's message in a dialog fragment tagged "MessageFragment", on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMessageDialog(MessageEvent event) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_message", event.message);
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setArguments(bundle);
        messageDialog.show(getSupportFragmentManager(), "MessageFragment");
    }

    @Override
    public void onStop() {
        super.onStop();

        Timber.d("onStop");

        App.instance.services.getAnalytics().onSessionEnd();

        // Matches the listener added in onStart.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateToolBar(ToolbarUpdateEvent event) {
        notifyFragmentsToolbar();
    }

    /**
     * Counts only the activity's own back stack, not the section fragments' child stacks.
     */
    public final boolean isBackStackEmpty() {
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * Adds the fragment over the existing root content instead of replacing it; a back stack
     * entry, when added, has no name.
     */
    public void addRootFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction rootFragmentTransaction = fragmentManager.beginTransaction();

        rootFragmentTransaction.add(R.id.rootLayout, fragment, null);
        if (addToBackStack) {
            rootFragmentTransaction.addToBackStack(null);
        }
        rootFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Marks search as open for SearchFragment. Without replace, the fragment is added with no tag.
     * It then collapses the video header to height 0 and hides the shadow.
     */
    public void showContentFragment(final Fragment fragment, final String tag, boolean replace, boolean addToBackStack) {
        if (fragment instanceof SearchFragment) {
            searchOpen = true;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction rootFragmentTransaction = fragmentManager.beginTransaction();

        if(replace) rootFragmentTransaction.replace(R.id.content_layout, fragment, tag);
        else rootFragmentTransaction.add(R.id.content_layout, fragment);
        if (addToBackStack) {
            rootFragmentTransaction.addToBackStack(tag);
        }
        rootFragmentTransaction.commit();

        videoHeaderView.getLayoutParams().height = 0;
        if (headerShadowView != null) {
            headerShadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the current section fragment's child back stack count, and uses the activity count
     * only when the child count is 0. For example, with 2 child entries and 1 activity entry it
     * returns 2; with 0 child entries it returns 1.
     */
    public int getBackStackDepth() {
        int back = 0;
        if (currentSection != null &&
                currentSection.getTitle() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(currentSection.getTitle());
            if (fragment != null) {
                back = fragment.getChildFragmentManager().getBackStackEntryCount();
            }
        }
        if (back == 0) {
            return getSupportFragmentManager().getBackStackEntryCount();
        } else {
            return back;
        }
    }

    @Override
    public void onContentChanged() {
    }
}
