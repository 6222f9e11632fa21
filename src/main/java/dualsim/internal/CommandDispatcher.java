package dualsim.internal;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sdk.SdkMark;

/**
 * A command of a channel goes to the one handler registered for it; its answer is written to out.
 */
@SdkMark(code = 58)
public final class CommandDispatcher {
    private final Map<String, Provider> providers = new ConcurrentHashMap<>();

    @SdkMark(code = 58)
    public interface Handler {
        void handle(int command, Bundle in, Bundle out);
    }

    public void register(int channel, int command, Provider provider) {
        providers.put(channel + ":" + command, provider);
    }

    /** False when no handler is registered for the command. */
    public boolean send(int channel, int command, Bundle in, Bundle out) {
        Provider provider = providers.get(channel + ":" + command);
        Object handler = provider == null ? null : provider.create();
        if (!(handler instanceof Handler)) {
            return false;
        }
        ((Handler) handler).handle(command, in, out == null ? new Bundle() : out);
        return true;
    }
}
