package app.core.common.services;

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
import app.core.api.ApiClient;
import app.core.api.RestApiClient;
import app.core.billing.BillingManager;
import app.core.ui.util.DisplayConfig;
import app.core.user.PermissionManager;
import app.core.user.ServerManager;

/**
 * The app's services, created with the application.
 */
public class ServiceLocator {

    public final Context context;
    public final ApiClient api;
    public final ContentLoader contentLoader;
    public final LocalContentManager localContentManager;
    public final PlaybackUrlPreparer playbackUrlPreparer = new PlaybackUrlPreparerImpl();
    public final NetworkClient networkClient = new NetworkClientImpl();

    private final PermissionManager permissionManager = new PermissionManager();
    private final ServerManager serverManager = new ServerManager();
    private final BillingManager billing = new BillingManager();
    private final DisplayConfig displayConfig;

    public ServiceLocator(Context context) {
        this.context = context;
        RestApiClient restApiClient = new RestApiClient();
        this.api = restApiClient;
        this.contentLoader = new ContentLoader(restApiClient);
        this.localContentManager = new LocalContentManagerImpl(new ObjectStorage(new DatabaseHelper(context)));
        this.displayConfig = new DisplayConfig(context);
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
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
}
