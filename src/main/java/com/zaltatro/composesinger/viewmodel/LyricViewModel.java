/*
 * Holds one lyric string in a MutableLiveData, written by setLyricContent through setValue, so on
 * the main thread, and read as read-only LiveData through getLyricContent.
 */
package com.zaltatro.composesinger.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class LyricViewModel
  extends ViewModel
{
  private final MutableLiveData<String> lyricContent;
  
  public LyricViewModel()
  {
    lyricContent = new MutableLiveData();
  }
  
  public final LiveData<String> getLyricContent() {
    return (LiveData<String>)lyricContent;
  }
  
  public final void setLyricContent(String lyricContent) {
    this.lyricContent.setValue(lyricContent);
  }
}
