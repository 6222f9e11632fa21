/*
 * Turns each one-key song request into a LiveData pipeline. A public method stores an input value
 * in one of several MutableLiveData fields, Transformations.switchMap maps that input to a
 * repository call, and a getter hands the resulting LiveData to the UI. All pipelines share one
 * repository object and are wired once in the constructor, so each input must exist before the
 * switchMap call that reads it. The static createSinger overload fills in default arguments and
 * then calls the instance method, which packs the four create fields into one nested value object.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.VirtualSingerRepository;
import com.zaltatro.composesinger.vo.BaseEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongHadNum;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskEntity;
import com.zaltatro.composesinger.vo.OneKeyWriteSongTaskStatusEntity;
import com.zaltatro.composesinger.vo.ProductInfo;
import com.zaltatro.composesinger.vo.PublishProduct;
import com.zaltatro.composesinger.vo.Resource;

import kotlin.jvm.internal.Intrinsics;

/**
 * Exposes each repository call as a LiveData driven by its own input; setting an input re-runs the
 * matching request, and switchMap drops the previous request's source.
 */
public final class OneKeyWriteSongViewModel extends ViewModel {

    /**
     * Looked up once in the constructor; every switchMap lambda below calls through this field.
     */
    private final VirtualSingerRepository repository;

    /**
     * Inputs are plain MutableLiveData, so the latest value stays stored and a newly attached
     * observer of a result re-sees the last response.
     */
    private final MutableLiveData<CreateOneKeyWriteSong> createSingerInput;
    private final MutableLiveData<Integer> taskStatusId;
    private final MutableLiveData<Integer> baseId;
    /**
     * Typed as Object because its value carries no meaning; triggerRefresh only ever stores null
     * in it.
     */
    private final MutableLiveData<Object> refreshTrigger;
    private final MutableLiveData<Integer> hadNumId;
    private final MutableLiveData<String> nameTrigger;
    private final MutableLiveData<ProductInfo> productInfoInput;

    /**
     * Result streams are final and built once in the constructor, so a reference obtained from a
     * getter stays valid for the ViewModel's whole life.
     */
    private final LiveData<Resource<PublishProduct>> publishResult;
    private final LiveData<Resource<OneKeyWriteSongTaskEntity>> taskResult;
    private final LiveData<Resource<BaseEntity>> baseResult;
    private final LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> taskStatusResult;
    private final LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> refreshStatus;
    private final LiveData<Resource<OneKeyWriteSongHadNum>> hadNumResult;
    private final LiveData<Resource<BaseEntity>> nameResult;


