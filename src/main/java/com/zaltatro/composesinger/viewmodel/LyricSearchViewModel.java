/*
 * Exposes three searches from the shared SearchRepository as LiveData, each driven by its own
 * MutableLiveData trigger through Transformations.switchMap. Setting a trigger on the main thread
 * makes the matching repository call once the result stream is observed. searchWords passes its
 * keyword to searchWords, and searchRhyme and searchRhymeAlternate pass a RhymeOption with option
 * 0 or 1 to searchWordsWithOption. clearSuggestions sets the suggestion trigger, whose function
 * calls getSuggestions, and each new trigger value replaces the previous request's source.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.SearchRepository;
import com.zaltatro.composesinger.vo.Resource;

import java.util.List;
import java.util.Objects;

public final class LyricSearchViewModel
  extends ViewModel
{
  private final SearchRepository searchRepository;
  private final MutableLiveData<String> suggestionTrigger;
  private final LiveData<Resource<List<String>>> suggestions;
  private final MutableLiveData<String> searchWordTrigger;
  private final LiveData<Resource<List<String>>> searchWordResults;
  private final MutableLiveData<LyricSearchViewModel.RhymeOption> rhymeOptionTrigger;
  private final LiveData<Resource<List<List<String>>>> rhymeResults;
  
  public LyricSearchViewModel()
  {
    // Fetched once from SearchRepository.Companion.get and shared by all three switchMap
    // functions.
    searchRepository = SearchRepository.Companion.get();
    suggestionTrigger = new MutableLiveData();
    suggestions = Transformations.switchMap((LiveData)suggestionTrigger, (Function1)new Function1() {
      @Override
      public final LiveData<Resource<List<String>>> invoke(Object input) {
        String keyword = (String) input;
        // The trigger value is cast but not passed on, and it is null when set by
        // clearSuggestions; getSuggestions takes no arguments.
        return searchRepository.getSuggestions();
      }
    });
    searchWordTrigger = new MutableLiveData();
    searchWordResults = Transformations.switchMap((LiveData)searchWordTrigger, (Function1)new Function1() {
      @Override
      public final LiveData<Resource<List<String>>> invoke(Object input) {
        String keyword = (String) input;
        // The keyword goes to the repository as set by searchWords, with no trimming or empty
        // check here.
        return searchRepository.searchWords(keyword);
      }
    });
    rhymeOptionTrigger = new MutableLiveData();
    rhymeResults = Transformations.switchMap((LiveData)rhymeOptionTrigger, (Function1)new Function1() {
      @Override
      public final LiveData<Resource<List<List<String>>>> invoke(Object input) {
        LyricSearchViewModel.RhymeOption it = (LyricSearchViewModel.RhymeOption) input;
        // keyWord and option are passed in that order; option is 0 from searchRhyme and 1 from
        // searchRhymeAlternate.
        return searchRepository.searchWordsWithOption(it.getKeyWord(), it.getOption());
      }
    });
  }
  
  public final LiveData<Resource<List<String>>> getSuggestions() {
    return suggestions;
  }
  
  public final LiveData<Resource<List<String>>> getSearchWords() {
    return searchWordResults;
  }
  
  public final LiveData<Resource<List<List<String>>>> getRhymeResults() {
    return rhymeResults;
  }
  
  public final void clearSuggestions() {
    // setValue needs the main thread, and a null value still reaches switchMap, which then calls
    // the suggestion function.
    suggestionTrigger.setValue(null);
  }
  
  public final void searchWords(String keyWord) {
    searchWordTrigger.setValue(keyWord);
  }
  
  public final void searchRhyme(String keyWord) {
    // A fixed option of 0 is the only difference from searchRhymeAlternate, which uses 1.
    rhymeOptionTrigger.setValue(new LyricSearchViewModel.RhymeOption(keyWord, 0));
  }
  
  public final void searchRhymeAlternate(String keyWord) {
    rhymeOptionTrigger.setValue(new LyricSearchViewModel.RhymeOption(keyWord, 1));
  }
  
  /**
   * Pairs a keyword with the int option for searchWordsWithOption; it is private, so only this
   * view model creates it.
   */
  private static final class RhymeOption {
    private final String keyWord;
    private final int option;
    
    public final String getKeyWord() {
      return keyWord;
    }
    
    public final int getOption() {
      return option;
    }
    
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof LyricSearchViewModel.RhymeOption)) return false;
      LyricSearchViewModel.RhymeOption that = (LyricSearchViewModel.RhymeOption)other;
      if (!Objects.equals(keyWord, that.keyWord)) return false;
      if (option != that.option) return false;
      return true;
    }
    
    public int hashCode() {
      // Hash of keyWord times 31 plus option, so options 0 and 1 for the same keyword give hashes
      // that differ by exactly 1.
      return keyWord.hashCode() * 31 + option;
    }
    
    public String toString() {
      return "RhymeOption(keyWord=" + keyWord + ", option=" + option + ')';
    }
    
    public RhymeOption(String keyWord, int option) {
      this.keyWord = keyWord;
      this.option = option;
    }
  }
}
