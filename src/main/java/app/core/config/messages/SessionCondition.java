package app.core.config.messages;

import app.core.common.Condition;

import android.os.Process;
import android.os.SystemClock;

/**
 * A session message fires once per process: when it last ran before this process started.
 */
public final class SessionCondition implements Condition<Long> {

    public static final SessionCondition INSTANCE = new SessionCondition();

    @Override
    public boolean test(Long lastExecuted) {
        // Now minus time since process start is the start in wall-clock time; e.g. started 60,000
        // ms ago, runs before now − 60,000 fire.
        return lastExecuted < System.currentTimeMillis() - (SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
    }
}