    /**
     * Every input is created before any switchMap call, because each of those calls takes one of
     * the inputs as its source.
     */
    public OneKeyWriteSongViewModel() {
        // Shared repository instance, so every ViewModel of this type issues requests through the
        // same object.
        this.repository = VirtualSingerRepository.Companion.getInstance();

        this.createSingerInput = new MutableLiveData<>();
        this.taskStatusId = new MutableLiveData<>();
        this.baseId = new MutableLiveData<>();
        this.hadNumId = new MutableLiveData<>();
        this.refreshTrigger = new MutableLiveData<>();
        this.nameTrigger = new MutableLiveData<>();
        this.productInfoInput = new MutableLiveData<>();

        // Each chain is lazy: switchMap only calls the repository once the input holds a value and
        // the result has an active observer.
        LiveData<Resource<PublishProduct>> publish =
                Transformations.switchMap(
                        productInfoInput,
                        it -> repository.publishProduct(it)
                );
        // Guards the Kotlin non-null contract of the field; switchMap returns a new LiveData, so
        // the check never fails here.
        Intrinsics.checkNotNullExpressionValue(publish, "Transformations.switchMap(this) { transform(it) }");
        this.publishResult = publish;

        // Each new CreateOneKeyWriteSong value starts one create request, and the response reaches
        // observers of getTaskResult.
        LiveData<Resource<OneKeyWriteSongTaskEntity>> task =
                Transformations.switchMap(
                        createSingerInput,
                        it -> repository.createOneKeyWriteSong(it)
                );
        Intrinsics.checkNotNullExpressionValue(task, "Transformations.switchMap(this) { transform(it) }");
        this.taskResult = task;

        // baseId feeds getTaskInfo, so getBaseResult carries the task-info response for the last
        // id passed to queryBaseResult.
        LiveData<Resource<BaseEntity>> base =
                Transformations.switchMap(
                        baseId,
                        id -> repository.getTaskInfo(id)
                );
        Intrinsics.checkNotNullExpressionValue(base, "Transformations.switchMap(this) { transform(it) }");
        this.baseResult = base;

        // taskStatusId and refreshTrigger both end in status entities, but only this chain passes
        // an id; refreshStatus calls getOneKeyTaskStatus with no argument.
        LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> status =
                Transformations.switchMap(
                        taskStatusId,
                        id -> repository.getTaskStatus(id)
                );
        Intrinsics.checkNotNullExpressionValue(status, "Transformations.switchMap(this) { transform(it) }");
        this.taskStatusResult = status;

        // The trigger carries no data; only the act of setting it matters, so the lambda ignores
        // its argument.
        LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> refresh =
                Transformations.switchMap(
                        refreshTrigger,
                        it -> repository.getOneKeyTaskStatus()
                );
        Intrinsics.checkNotNullExpressionValue(refresh, "Transformations.switchMap(this) { transform(it) }");
        this.refreshStatus = refresh;

        // hadNumId is never set by any method of this class, so this chain never fires from here.
        LiveData<Resource<OneKeyWriteSongHadNum>> hadNum =
                Transformations.switchMap(
                        hadNumId,
                        id -> repository.getTaskHadNum(id)
                );
        Intrinsics.checkNotNullExpressionValue(hadNum, "Transformations.switchMap(this) { transform(it) }");
        this.hadNumResult = hadNum;

        // nameTrigger is never set by any method of this class either; nameResult has no getter.
        LiveData<Resource<BaseEntity>> nameCheck =
                Transformations.switchMap(
                        nameTrigger,
                        it -> repository.getSongByShareCode(it)
                );
        Intrinsics.checkNotNullExpressionValue(nameCheck, "Transformations.switchMap(this) { transform(it) }");
        this.nameResult = nameCheck;
    }

    /**
     * Getters return the LiveData type, whose setValue is protected, so callers can observe
     * results but cannot push values into them.
     */
    public final LiveData<Resource<PublishProduct>> getPublishResult() {
        return this.publishResult;
    }

    public final LiveData<Resource<OneKeyWriteSongTaskEntity>> getTaskResult() {
        return this.taskResult;
    }

    public final LiveData<Resource<BaseEntity>> getBaseResult() {
        return this.baseResult;
    }

    public final LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> getTaskStatusResult() {
        return this.taskStatusResult;
    }

    public final LiveData<Resource<OneKeyWriteSongTaskStatusEntity>> getRefreshStatus() {
        return this.refreshStatus;
    }

    // Fills in the default arguments selected by the mask bits, then delegates.
    public static void createSinger(OneKeyWriteSongViewModel viewModel, String nickname, String birthday, int aiSingId, String virtualSinger, int mask, Object marker) {
        // Only bits 4 and 8 are read, one per defaulted parameter. With mask 12 both apply, so
        // createSinger(vm, n, b, 7, "x", 12, null) delegates as createSinger(n, b, 0,
        // "513singer"), while mask 0 passes the caller's values through unchanged. nickname and
        // birthday have no default and are always forwarded as given.
        if ((mask & 4) != 0) {
            aiSingId = 0;
        }
        if ((mask & 8) != 0) {
            virtualSinger = "513singer";
        }
        // Delegating means the instance method's null checks still apply to whatever values remain
        // after the defaults.
        viewModel.createSinger(nickname, birthday, aiSingId, virtualSinger);
    }

    /**
     * Wraps the four fields in one value object so a single setValue starts one create request.
     */
    public final void createSinger(String nickname, String birthday, int aiSingId, String virtualSinger) {
        // These checks throw before setValue, so a null argument never reaches the input and
        // starts no request.
        Intrinsics.checkNotNullParameter(nickname, "nickname");
        Intrinsics.checkNotNullParameter(birthday, "birthday");
        Intrinsics.checkNotNullParameter(virtualSinger, "virtualSinger");
        // setValue must run on the main thread; each call starts a new request even with equal
        // fields, because MutableLiveData does not compare values.
        this.createSingerInput.setValue(new OneKeyWriteSongViewModel.CreateOneKeyWriteSong(nickname, birthday, aiSingId, virtualSinger));
    }

