/*
 * Builds and holds the app's services for the application's lifetime. Field initializers create
 * the context-free services before the constructor body runs; the constructor then builds the REST
 * client and everything that needs it or the context. Getters return the same instances on every
 * call, except that the consent dialog and brightData are created lazily. The constructor also
 * registers the router's screen tracker and the app state tracker with the application, so both
 * receive activity callbacks from then on.
 */
package app.core.common.services;

import android.app.Application;
import android.content.Context;

import com.prinorix.network.NetworkClient;
import com.prinorix.network.NetworkClientImpl;
import com.prinorix.network.playback.PlaybackUrlPreparer;
import com.prinorix.network.playback.PlaybackUrlPreparerImpl;
import com.prinorix.storage.DatabaseHelper;
import com.prinorix.storage.LocalContentManager;
import com.prinorix.storage.LocalContentManagerImpl;
import com.prinorix.storage.ObjectStorage;

import app.codes.api.ContentLoader;
import app.core.analytics.AnalyticsTracker;
import app.core.analytics.BrightDataTracker;
import app.core.analytics.ComscoreTracker;
import app.core.analytics.FacebookTracker;
import app.core.analytics.KochavaTracker;
import app.core.analytics.MediaMelonTracker;
import app.core.analytics.OmSdkTracker;
import app.core.analytics.TuneTracker;
import app.core.api.ApiClient;
import app.core.api.RestApiClient;
import app.core.api.connectivity.ConnectivityMonitor;
import app.core.billing.BillingManager;
import app.core.cache.MediaCache;
import app.core.channels.TvChannels;
import app.core.config.ConfigManager;
import app.core.pal.PalNonceHelper;
import app.core.player.ads.dai.NonceProvider;
import app.core.prefs.Preferences;
import app.core.typography.TypographyConfig;
import app.core.ui.navigation.MenuNavigator;
import app.core.ui.navigation.Navigator;
import app.core.ui.util.DisplayConfig;
import app.core.ui.util.version.VersionCheckPublisher;
import app.core.user.AccessChecker;
import app.core.user.PermissionManager;
import app.core.user.ServerManager;
import core.codes.ui.image.ImageLoader;
import core.shared.consent.ConsentDialog;
import core.shared.consent.ConsentTracker;
import core.shared.consent.DefaultConsentManager;
import core.common.network.AuthClient;
import core.common.network.AuthProvider;

/**
 * The app's services, created with the application.
 */
public class ServiceLocator {

    public final Context context;
    /**
     * Typed as the ApiClient interface but always holding the RestApiClient built in the
     * constructor. AdManager, CastManager and ConfigManager cast it back to reach its endpoints
     * and request factory.
     */
    public final ApiClient api;
    public final ContentLoader contentLoader;
    public final DatabaseHelper database;
    public final LocalContentManager localContentManager;
    public final PlaybackUrlPreparer playbackUrlPreparer = new PlaybackUrlPreparerImpl();
    public final NetworkClient networkClient = new NetworkClientImpl();
    public final MediaCache mediaCache = new MediaCache();
    public final ConnectivityMonitor connectivityMonitor;
    /**
     * Public, non-final and never assigned in this class, so both stay null unless something else
     * sets them.
     */
    public DefaultConsentManager consentHandler;
    public TuneTracker tuneTracker;
    public final AuthProvider authProvider = new AuthClient();

    private final PermissionManager permissionManager = new PermissionManager();
    /**
     * Takes the permissionManager from the line above. Field initializers run in declaration
     * order, so moving this line above it would pass null.
     */
    private final AccessChecker accessChecker = new AccessChecker(permissionManager);
    private final ServerManager serverManager = new ServerManager();
    private final BillingManager billing = new BillingManager();
    private final ConfigManager configManager = new ConfigManager();
    private final ConsentTracker consentTracker = new ConsentTracker();
    private final Navigator navigator = new MenuNavigator();
    private final ObjectManager objectManager = new ObjectManager();
    private final CastManager castManager = new CastManager();
    private final AdManager adManager = new AdManager();
    private final AdSession adSession = new AdSession();
    private final LinkHandler linkHandler = new LinkHandler();
    private final RecentVideos recentVideos = new RecentVideos();
    private final PlaybackReporter playbackReporter = new PlaybackReporter();
    private final PlaybackManager playbackManager = new PlaybackManager();
    private final ComscoreTracker comscore = new ComscoreTracker();
    private final KochavaTracker kochava = new KochavaTracker();
    private final PalNonceHelper nonceProvider = new PalNonceHelper();
    private final MediaMelonTracker mediaMelon = new MediaMelonTracker();
    private final TvChannels tvChannels = new TvChannels();
    private final TypographyConfig typography = new TypographyConfig();
    private final Router router = new Router();
    private final AppStateTracker appStateTracker = new AppStateTracker();
    private final AnalyticsTracker analytics;
    private final FacebookTracker facebook;
    private final OmSdkTracker omSdk;
    private final DeviceInfo deviceInfo;
    private final DisplayConfig displayConfig;
    private final ImageLoader imageLoader;
    /**
     * Both stay null until their getters first run.
     */
    private BrightDataTracker brightData;
    private ConsentDialog consentDialog;

