package i.g.o.z;

import app.core.common.Condition;

import android.os.Process;
import android.os.SystemClock;

/**
 * A session message fires once per process: when it last ran before this process started.
 */
public final class c implements Condition<Long> {

    public static final c a = new c();

    @Override
    public boolean test(Long lastExecuted) {
        return lastExecuted < System.currentTimeMillis() - (SystemClock.uptimeMillis() - Process.getStartUptimeMillis());
    }
}