    /**
     * Only the latest task id is followed; a response for an earlier id is no longer delivered
     * once switchMap swaps sources.
     */
    public final void queryTaskStatus(int taskId) {
        // The int is boxed to an Integer as the new input, and calling again with the same id
        // still re-runs the status request.
        this.taskStatusId.setValue(taskId);
    }

    public final void queryBaseResult(int baseId) {
        // The this. prefix is needed because the parameter name shadows the baseId field.
        this.baseId.setValue(baseId);
    }

    /**
     * Setting null still notifies, so every call runs a fresh status request.
     */
    public final void triggerRefresh() {
        this.refreshTrigger.setValue(null);
    }

    /**
     * A non-null product is required; the publish request starts once publishResult is observed.
     */
    public final void submitProduct(ProductInfo productInfo) {
        Intrinsics.checkNotNullParameter(productInfo, "productInfo");
        this.productInfoInput.setValue(productInfo);
    }

    /**
     * Immutable request value; equals and hashCode cover all four fields, including aiSingId,
     * which has no getter.
     */
    public static final class CreateOneKeyWriteSong {
        /**
         * Set once in the constructor and never changed, so equal instances stay equal and keep
         * the same hash for their whole life.
         */
        private final String nickname;
        private final String birthday;
        private final int aiSingId;
        private final String virtualSinger;

        /**
         * These null checks are what let hashCode call hashCode on the three strings without
         * testing them for null.
         */
        public CreateOneKeyWriteSong(String nickname, String birthday, int aiSingId, String virtualSinger) {
            Intrinsics.checkNotNullParameter(nickname, "nickname");
            Intrinsics.checkNotNullParameter(birthday, "birthday");
            Intrinsics.checkNotNullParameter(virtualSinger, "virtualSinger");
            this.nickname = nickname;
            this.birthday = birthday;
            this.aiSingId = aiSingId;
            this.virtualSinger = virtualSinger;
        }

        public final String getNickname() {
            return this.nickname;
        }

        public final String getBirthday() {
            return this.birthday;
        }

        public final String getVirtualSinger() {
            return this.virtualSinger;
        }

        @Override
        public boolean equals(Object other) {
            // Identity shortcut before any field is compared; a null other fails the instanceof
            // test below and yields false.
            if (this == other) {
                return true;
            } else {
                if (!(other instanceof OneKeyWriteSongViewModel.CreateOneKeyWriteSong)) {
                    return false;
                } else {
                    OneKeyWriteSongViewModel.CreateOneKeyWriteSong that = (OneKeyWriteSongViewModel.CreateOneKeyWriteSong)other;
                    // Fields are compared in declaration order. areEqual compares by equals, and
                    // the method returns false at the first mismatch.
                    if (!Intrinsics.areEqual(this.nickname, that.nickname)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.birthday, that.birthday)) {
                        return false;
                    } else if (this.aiSingId != that.aiSingId) {
                        return false;
                    } else {
                        return Intrinsics.areEqual(this.virtualSinger, that.virtualSinger);
                    }
                }
            }
        }

        @Override
        public int hashCode() {
            // Each step multiplies the running value by 31 before adding the next field. Changing
            // only aiSingId by 1 therefore shifts the final hash by exactly 31, because the last
            // step multiplies it by 31 once more.
            int result = this.nickname.hashCode();
            result = result * 31 + this.birthday.hashCode();
            // Mixes aiSingId in directly as its int value, matching the field order used by
            // equals.
            result = result * 31 + this.aiSingId;
            return result * 31 + this.virtualSinger.hashCode();
        }

        @Override
        public String toString() {
            // Prints the fields in constructor argument order.
            return "CreateOneKeyWriteSong(nickname=" + this.nickname + ", birthday=" + this.birthday + ", aiSingId=" + this.aiSingId + ", virtualSinger=" + this.virtualSinger + ")";
        }
    }
}
