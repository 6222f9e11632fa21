/*
 * Turns two request inputs into repository-backed LiveData streams: a page parameter yields a
 * background-music list, and an integer id yields accompaniment details. Callers post a request
 * through loadBgmList or loadAccompaniment and observe getBgmList or getAccompanimentDetails. Each
 * new input makes switchMap drop the previous repository LiveData and follow the one returned for
 * the new value. Both streams use the single repository obtained from MusicRepository's shared
 * getter.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.MusicRepository;
import com.zaltatro.composesinger.repository.SingleLiveEvent;
import com.zaltatro.composesinger.vo.AccompanimentDetails;
import com.zaltatro.composesinger.vo.BgmItem;
import com.zaltatro.composesinger.vo.PageParam;
import com.zaltatro.composesinger.vo.Resource;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BgmViewModel extends ViewModel {
    private final MusicRepository repository;

    private final MutableLiveData<PageParam> pageParam;

    private final SingleLiveEvent<Integer> accompanimentId;

    private final LiveData<Resource<List<BgmItem>>> bgmList;

    private final LiveData<Resource<AccompanimentDetails>> accompanimentDetails;

    public BgmViewModel() {
        repository = MusicRepository.Companion.getInstance();
        pageParam = new MutableLiveData<>();
        accompanimentId = new SingleLiveEvent<>();
        // switchMap only calls the repository after pageParam holds a value and the result has an
        // active observer, so nothing loads until both are true.
        LiveData<Resource<List<BgmItem>>> bgmList =
                Transformations.switchMap(pageParam, new Function1<PageParam, LiveData<Resource<List<BgmItem>>>>() {
                    @Override
                    public LiveData<Resource<List<BgmItem>>> invoke(PageParam pageParam) {
                        Intrinsics.checkNotNull(pageParam);
                        return repository.getBgmList(pageParam);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) bgmList, "Transformations.switchMap(this) { transform(it) }");
        this.bgmList = bgmList;
        LiveData<Resource<AccompanimentDetails>> accompanimentDetails =
                Transformations.switchMap(accompanimentId, new Function1<Integer, LiveData<Resource<AccompanimentDetails>>>() {
                    @Override
                    public LiveData<Resource<AccompanimentDetails>> invoke(Integer id) {
                        // checkNotNull throws NullPointerException if a null id reaches the
                        // transform; loadAccompaniment takes a primitive int, so ids posted
                        // through it are never null.
                        Intrinsics.checkNotNull(id);
                        return repository.getAccompanimentDetails(id);
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull((Object) accompanimentDetails, "Transformations.switchMap(this) { transform(it) }");
        this.accompanimentDetails = accompanimentDetails;
    }

    public final LiveData<Resource<List<BgmItem>>> getBgmList() {
        return this.bgmList;
    }

    public final LiveData<Resource<AccompanimentDetails>> getAccompanimentDetails() {
        return this.accompanimentDetails;
    }

    public final void loadBgmList(PageParam pageParam) {
        Intrinsics.checkNotNullParameter(pageParam, "pageParam");
        // setValue must run on the main thread; the new value replaces the previous request, and
        // switchMap stops following the old list stream.
        this.pageParam.setValue(pageParam);
    }

    public final void loadAccompaniment(int id) {
        this.accompanimentId.setValue(id);
    }

}
