/*
 * A single shared instance answers whether a section has messages, and on refresh loads the
 * messages from the configured "messages" endpoint and shows at most one. Each message's last
 * showing time lives in preferences. Refresh passes that time, with the message's frequency, to
 * the frequency check. It stores the current time for the first message that passes and posts that
 * message on the event bus.
 */
package app.core.config.messages;

import com.prinorix.app.App;
import com.prinorix.entity.message.Message;
import com.prinorix.network.content.InitialConfigurationContent;
import com.prinorix.network.exception.DataRequestException;

import app.codes.api.ContentLoader;
import app.core.api.RestApiClient;
import app.core.config.model.Endpoint;
import app.core.events.MessageEvent;
import app.core.prefs.Preferences;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The messages for the user: which sections have them, by the configuration's "messagesOn", and
 * the app's messages, of which refresh shows the first one due by its frequency.
 */
public final class MessagesManager {

    private static final MessagesManager INSTANCE = new MessagesManager();

    private MessagesManager() {}

    public static MessagesManager getInstance() {
        return INSTANCE;
    }

    public boolean hasMessages(String section) {
        InitialConfigurationContent configuration = App.instance.services.getConfigManager().content;
        // Before the configuration content is loaded this is false.
        return configuration != null && configuration.getMessagesOn().containsKey(section);
    }

    public void refresh() {
        Endpoint endpoint = ((RestApiClient) App.instance.services.api).endpoints.get("messages");
        App.instance.services.contentLoader.<Message>load(endpoint, new ContentLoader.Options(0, 0), response -> {
            try {
                for (Message message : response.getData().getObjects()) {
                    // The key joins a fixed prefix with the message id, so id 42 gives
                    // "message_executed_42". A message never shown reads NEVER_EXECUTED.
                    String key = "message_executed_" + message.getId();
                    long lastExecuted = Preferences.getPreferences().getLong(key, Message.MessageConfiguration.NEVER_EXECUTED);
                    if (Message.Frequency.shouldFire(new Message.MessageConfiguration(message.getFrequency(), lastExecuted))) {
                        // Recording the time here means the next refresh measures the frequency
                        // from this showing.
                        Preferences.getPreferences().edit().putLong(key, System.currentTimeMillis()).apply();
                        EventBus.getDefault().post(new MessageEvent(message));
                        // Returning ends the loop, so any later due messages wait for another
                        // refresh.
                        return;
                    }
                }
            } catch (DataRequestException e) {
                // A failed load is only logged, and no message is shown.
                Timber.w("messages not loaded: %s", e.getMessage());
            }
        });
    }
}
