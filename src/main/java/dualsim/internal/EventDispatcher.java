package dualsim.internal;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.SdkMark;

/**
 * Events of one channel go to every receiver registered for it in this process.
 */
@SdkMark(code = 58)
public final class EventDispatcher {
    private final Map<Integer, List<Provider>> providers = new ConcurrentHashMap<>();

    @SdkMark(code = 58)
    public interface Receiver {
        void onEvent(int event, Bundle data);
    }

    public void register(int channel, Provider provider) {
        List<Provider> list = providers.get(channel);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            providers.put(channel, list);
        }
        list.add(provider);
    }

    public void send(int channel, int event, Bundle data) {
        List<Provider> list = providers.get(channel);
        if (list == null) {
            return;
        }
        for (Provider provider : list) {
            Object receiver = provider.create();
            if (receiver instanceof Receiver) {
                ((Receiver) receiver).onEvent(event, data);
            }
        }
    }
}
