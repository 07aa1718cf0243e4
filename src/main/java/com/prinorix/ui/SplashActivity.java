/*
 * Shows the launch splash, brings the app through first-time initialization, then opens either a
 * launch screen or the main activity. onCreate reads an incoming link (the intent data or a
 * "redirect" extra), strips the configured prefix, URL-decodes it and splits off a partner value.
 * It then either binds InitializationService or, when the app is already initialized, continues at
 * once. fetchDumpHeaders unbinds the service and requests the header dump; that event stores SDK
 * headers and picks a consent manager before continueLaunch requests the initial config. The
 * config event uses launch-screen options and stored per-context counts to choose which runnable
 * to post. The initialized flag records whether the service is still bound and gates
 * openMainActivity.
 */
package com.prinorix.ui;

import timber.log.Timber;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;

import com.prinorix.app.App;
import com.prinorix.init.InitializationService;
import com.prinorix.network.content.InitialConfigurationContent;
import com.britezo.live.R;

import core.shared.consent.DefaultConsentManager;
import core.shared.consent.GdprConsentManager;
import core.shared.events.DumpHeadersLoadedEvent;
import core.shared.events.InitialConfigLoadedEvent;
import core.shared.events.SplashClosedEvent;
import core.shared.init.InitializationTask;
import core.shared.managers.DumpHeadersCallback;
import core.shared.managers.PermissionMapper;
import core.shared.managers.launch.LaunchChecker;
import core.shared.network.DumpHeadersRequestCallback;
import core.shared.ui.LaunchScreenRunnable;
import core.shared.ui.OpenMainRunnable;
import core.shared.ui.SplashConsentListener;
import core.shared.ui.SplashScreenListener;
import core.shared.ui.SplashStartAction;
import core.shared.utils.StringMapType;

import app.core.api.RestApiClient;
import app.core.config.OptionsRegistry;
import app.core.config.playback.VideoHistoryTracker;
import app.core.prefs.Preferences;
import app.core.ui.main.BaseActivity;
import app.core.ui.util.DisplayUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import shared.util.streams.Streams;

/**
 * Acts as the ServiceConnection for InitializationService and as its InitializationListener, and
 * subscribes to EventBus events between onCreate or onResume and onPause.
 */
public class SplashActivity extends BaseActivity implements ServiceConnection, InitializationService.InitializationListener {
    public static final int INITIAL_STATE = 0;

    /**
     * False while InitializationService is bound, true once fetchDumpHeaders unbinds it or when
     * the app was already initialized; onDestroy unbinds only while it is false, and
     * openMainActivity starts the main screen only while it is true.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Keeps openMainActivity from starting the main activity twice; onResume sets it back to
     * false.
     */
    public boolean mainStarted;
    public ProgressBar progressBar;
    public ImageView splashImage;
    public boolean hasDeepLink = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SplashScreen splashScreen;

    /**
     * Returns false and starts nothing when given null; otherwise launches the splash from the
     * given activity and returns true.
     */
    public static boolean startSplash(Activity startActivity) {
        if (startActivity == null) {
            return false;
        }
        startActivity.startActivity(new Intent(startActivity, SplashActivity.class));
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(App.instance.services.getDisplayConfig().isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        splashScreen = SplashScreen.installSplashScreen(this);
        setContentView(R.layout.activity_splash);
        // The system splash stays on screen for as long as SplashScreenListener.INSTANCE reports
        // that it should.
        splashScreen.setKeepOnScreenCondition(SplashScreenListener.INSTANCE);

        splashImage = findViewById(R.id.iv_splash);
        splashImage.setImageResource(R.drawable.splash);
        splashImage.setBackgroundColor(Color.BLACK);
        progressBar = findViewById(R.id.progress);

        if (progressBar != null) {
            // The multiply colour has zero RGB and the add colour is 0xFF in every channel, so
            // each pixel becomes 0*c + 255 per channel: the spinner turns white and keeps its own
            // alpha.
            progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFF000000, 0x00FFFFFF));
        }

        // onResume also registers, and EventBus rejects a second registration of the same
        // subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getIntent().getBooleanExtra("restart", false);

        Uri link = getIntent().getData();

