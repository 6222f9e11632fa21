/*
 * Keeps one instance per service class: get returns a registered instance, or builds a default on
 * first request and keeps it. register lets the host put in its own, before or after that.
 */
package dualsim.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dualsim.common.ILogPrint;
import sdk.SdkMark;

/**
 * The SDK's services, one of each, made on first use; the host may put in its own (a log printer).
 */
@SdkMark(code = 58)
public final class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * Replaces any instance already held, including one that get built; a null impl throws, since
     * ConcurrentHashMap rejects null values.
     */
    public static <T> void register(Class<T> service, T impl) {
        services.put(service, impl);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> service) {
        Object impl = services.get(service);
        if (impl == null) {
            impl = create(service);
            services.put(service, impl);
        }
        return (T) impl;
    }

    private static Object create(Class<?> service) {
        if (service == ILogPrint.class) {
            // The default log printer writes every message at info level under the KcSdk tag.
            return new ILogPrint() {
                @Override
                public void print(String message) {
                    Logger.info("KcSdk", message);
                }
            };
        } else if (service == ConfigProvider.class) {
            return new ConfigProvider();
        } else if (service == ThreadProvider.class) {
            return new ThreadProvider();
        } else if (service == EventDispatcher.class) {
            return new EventDispatcher();
        } else if (service == CommandDispatcher.class) {
            return new CommandDispatcher();
        } else if (service == DeviceIdProvider.class) {
            return new DeviceIdProvider();
        } else if (service == SubscriptionService.class) {
            return new SubscriptionService();
        } else if (service == StatsReporter.class) {
            return new StatsReporter();
        }
        // Any other class has no default, so get throws for it unless it was registered.
        throw new IllegalArgumentException("no service " + service.getName());
    }
}
