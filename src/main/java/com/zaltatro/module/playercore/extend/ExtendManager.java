/*
 * Keeps each extension's provider and the map of hooks it filled, both in registration order.
 * dispatch wraps one action in every hook registered for its class. afterSeekTo instead asks each
 * provider for its song hooker and does not use the maps.
 */
package com.zaltatro.module.playercore.extend;

import com.zaltatro.module.playercore.extend.hooker.HookContext;
import com.zaltatro.module.playercore.extend.hooker.ISongActionHooker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered extensions and runs their hooks around the core player's actions.
 */
public class ExtendManager {

    private final List<IQueuePlayerExtend.Provider> mProviders = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists, so a dispatch iterates a snapshot and a registration made meanwhile
     * does not disturb it.
     */
    private final List<Map<Class, Object>> mControls = new CopyOnWriteArrayList<>();

    public void register(IQueuePlayerExtend extend) {
        IQueuePlayerExtend.Provider provider = extend.getProvider();
        Map<Class, Object> controls = new HashMap<>();
        provider.init(controls);
        mProviders.add(provider);
        mControls.add(controls);
    }

    public Object dispatch(Class hookClass, Object arg, Invoker invoker) {
        HookContext context = new HookContext(arg);
        List<Object> hooks = new ArrayList<>();
        for (Map<Class, Object> controls : mControls) {
            if (controls.get(hookClass) != null) {
                hooks.add(controls.get(hookClass));
            }
        }
        for (Object hook : hooks) {
            // The first nonzero before-step wins: later before-steps, impl and every after-step
            // are skipped, and the result is whatever context.result holds, which is null unless a
            // hook set it.
            if (invoker.invokeBefore(hook, context) != 0) {
                return context.result;
            }
        }
        context.result = invoker.impl(context);
        for (Object hook : hooks) {
            invoker.invokeAfter(hook, context);
        }
        return context.result;
    }

    public void afterSeekTo(int position) {
        HookContext<ISongActionHooker.SeekToArg, Void> context = new HookContext<>(new ISongActionHooker.SeekToArg(position));
        for (IQueuePlayerExtend.Provider provider : mProviders) {
            ISongActionHooker hooker = provider.getSongActionHooker();
            // Providers without a song hooker, such as Provider.Default, are skipped.
            if (hooker != null) {
                hooker.afterSeekTo(context);
            }
        }
    }
}
