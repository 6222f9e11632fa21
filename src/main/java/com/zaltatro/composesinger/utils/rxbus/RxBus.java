/*
 * Process-wide event bus built on a serialized PublishSubject. post pushes an object to every
 * current subscriber, and toObservable filters the stream by class and ties the subscription to a
 * LifecycleOwner. A map also keeps the latest sticky event for each exact class, so a subscriber
 * that arrives after postSticky still receives it once. Callers share the one object from
 * getInstance until reset drops it.
 */
package com.zaltatro.composesinger.utils.rxbus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述: 利用单例模式获取事件发送器对象
 */
public class RxBus{
    /**
     * toSerialized lets several threads call onNext without breaking the subject's ordering rules.
     */
    private final Subject<Object> mBus;

    /**
     * Keyed by the event's exact runtime class, so each class keeps one sticky event and a newer
     * one replaces the older.
     */
    private final Map<Class<?>, Object> mStickyEventMap;

    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread sees a
     * partly built instance.
     */
    private static volatile RxBus mDefaultInstance;

    private RxBus() {
        mBus = PublishSubject.create().toSerialized();
        mStickyEventMap = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (mDefaultInstance == null) {
            synchronized (RxBus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new RxBus();
                }
            }
        }
        return mDefaultInstance;
    }


    public void post(Object obj) {
        // A PublishSubject delivers only to subscribers present now. An event posted with nobody
        // listening is lost unless postSticky is used.
        mBus.onNext(obj);
    }

    /**
     * ofType also lets subclasses of eventType through. bindToLifecycle ends the stream according
     * to the owner's lifecycle, so the caller does not dispose it by hand.
     */
    public <T> Observable<T> toObservable(LifecycleOwner lifecycle, Class<T> eventType) {
        LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(lifecycle);
        return mBus.ofType(eventType).compose(provider.bindToLifecycle());
    }

    public boolean hasObservers() {
        return mBus.hasObservers();
    }

    /**
     * 重置单例
     */
    public void reset() {
        // The next getInstance builds a new bus with an empty sticky map. Anyone holding the old
        // instance, and its subscribers, stays on the old bus.
        mDefaultInstance = null;
    }

    //---------------------------------------------------------------------------发送及接收粘性事件--------------------------------------------

    /**
     * Stciky 相关
     */

    public void postSticky(Object event) {
        synchronized (mStickyEventMap) {
            // The event must be non-null because its class is the key. It is stored before
            // posting, so it is kept even when no one is subscribed.
            mStickyEventMap.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> Observable<T> toObservableSticky(LifecycleOwner owner, final Class<T> eventType) {
        synchronized (mStickyEventMap) {
            LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(owner);

            Observable<T> observable = mBus.ofType(eventType).compose(provider.bindToLifecycle());
            // The sticky value is read when this method runs, not when the returned Observable is
            // subscribed. A later postSticky therefore arrives only through the live stream.
            final Object event = mStickyEventMap.get(eventType);

            if (event != null) {
                return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        // Emits the stored event to each subscriber, merged in with the live
                        // events of the same type.
                        emitter.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    /**
     * 根据传递的 eventType 类型返回对应的 Sticky 事件
     *
     */

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            // Looks up by exact class only, so a subclass event stored under its own class is not
            // returned. Returns null when nothing is stored.
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    /**
     * 移除指定eventType的Sticky事件
     *
     */
    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            // Returns the removed event, or null if none was stored for that exact class.
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    /**
     * 移除所有Sticky事件
     */
    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }
}
