/*
 * Runs two independent id-keyed lookups through one UserRepository. queryTask and queryDetail each
 * push a boxed id into their own trigger. A switchMap turns that id into the repository's
 * LiveData, and the result is wrapped in CSingerUnPeekLiveData before getTaskResult or
 * getDetailResult hands it out. The two chains share only the repository, so a task query never
 * changes the detail result.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.repository.UserRepository;
import com.zaltatro.composesinger.utils.CSingerUnPeekLiveData;
import com.zaltatro.composesinger.vo.Resource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two one-shot queries keyed by long ids; their results are wrapped in CSingerUnPeekLiveData.
 */
public final class RelationUserSharedViewModel extends ViewModel {

    private final UserRepository repository;

    /**
     * SingleLiveEvent input: the value drives switchMap once per set.
     */
    private final SingleLiveEvent<Long> taskIdTrigger;

    /**
     * Emits the Resource from fetchUserId for the latest task id; readers only ever get it through
     * the CSingerUnPeekLiveData wrapper built in the constructor.
     */
    private final LiveData<Resource<String>> taskResult;

    private final SingleLiveEvent<Long> detailIdTrigger;

    /**
     * Counterpart of taskResult, fed by fetchUserIdString with the latest detail id.
     */
    private final LiveData<Resource<String>> detailResult;


    public RelationUserSharedViewModel() {
        this.repository = UserRepository.Companion.getInstance();

        this.taskIdTrigger = new SingleLiveEvent<Long>();
        this.detailIdTrigger = new SingleLiveEvent<Long>();

        // Both chains call the same repository; they differ only in which fetch method receives
        // the id.
        LiveData<Resource<String>> task =
                Transformations.switchMap(
                        taskIdTrigger,
                        it -> repository.fetchUserId(it)
                );
        // Throws an exception naming this expression if switchMap returned null, so a broken chain
        // fails here in the constructor instead of at observe time; the detail chain below has the
        // same guard.
        Intrinsics.checkNotNullExpressionValue(task, "Transformations.switchMap(this) { transform(it) }");
        this.taskResult = new CSingerUnPeekLiveData<>(task);

        LiveData<Resource<String>> detail =
                Transformations.switchMap(
                        detailIdTrigger,
                        it -> repository.fetchUserIdString(it)
                );
        Intrinsics.checkNotNullExpressionValue(detail, "Transformations.switchMap(this) { transform(it) }");
        this.detailResult = new CSingerUnPeekLiveData<>(detail);


    }


    public final LiveData<Resource<String>> getTaskResult() {
        return this.taskResult;
    }

    public final LiveData<Resource<String>> getDetailResult() {
        return this.detailResult;
    }

    /**
     * The long id is boxed to Long for the event; only the latest id's response is delivered.
     */
    public final void queryTask(long taskId) {
        this.taskIdTrigger.setValue(taskId);
    }

    /**
     * Writes only detailIdTrigger, so the task chain and taskResult are left as they are.
     */
    public final void queryDetail(long detailId) {
        this.detailIdTrigger.setValue(detailId);
    }

}
