/*
 * Turns queryUnreadCount calls into MessageRepository count requests. Each call emits on
 * refreshTrigger, and the switchMap replaces the previous count request with a fresh one whose
 * Resource<Long> becomes the value of getUnreadCountResult.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.MessageRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.MessageRemoteTag;
import com.zaltatro.composesinger.vo.Resource;

/**
 * Holds the unread count of the user's alert messages from MessageRepository, which is reloaded
 * each time queryUnreadCount is called.
 */
public final class MessageSharedViewModel extends ViewModel {
    private final MessageRepository repository;
    private final SingleLiveEvent<String> refreshTrigger;
    /**
     * Stays empty until queryUnreadCount is first called, and only makes requests while it is
     * observed.
     */
    private final LiveData<Resource<Long>> result;

    public MessageSharedViewModel() {
        // A single repository instance, read by the transform when a query fires.
        this.repository = MessageRepository.Companion.getInstance();
        this.refreshTrigger = new SingleLiveEvent<>();
        // The trigger string is ignored, so any emission, including the empty string sent by
        // queryUnreadCount, starts a new query.
        this.result = Transformations.switchMap((LiveData) this.refreshTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                // The alert tab's tag, the one the message list maps "message_alert" to
                return repository.getCount(MessageRemoteTag.V_SINGER_NOTIFY);
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
    }

    /**
     * Every caller of this getter observes the same instance, so one query updates every observer.
     */
    public final LiveData<Resource<Long>> getUnreadCountResult() {
        return this.result;
    }

    /**
     * The empty string only acts as a signal, and its content has no effect on the query.
     */
    public final void queryUnreadCount() {
        this.refreshTrigger.setValue("");
    }
}
