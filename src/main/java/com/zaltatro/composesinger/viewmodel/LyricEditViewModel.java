/*
 * Holds the lyric being edited and the latest fill result for observers. setCurrentLyric stores
 * the text in currentLyric for synchronous reads and posts it to lyricTrigger, whose identity map
 * feeds lyricData. Because postValue is used, lyricData updates on a later main-thread pass, after
 * getCurrentLyric already returns the new text. setLyricFillResult wraps a string and a search
 * type into a LyricFillResult and sets it at once on the main thread.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.Objects;

public final class LyricEditViewModel
  extends ViewModel
{
  private final MutableLiveData<LyricEditViewModel.LyricFillResult> lyricFillResult;
  private String currentLyric;
  private MutableLiveData<String> lyricTrigger;
  private final LiveData<String> lyricData;
  
  public LyricEditViewModel()
  {
    lyricFillResult = new MutableLiveData();
    // Starts as an empty string, so getCurrentLyric is non-null before any edit, while lyricData
    // holds no value until the first setCurrentLyric.
    currentLyric = "";
    lyricTrigger = new MutableLiveData();
    // The map returns its input unchanged, so lyricData is lyricTrigger seen as read-only
    // LiveData.
    lyricData = Transformations.map((LiveData)lyricTrigger, (Function1)new Function1() {
      @Override
      public final Object invoke(Object input) {
        return (String) input;
      }
    });
  }
  
  public final LiveData<LyricEditViewModel.LyricFillResult> getLyricFillResult() {
    return (LiveData<LyricFillResult>)lyricFillResult;
  }
  
  public final String getCurrentLyric() {
    return currentLyric;
  }
  
  public final void setCurrentLyric(String value) {
    currentLyric = value;
    // postValue may be called from any thread; if several posts happen before dispatch, observers
    // receive only the last one.
    lyricTrigger.postValue(value);
  }
  
  public final LiveData<String> getLyricData() {
    return lyricData;
  }
  
  public final void setLyricFillResult(String lyricSearchResult, int searchType) {
    // setValue needs the main thread and notifies active observers at once.
    lyricFillResult.setValue(new LyricEditViewModel.LyricFillResult(lyricSearchResult, searchType));
  }
  
  public static final class LyricFillResult {
    private final String result;
    private final int searchType;
    
    public final String getResult() {
      return result;
    }
    
    public final int getSearchType() {
      return searchType;
    }
    
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof LyricEditViewModel.LyricFillResult)) return false;
      LyricEditViewModel.LyricFillResult that = (LyricEditViewModel.LyricFillResult)other;
      if (!Objects.equals(result, that.result)) return false;
      if (searchType != that.searchType) return false;
      return true;
    }
    
    public int hashCode() {
      // Hash of result times 31 plus searchType, covering the same two fields equals compares.
      return result.hashCode() * 31 + searchType;
    }
    
    public String toString() {
      return "LyricSearchResult(result=" + result + ", searchType=" + searchType + ')';
    }
    
    public LyricFillResult(String result, int searchType) {
      this.result = result;
      this.searchType = searchType;
    }
  }
}
