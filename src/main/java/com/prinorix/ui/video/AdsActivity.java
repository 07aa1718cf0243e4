/*
 * Plays a queue of ad cues one at a time, each in its own AdFragment, locked to sensor landscape.
 * onCreate reads the cues from the intent and shows the first one. showNextAd removes the head of
 * the list and swaps it into the container. Each completion is reported to the ad session, the
 * session is reset, and the next ad is shown. When nothing is left, the activity finishes with
 * result 2. The closing flag makes completions that arrive after back or close do nothing. Back
 * and close return RESULT_CANCELED, and a click returns RESULT_FIRST_USER with the click URL.
 */
package com.prinorix.ui.video;

import timber.log.Timber;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.cues.Cue;
import com.britezo.live.R;

import app.core.ui.main.BaseActivity;
import core.codes.ui.video.AdFragment;

import java.util.ArrayList;
import java.util.List;

public class AdsActivity extends BaseActivity implements AdFragment.Listener {

    public static final int NO_FLAGS = 0;

    /**
     * Holds the ads still to be shown; showNextAd removes from the front.
     */
    public List<Cue> adCues = new ArrayList<>();
    public AdFragment adFragment;
    /**
     * Total number of ads, fixed in onCreate so each ad's position stays stable as the list
     * shrinks.
     */
    public Integer adCount = 0;
    public String contentId;
    public CODESContentObject contentObject;
    public boolean isFromGame = false;
    /**
     * True after back or close, so onAdCompleted returns early. showNextAd sets it back to false.
     */
    public boolean closing = false;

    @Override
    public void onBackPressed() {
        // Set before stopping the fragment, so any later completion is ignored.
        closing = true;
        if (adFragment != null) {
            adFragment.stop();
        }
        setResult(RESULT_CANCELED, new Intent());
        // If the back handling throws one of these exceptions, the activity is still finished.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            Timber.e("Illegal State when Closing Nav Activity");
            finish();
        } catch (NullPointerException e) {
            Timber.e("Null Pointer when Closing Nav Activity");
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_ads);
        isFromGame = getIntent().getBooleanExtra("isFromGame", false);
        // The extra must hold a List of Cue. If it is missing, empty or starts with null, onCreate
        // returns without showing any ad.
        adCues = (List<Cue>) getIntent().getSerializableExtra("param_list_ads");
        if (adCues == null || adCues.isEmpty() || adCues.get(0) == null) {
            return;
        }
        adCount = adCues.size();
        contentId = getIntent().getStringExtra("id");
        // The content object is optional and stays null when the extra is absent.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("content")) {
            contentObject = (CODESContentObject) getIntent().getSerializableExtra("content");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("category"))) {
            View backgroundView = findViewById(R.id.ads_bg);
            if (backgroundView != null) {
                // Fades the background from full to 40% opacity over one second and keeps it
                // there, but only when a category extra is given.
                AlphaAnimation alpha = new AlphaAnimation(1F, 0.4F);
                alpha.setDuration(1000L);
                alpha.setFillAfter(true);
                backgroundView.startAnimation(alpha);
            }
        }

        showNextAd();
    }

    public boolean showNextAd() {
        closing = false;
        // Returning false here makes onAdCompleted end the activity with result 2.
        if (adCues.isEmpty()) {
            return false;
        }
        try {
            // Worked example with 3 cues: the first call removes one and leaves 2, so the ad is 3
            // - 2 = 1 of 3. The last call leaves 0, so it is 3 of 3.
            if (!isFinishing()) {
                // the index is computed after the current ad was taken from the list
                adFragment = AdFragment.newInstance(contentObject, isFromGame,
                    adCues.remove(0), contentId, false, 0, adCount - adCues.size(), adCount
                );

                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction trans = fm.beginTransaction();
                trans.replace(R.id.container, adFragment, null);
                trans.commit();

                return true;
            }
        } catch (IllegalStateException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAdClosed() {
        closing = true;
        if (adFragment != null) {
            adFragment.stop();
        }
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onAdCompleted() {
        if(closing){
            return;
        }
        // The ad session is marked complete and then reset before the next ad starts.
        App.instance.services.getAdSession().complete();
        App.instance.services.getAdSession().reset();
        if (!showNextAd()) {
            // Result code 2 tells the caller that no further ad could be shown.
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public void onAdClicked(String clickUrl) {
        Intent intent = new Intent();
        intent.putExtra("click_url", clickUrl);
        // Carries the clicked URL back to the caller under "click_url".
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }
}
