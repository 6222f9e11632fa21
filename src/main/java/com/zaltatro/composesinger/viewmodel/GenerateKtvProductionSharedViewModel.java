/*
 * Polls a KTV production job through the shared KtvRepository and exposes the answers as LiveData.
 * Two trigger streams drive it. setProgress pushes an int into progressTrigger, which switchMap
 * turns into queryTaskStatus. triggerRefresh pushes an empty string into refreshTrigger, which
 * becomes queryGenerateStatus. Each switchMap output is wrapped in a CSingerUnPeekLiveData and
 * handed out through a read-only getter, while a main-looper Handler lets callers schedule a
 * refresh by sending a message with what == 0.
 */
package com.zaltatro.composesinger.viewmodel;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function1;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.KtvRepository;
import com.zaltatro.composesinger.utils.CSingerUnPeekLiveData;
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity;
import com.zaltatro.composesinger.vo.Resource;

public final class GenerateKtvProductionSharedViewModel
  extends ViewModel
{
  public static final GenerateKtvProductionSharedViewModel.Companion companion;
  /**
   * Starts false and is only reachable through getLoadingState, so callers change it through the
   * returned ObservableBoolean.
   */
  private ObservableBoolean loadingState;
  /**
   * Bound to the main looper, so a refresh scheduled through it calls setValue on refreshTrigger
   * on the main thread, where LiveData allows it.
   */
  private Handler handler;
  private final com.kunminx.architecture.ui.callback.UnPeekLiveData<Integer> progressTrigger;
  private final LiveData<Resource<Integer>> progressData;
  private final com.kunminx.architecture.ui.callback.UnPeekLiveData<String> refreshTrigger;
  private final LiveData<Resource<GenerateKtvProductionStatusEntity>> statusData;
  private final CSingerUnPeekLiveData<Resource<Integer>> progressLiveData;
  private final CSingerUnPeekLiveData<Resource<GenerateKtvProductionStatusEntity>> statusLiveData;
  private final KtvRepository repository;
  private GenerateKtvProductionStatusEntity status;
  
  public GenerateKtvProductionSharedViewModel()
  {
    repository = KtvRepository.Companion.getInstance();
    loadingState = new ObservableBoolean(false);
    // A message with what == 0 re-queries the generation status
    handler = new Handler(Looper.getMainLooper(), message -> {
      if (message.what == 0) triggerRefresh();
      // Returning true marks every message as handled, so messages with any other what value are
      // consumed without effect.
      return true;
    });
    progressTrigger = new com.kunminx.architecture.ui.callback.UnPeekLiveData();
    // switchMap only runs the query while the result has an active observer, and each new trigger
    // value replaces the LiveData of the previous query.
    LiveData switchMap = Transformations.switchMap(progressTrigger, (Function1)new Function1() {
      @Override
      public final LiveData invoke(Object input) {
        Integer value = (Integer)input;
        return repository.queryTaskStatus(value.intValue());
      }
    });
    progressLiveData = new CSingerUnPeekLiveData((LiveData<Resource<Integer>>)switchMap);
    // progressData is the same object as progressLiveData, typed as plain LiveData so callers
    // cannot set it.
    progressData = (LiveData<Resource<Integer>>)progressLiveData;
    refreshTrigger = new com.kunminx.architecture.ui.callback.UnPeekLiveData();
    LiveData switchMap1 = Transformations.switchMap(refreshTrigger, (Function1)new Function1() {
      @Override
      public final LiveData invoke(Object input) {
        String it = (String)input;
        // The string payload is never read, so only the arrival of a value on refreshTrigger
        // matters.
        return repository.queryGenerateStatus();
      }
    });
    statusLiveData = new CSingerUnPeekLiveData((LiveData<Resource<GenerateKtvProductionStatusEntity>>)switchMap1);
    statusData = (LiveData<Resource<GenerateKtvProductionStatusEntity>>)statusLiveData;
  }
  
  /**
   * Plain cached state with no link to statusData; it changes only when a caller sets it.
   */
  public final void setStatus(GenerateKtvProductionStatusEntity status) {
    this.status = status;
  }
  
  public final GenerateKtvProductionStatusEntity getStatus() {
    return status;
  }
  
  public final ObservableBoolean getLoadingState() {
    return loadingState;
  }
  
  public final Handler getHandler() {
    return handler;
  }
  
  public final LiveData<Resource<Integer>> getProgressData() {
    return progressData;
  }
  
  public final LiveData<Resource<GenerateKtvProductionStatusEntity>> getStatusData() {
    return statusData;
  }
  
  public final void setProgress(int progress) {
    // Must run on the main thread because of setValue; for example, setProgress(7) boxes 7 and
    // leads to queryTaskStatus(7) once progressData is observed.
    progressTrigger.setValue(Integer.valueOf(progress));
  }
  
  public final void triggerRefresh() {
    refreshTrigger.setValue("");
  }
  
  static {
    companion = new GenerateKtvProductionSharedViewModel.Companion();
  }
  
  public static final class Companion {
    private Companion() {
    }
  }
}
