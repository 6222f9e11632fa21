/*
 * Runs four independent request pipelines for the edit screen: synthesis, lookup of a synthesis
 * result by hash, publishing, and user-content synthesis. Each public request method sets a
 * private MutableLiveData, a switchMap turns that value into the LiveData the SynthesisRepository
 * returns for it, and the matching getter exposes the mapped LiveData. switchMap runs its function
 * only while its output has an active observer. A request set before anyone observes the getter
 * therefore reaches the repository once observation begins, and only with the latest value. The
 * pipelines share just the repository, so a request of one kind never replaces another kind's
 * result.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SynthesisRepository;
import com.zaltatro.composesinger.vo.ProductInfo;
import com.zaltatro.composesinger.vo.PublishProduct;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SynthetizeEntity;
import com.zaltatro.composesinger.vo.SynthetizeResult;
import com.zaltatro.composesinger.vo.SynthetizeTask;
import com.zaltatro.composesinger.vo.SynthetizeUgcEntity;

/**
 * Each operation has a trigger LiveData and a switchMapped result; setting a trigger value starts
 * a repository call whose outcome appears on the matching getter.
 */
public final class EditViewModel extends ViewModel {
    /**
     * Taken once from the Companion singleton accessor; all four transform functions call this
     * instance.
     */
    private final SynthesisRepository synthetizeRepository = SynthesisRepository.Companion.getInstance();
    /**
     * Each setValue calls transform below and so starts another repository synthesis, even when
     * the entity is the same again or null.
     */
    private final MutableLiveData<SynthetizeEntity> synthetizeEntityTrigger = new MutableLiveData<>();
    /**
     * switchMap stops following an earlier synthesis request once a new entity is set, so only the
     * latest request's progress reaches observers.
     */
    private final LiveData<Resource<SynthetizeTask>> synthetizeTaskResult = Transformations.switchMap((LiveData) this.synthetizeEntityTrigger, new Function1() {
        public final LiveData<Resource<SynthetizeTask>> transform(SynthetizeEntity it) {
            SynthesisRepository synthesisRepository;
            synthesisRepository = EditViewModel.this.synthetizeRepository;
            return synthesisRepository.synthesize(it);
        }

        // switchMap is given a raw Kotlin Function1 here, so invoke casts the untyped argument and
        // delegates to transform; the other three functions work the same way.
        @Override
        public Object invoke(Object obj) {
            return transform((SynthetizeEntity) obj);
        }
    });
    /**
     * Unlike the other triggers it carries only a hash string, which getSynthesisResult looks up.
     */
    private final MutableLiveData<String> hashTrigger = new MutableLiveData<>();
    /**
     * Polling the synthesis result by hash: each new hash replaces the previous lookup.
     */
    private final LiveData<Resource<SynthetizeResult>> synthetizeResultData = Transformations.switchMap((LiveData) this.hashTrigger, new Function1() {
        public final LiveData<Resource<SynthetizeResult>> transform(String it) {
            SynthesisRepository synthesisRepository;
            synthesisRepository = EditViewModel.this.synthetizeRepository;
            return synthesisRepository.getSynthesisResult(it);
        }

        @Override
        public Object invoke(Object obj) {
            return transform((String) obj);
        }
    });
    /**
     * Each publishProduct call publishes again, even for the same ProductInfo; publishResult
     * follows only the newest call.
     */
    private final MutableLiveData<ProductInfo> productInfoTrigger = new MutableLiveData<>();
    private final LiveData<Resource<PublishProduct>> publishResult = Transformations.switchMap((LiveData) this.productInfoTrigger, new Function1() {
        public final LiveData<Resource<PublishProduct>> transform(ProductInfo it) {
            SynthesisRepository synthesisRepository;
            synthesisRepository = EditViewModel.this.synthetizeRepository;
            return synthesisRepository.publish(it);
        }

        @Override
        public Object invoke(Object obj) {
            return transform((ProductInfo) obj);
        }
    });
    /**
     * Its results share the SynthetizeTask type with synthetizeTaskResult but flow on their own
     * stream.
     */
    private final MutableLiveData<SynthetizeUgcEntity> ugcEntityTrigger = new MutableLiveData<>();
    private final LiveData<Resource<SynthetizeTask>> ugcTaskResult = Transformations.switchMap((LiveData) this.ugcEntityTrigger, new Function1() {
        public final LiveData<Resource<SynthetizeTask>> transform(SynthetizeUgcEntity it) {
            SynthesisRepository synthesisRepository;
            synthesisRepository = EditViewModel.this.synthetizeRepository;
            return synthesisRepository.synthesizeUgc(it);
        }

        @Override
        public Object invoke(Object obj) {
            return transform((SynthetizeUgcEntity) obj);
        }
    });

    /**
     * Emits the repository's Resource values for the latest started synthesis; the repository is
     * not called until this has an active observer.
     */
    public final LiveData<Resource<SynthetizeTask>> getSynthetizeTask() {
        return this.synthetizeTaskResult;
    }

    public final LiveData<Resource<SynthetizeResult>> getSynthetizeResult() {
        return this.synthetizeResultData;
    }

    public final LiveData<Resource<PublishProduct>> getPublishProduct() {
        return this.publishResult;
    }

    public final LiveData<Resource<SynthetizeTask>> getUgcTask() {
        return this.ugcTaskResult;
    }

    public final void startSynthetize(SynthetizeEntity synthetizeEntity) {
        // setValue must be called on the main thread, so these request methods share that
        // requirement.
        this.synthetizeEntityTrigger.setValue(synthetizeEntity);
    }

    public final void requestSynthetizeByHash(String hash) {
        this.hashTrigger.setValue(hash);
    }

    public final void publishProduct(ProductInfo productInfo) {
        this.productInfoTrigger.setValue(productInfo);
    }

    public final void startSynthetizeUgc(SynthetizeUgcEntity synthetizeUgcEntity) {
        this.ugcEntityTrigger.setValue(synthetizeUgcEntity);
    }
}
