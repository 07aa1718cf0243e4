package lib.core.radio;

import android.content.Intent;

import com.prinorix.radio.RadioService;

/**
 * Starts the radio from the start intent once the previous player has been released.
 */
public class StartRadioCallback implements Runnable {

    private final RadioService service;
    private final Intent intent;

    public StartRadioCallback(RadioService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.startRadio(intent);
    }
}
