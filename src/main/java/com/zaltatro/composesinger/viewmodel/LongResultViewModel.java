package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.MessageRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.Resource;

/**
 * Holds a single Long result from MessageRepository, which is reloaded each time refresh is
 * called.
 */
public final class LongResultViewModel extends ViewModel {
    private final MessageRepository repository;
    private final SingleLiveEvent<String> refreshTrigger;
    private final LiveData<Resource<Long>> result;

    public LongResultViewModel() {
        this.repository = MessageRepository.Companion.getInstance();
        this.refreshTrigger = new SingleLiveEvent<>();
        // The trigger string is ignored, so any emission, including the empty string sent by
        // refresh, starts a new query.
        LiveData data = Transformations.switchMap((LiveData) this.refreshTrigger, (Function1) (new Function1() {
            public final LiveData transform(String it) {
                // Uses the repository's default tag argument
                return repository.getMessagesByTag();
            }

            @Override
            public Object invoke(Object input) {
                return this.transform((String) input);
            }
        }));
        this.result = data;
    }

    public final LiveData<Resource<Long>> getResult() {
        return this.result;
    }

    /**
     * The empty string only acts as a signal, and its content has no effect on the query.
     */
    public final void refresh() {
        this.refreshTrigger.setValue("");
    }
}