    public ServiceLocator(Application context) {
        this.context = context;
        // One RestApiClient instance serves as api, as the version-check publisher's environment
        // and as the content loader's client.
        RestApiClient restApiClient = new RestApiClient();
        this.api = restApiClient;
        // This writes a field on a shared singleton, so constructing a second ServiceLocator would
        // replace the environment it uses.
        VersionCheckPublisher.INSTANCE.environment = restApiClient;
        this.contentLoader = new ContentLoader(restApiClient);
        this.database = new DatabaseHelper(context);
        // The local content manager stores through an ObjectStorage over the database created on
        // the line before, so database must be assigned first.
        this.localContentManager = new LocalContentManagerImpl(new ObjectStorage(database));
        this.connectivityMonitor = new ConnectivityMonitor(context);
        this.analytics = new AnalyticsTracker(context);
        this.facebook = new FacebookTracker(context);
        this.omSdk = new OmSdkTracker(context);
        this.deviceInfo = new DeviceInfo(context);
        // DisplayConfig receives deviceInfo, which is why deviceInfo is assigned on the line
        // above.
        this.displayConfig = new DisplayConfig(context, deviceInfo);
        // The image loader gets the same MediaCache instance that the public mediaCache field
        // exposes.
        this.imageLoader = new ImageLoader(mediaCache);
        // Registered callbacks only see events after registration. The started count and the
        // current screen therefore reflect activity that happens after this constructor runs.
        context.registerActivityLifecycleCallbacks(router.getScreens());
        context.registerActivityLifecycleCallbacks(appStateTracker);
    }

    /**
     * This is the instance the access checker was constructed with; ConfigManager sets the loaded
     * user's permissions on it.
     */
    public PermissionManager getPermissionManager() {
        return permissionManager;
    }

    public AccessChecker getAccessChecker() {
        return accessChecker;
    }

    public ServerManager getServerManager() {
        return serverManager;
    }

    public BillingManager getBilling() {
        return billing;
    }

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public TypographyConfig getTypography() {
        return typography;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ConsentTracker getConsentTracker() {
        return consentTracker;
    }

    /**
     * The dialog that asks for consent; null once the user has answered it.
     */
    public ConsentDialog getConsentDialog() {
        // An answer is judged by the presence of the "gdpr_consent" key, whatever its value. Once
        // that key exists, every call returns null, even if a dialog was created earlier.
        if (Preferences.getPreferences().contains("gdpr_consent")) {
            return null;
        }
        // Created on the first call before an answer and then reused, so repeated calls return the
        // same dialog.
        if (consentDialog == null) {
            consentDialog = new ConsentDialog();
        }
        return consentDialog;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    /**
     * There is a single ObjectManager, so the content a screen sets as open is the one AdManager
     * reads for its pre-roll.
     */
    public ObjectManager getObjectManager() {
        return objectManager;
    }

    public ComscoreTracker getComscore() {
        return comscore;
    }

    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public CastManager getCastManager() {
        return castManager;
    }

    public PlaybackReporter getPlaybackReporter() {
        return playbackReporter;
    }

    public PlaybackManager getPlaybackManager() {
        return playbackManager;
    }

    public RecentVideos getRecentVideos() {
        return recentVideos;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public AdSession getAdSession() {
        return adSession;
    }

    public KochavaTracker getKochava() {
        return kochava;
    }

    public FacebookTracker getFacebook() {
        return facebook;
    }

    public OmSdkTracker getOmSdk() {
        return omSdk;
    }

    /**
     * Created when first asked for, which starts it.
     */
    public BrightDataTracker getBrightData() {
        // Only this getter constructs it in this class, so nothing starts it before the first
        // call.
        if (brightData == null) {
            brightData = new BrightDataTracker();
        }
        return brightData;
    }

    /**
     * The declared return type is the NonceProvider interface, while the instance is a
     * PalNonceHelper.
     */
    public NonceProvider getNonceProvider() {
        return nonceProvider;
    }

    public MediaMelonTracker getMediaMelon() {
        return mediaMelon;
    }

    public TvChannels getTvChannels() {
        return tvChannels;
    }

    public Router getRouter() {
        return router;
    }

    /**
     * This is the tracker registered for activity callbacks in the constructor; add listeners to
     * it to hear foreground and background changes.
     */
    public AppStateTracker getAppStateTracker() {
        return appStateTracker;
    }
}