        // A link in the intent data takes precedence; the "redirect" extra is read only when there
        // is none.
        if (link == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("redirect")) {
                link = Uri.parse(extras.getString("redirect"));
            }
        }
        Timber.d("checkRoutingLink %s", link);

        // Links that contain "af_deeplink" skip all of this handling. For other links the splash
        // image is blanked, so no artwork shows while routing.
        if (link != null && !link.toString().contains("af_deeplink")) {
            ((ImageView) findViewById(R.id.iv_splash)).setImageResource(R.drawable.empty);
            String deeplink = link.toString();
            if (App.instance.services.getConfigManager().getConfig().getRouting().getLinkPrefix() != null) {
                deeplink = deeplink.replace(App.instance.services.getConfigManager().getConfig().getRouting().getLinkPrefix(), "");
            }

            try {
                // A decoding failure leaves the link empty instead of aborting the launch, and the
                // empty value is still stored below.
                deeplink = URLDecoder.decode(deeplink, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException ignore) {
                deeplink = "";
            }

            if (deeplink != null && deeplink.indexOf("&partner=") > -1) {
                String[] arr = deeplink.split("&partner=");
                if (arr != null && arr.length > 1) {
                    String checkPartner = arr[1];
                    if ((App.instance != null))
                        App.instance.partner = checkPartner;
                    deeplink = arr[0];
                }
            }

            if (deeplink != null && !deeplink.equalsIgnoreCase("section://0"))
                hasDeepLink = true;

            VideoHistoryTracker.setDeepLink(deeplink);
        }

        // On a cold start, initialization runs in the bound service. On a warm start, the media
        // cache and local content are cleared and the launch continues directly, so initialized is
        // already true.
        if (!App.instance.initialized.get()) {
            Intent initIntent = new Intent(this, InitializationService.class);

            initialized.set(false);
            bindService(initIntent, this, Context.BIND_AUTO_CREATE);
        } else {
            App.instance.services.mediaCache.clear();
            App.instance.services.localContentManager.cleanupLocalContent();
            initialized.set(true);
            continueLaunch();
        }
        Objects.requireNonNull(App.instance);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The initialization service stays bound until fetchDumpHeaders; a splash closed before
        // that unbinds it here.
        if (!initialized.get()) {
            unbindService(this);
        }
    }

    /**
     * Merges the dump's SDK entries into the stored header map; an entry replaces one with the
     * same key and others are kept. Null content or an empty SDK map leaves the preferences as
     * they are. For the listed country codes, compared upper-cased, a GDPR consent manager is
     * installed and the consent dialog is shown if one exists; continueLaunch is not called here
     * in that case. Every other country gets the default manager and continues at once.
     */
    @Subscribe
    public void onDumpHeadersLoaded(@NonNull DumpHeadersLoadedEvent evt) {
        if (evt.content != null) {
            if (evt.content.getSdks() != null && !evt.content.getSdks().isEmpty()) {
                Map<String, Map<String, String>> map = Preferences.getSdkHeaders();
                for (Map.Entry<String, Map<String, String>> sdkConfig : evt.content.getSdks().entrySet()) {
                    map.put(sdkConfig.getKey(), sdkConfig.getValue());
                }
                Preferences.setSdkHeaders(map);
            }
        }

        // Consent initialization
        if (App.instance != null && App.instance.getCountryCode() != null && Arrays.asList(new String[]{"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "EL", "HU",
                "IE", "IT", "LT", "LV", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "UK", "CH"}).contains(App.instance.getCountryCode().toUpperCase())) {
            App.instance.services.consentHandler = new GdprConsentManager(this);

            if (App.instance.services.getConsentDialog() != null) {
                App.instance.services.getConsentDialog().setListener(this, new SplashConsentListener(this));
                App.instance.services.getConsentDialog().show();
            } else {
                continueLaunch();
            }
        } else {
            App.instance.services.consentHandler = new DefaultConsentManager();
            continueLaunch();
        }
    }

    @Subscribe
    public void onInitialConfigLoaded(@NonNull InitialConfigLoadedEvent evt) {

        InitialConfigurationContent content = evt.content;

        // initialConfigHandled makes this step run only once per App instance, even if the config
        // event arrives again.
        if (!App.instance.initialConfigHandled) {
            Objects.requireNonNull(App.instance.services.getConsentTracker());
            App.instance.initialConfigHandled = true;
        }

        // With no options or empty options, runLaunch stays false and the main activity opens.
        HashMap<String, Object> params = OptionsRegistry.getLaunchScreenOptions();

        boolean apiLaunch = true;
        boolean runLaunch = false;

        // Skip launch if the bypass permissions are already granted
        if ((params != null && !params.isEmpty())) {
            if (params.containsKey("bypass_permissions")) {

                // The listed permission names are mapped through PermissionMapper into a set. When
                // every one of them is already granted, apiLaunch becomes false.
                Stream positions = Streams.fromIterable((ArrayList<String>) params.get("bypass_permissions"));
                positions = positions.map(PermissionMapper.INSTANCE);
                Set<String> permissions = (Set<String>) positions.collect(Collectors.toSet());
                apiLaunch = !App.instance.services.getPermissionManager().hasPermissions(permissions);
            }

            boolean isFirstLaunch = Preferences.isFirstLaunch();

            // Skip launch if API first_launch is "0" and this is the first launch
            if (params.containsKey("first_launch")) {
                Object firstLaunch = params.get("first_launch");
                // A "0" sent for first_launch disables the launch screen on the very first launch
                // only.
                if (firstLaunch.equals("0") && isFirstLaunch) {
                    apiLaunch = false;
                }
            }

            // Handle launchScreen context iterations
            if (params.containsKey("context")) {
                // The stored JSON maps each context to how many times it has been shown. For
                // example, with iterations 3 and a stored count of 2, the count becomes 3, is
                // saved, and the launch screen runs; the next time 3 is not below 3, so it does
                // not run and nothing is saved. A context seen for the first time is saved with
                // count 1. Without "iterations" the maximum is 1, so each context shows once.
                int maxIterationsCount = 1;
                int currentIterationCount = 1;
                if(params.containsKey("iterations"))
                maxIterationsCount = Integer.parseInt(params.get("iterations").toString());

                String context = params.get("context").toString();

                Map<String, String> contextsMap = new HashMap<>();
                String contextsJson = Preferences.getPreferences().getString("launchScreen_context", "{}");

                Type type = new StringMapType().getType();
                Gson gson = Preferences.gson;
                Map<String, String> fromJson = gson.fromJson(contextsJson, type);
                if(fromJson != null && !fromJson.isEmpty()){
                    contextsMap = fromJson;
                }

                if(contextsMap.containsKey(context)) {
                    currentIterationCount = Integer.parseInt(contextsMap.get(context).toString());
                    if(currentIterationCount < maxIterationsCount) {
                        currentIterationCount++;
                        runLaunch = apiLaunch;
                    }
                } else {
                    runLaunch = apiLaunch;
                }

                if(runLaunch) {
                    contextsMap.put(context, String.valueOf(currentIterationCount));
                    String updatedContextsJson = gson.toJson(contextsMap);
                    Preferences.getPreferences().edit().putString("launchScreen_context", updatedContextsJson).apply();
                }
            } else {
                runLaunch = apiLaunch;
            }

        }

        // Both paths wait 1000 ms on the main looper. A deep link always goes to the main
        // activity, even when the launch screen was due.
        if (runLaunch && !hasDeepLink)
            new Handler(Looper.getMainLooper()).postDelayed(new LaunchScreenRunnable(this), 1000);
        else
            new Handler(Looper.getMainLooper()).postDelayed(new OpenMainRunnable(this), 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the splash is paused are not delivered to it; onResume registers
        // again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mainStarted = false;

        // Reset on every resume, so openMainActivity can start the main activity after a return to
        // the splash.
        progressBar.animate();

        App.instance.splashShown = true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Timber.i("connected to initialization service");
        InitializationService initService = ((InitializationService.LocalBinder) service).getService();
        // The InitializationTask runs on the service's executor and gets this activity as its
        // listener.
        initService.executor.submit(new InitializationTask(initService, this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.e("lost connection to initialization service");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reached from the warm start in onCreate, from fetchDumpHeaders when the dump is skipped, and
     * from onDumpHeadersLoaded when no consent dialog is shown. Each call requests the initial
     * config, and that in turn posts InitialConfigLoadedEvent.
     */
    public final void continueLaunch() {
        DisplayUtils.execute(SplashStartAction.INSTANCE);
        App.instance.services.getConfigManager().requestInitialConfig(this);
    }

    public void fetchDumpHeaders() {
        // initialized is set before unbinding, so onDestroy does not unbind a second time.
        initialized.set(true);
        unbindService(this);
        if (OptionsRegistry.skipDumpHeaders())
            continueLaunch();
        else {
            Objects.requireNonNull(App.instance.services.getConfigManager());
            RestApiClient client = (RestApiClient) App.instance.services.api;
            // Request id 105 is sent to the API base URL with "/dumpheaders" appended. Its
            // callback passes to DumpHeadersCallback, which is expected to post
            // DumpHeadersLoadedEvent.
            client.executeRequest(105, client.baseUrl.toString() + "/dumpheaders", new DumpHeadersRequestCallback(client, DumpHeadersCallback.INSTANCE));
        }
    }

    public final void openMainActivity() {
        Timber.d("openMainActivity");
        Objects.requireNonNull(LaunchChecker.getInstance());
        boolean isLaunchable = false;
        Build.MANUFACTURER.toLowerCase().contains("tcl");

        // Started without a launcher category or link: notify and close instead of opening the main screen
        if ((getIntent().getCategories() == null || (!getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER) &&
                        !getIntent().getCategories().contains(Intent.CATEGORY_LEANBACK_LAUNCHER))) &&
                        getIntent().getData() == null && !isLaunchable)
        {
            if (getIntent().getExtras() != null) {
                getIntent().getExtras().containsKey("com.amazon.extra.DIAL_ADDITIONAL_DATA_URL");
            }

            if (getIntent().getFlags() > 0) {
            } else {
                EventBus.getDefault().post(new SplashClosedEvent());
                finish();
                hasDeepLink = false;
                return;
            }
        }

        // NEW_TASK together with CLEAR_TOP opens the main activity in a fresh task stack, and the
        // splash then finishes.
        if (!mainStarted && initialized.get()) {
            Intent mainIntent = new Intent(this, CODESMainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            mainStarted = true;
            finish();
        }
        hasDeepLink = false;
    }
}
