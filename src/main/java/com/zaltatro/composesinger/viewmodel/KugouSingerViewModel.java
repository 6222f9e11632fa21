/*
 * Fronts MusicRepository2 with one trigger and one result stream per request type. A request
 * method wraps its arguments in a small params object and sets it on a MutableLiveData trigger.
 * Transformations.switchMap then turns each new trigger value into the matching repository call.
 * The streams cover a top hot song list, song info, a KTV tracker, a lyric search and a lyric
 * download. Triggers are written with setValue, so requests must be made on the main thread. The
 * nested params classes carry the arguments with value equality.
 */
package com.zaltatro.composesinger.viewmodel;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zaltatro.composesinger.repository.MusicRepository2;
import com.zaltatro.composesinger.vo.DownloadLrcInfo;
import com.zaltatro.composesinger.vo.KtvTracker;
import com.zaltatro.composesinger.vo.Resource;
import com.zaltatro.composesinger.vo.SearchKrcInfo;
import com.zaltatro.composesinger.vo.SongInfo;
import com.zaltatro.composesinger.vo.TopHotSongList;

import java.util.Objects;

public final class KugouSingerViewModel
  extends ViewModel
{
  /**
   * Fetched once from MusicRepository2.Companion.getInstance; every switchMap function below calls
   * through this single instance.
   */
  private final MusicRepository2 musicRepository;
  /**
   * Each trigger feeds exactly one switchMap below, and a new value set on it starts a fresh
   * repository request for the matching result stream.
   */
  private MutableLiveData<KugouSingerViewModel.TopHotSongParams> topHotSongTrigger;
  private MutableLiveData<KugouSingerViewModel.SongInfoDetailParams> songInfoTrigger;
  private MutableLiveData<KugouSingerViewModel.SearchKrcParams> searchKrcTrigger;
  private MutableLiveData<KugouSingerViewModel.KrcDownloadParams> downloadLrcTrigger;
  private MutableLiveData<String> ktvTrackerTrigger;
  /**
   * The result streams call the repository only while they have an active observer and their
   * trigger holds a value; each new trigger value detaches the previous request's LiveData.
   */
  private final LiveData<Resource<TopHotSongList>> topHotSongData;
  private final LiveData<Resource<SongInfo>> songInfoData;
  private final LiveData<Resource<KtvTracker>> ktvTrackerData;
  private final LiveData<Resource<SearchKrcInfo>> searchKrcData;
  private final LiveData<Resource<DownloadLrcInfo>> downloadLrcData;
  
  public KugouSingerViewModel()
  {
    musicRepository = MusicRepository2.Companion.getInstance();
    topHotSongTrigger = new MutableLiveData();
    songInfoTrigger = new MutableLiveData();
    searchKrcTrigger = new MutableLiveData();
    downloadLrcTrigger = new MutableLiveData();
    ktvTrackerTrigger = new MutableLiveData();
    topHotSongData = Transformations.switchMap((LiveData)topHotSongTrigger, (Function1)new Function1() {
      public final LiveData<Resource<TopHotSongList>> invoke(Object value) {
        KugouSingerViewModel.TopHotSongParams input = (KugouSingerViewModel.TopHotSongParams) value;
        // Page and size are passed in that order, taken straight from the params object.
        return musicRepository.getTopHotSongList(input.getPage(), input.getSize());
      }
    });
    songInfoData = Transformations.switchMap((LiveData)songInfoTrigger, (Function1)new Function1() {
      public final LiveData<Resource<SongInfo>> invoke(Object value) {
        KugouSingerViewModel.SongInfoDetailParams it = (KugouSingerViewModel.SongInfoDetailParams)value;
        // Argument order is opusId then songId, the same order as the params fields.
        return musicRepository.getSongInfo(it.getOpusId(), it.getSongId());
      }
    });
    ktvTrackerData = Transformations.switchMap((LiveData)ktvTrackerTrigger, (Function1)new Function1() {
      public final LiveData<Resource<KtvTracker>> invoke(Object value) {
        String it = (String) value;
        // The trigger value is the hash given to requestKtvTracker, forwarded unchanged.
        return musicRepository.getKtvTracker(it);
      }
    });
    searchKrcData = Transformations.switchMap((LiveData)searchKrcTrigger, (Function1)new Function1() {
      public final LiveData<Resource<SearchKrcInfo>> invoke(Object value) {
        KugouSingerViewModel.SearchKrcParams it = (KugouSingerViewModel.SearchKrcParams)value;
        // All five params fields are forwarded in declaration order, with duration last as an int.
        return musicRepository.searchKrc(it.getMan(), it.getKeyword(), it.getHash(), it.getSongId(), it.getDuration());
      }
    });
    downloadLrcData = Transformations.switchMap((LiveData)downloadLrcTrigger, (Function1)new Function1() {
      public final LiveData<Resource<DownloadLrcInfo>> invoke(Object value) {
        KugouSingerViewModel.KrcDownloadParams it = (KugouSingerViewModel.KrcDownloadParams)value;
        // The id and key go through in the order they were given to downloadLrc.
        return musicRepository.downloadLrc(it.getLrcId(), it.getAccesskey());
      }
    });
  }
  
  public final LiveData<Resource<KtvTracker>> getKtvTrackerData() {
    return ktvTrackerData;
  }
  
  public final LiveData<Resource<SearchKrcInfo>> getSearchKrcData() {
    return searchKrcData;
  }
  
  public final LiveData<Resource<DownloadLrcInfo>> getDownloadLrcData() {
    return downloadLrcData;
  }
  
  public final void downloadLrc(String lrcId, String accesskey) {
    // Builds a new params object per call, so repeated calls with the same strings still each set
    // a new value on the trigger.
    downloadLrcTrigger.setValue(new KugouSingerViewModel.KrcDownloadParams(lrcId, accesskey));
  }
  
  public final void requestKtvTracker(String hash) {
    // The hash itself is the trigger value, with no wrapper object.
    ktvTrackerTrigger.setValue(hash);
  }
  
  public final void searchKrc(String man, String keyword, String hash, String songId, int duration) {
    // The five arguments are stored unchanged in a SearchKrcParams, then handed in the same order
    // to searchKrc.
    searchKrcTrigger.setValue(new KugouSingerViewModel.SearchKrcParams(man, keyword, hash, songId, duration));
  }
  
  /**
   * Holds the page and size of one top hot song request; two instances are equal when both ints
   * match.
   */
  public static final class TopHotSongParams {
    private int page;
    private int size;
    
    public final int getPage() {
      return page;
    }
    
    public final int getSize() {
      return size;
    }
    
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof KugouSingerViewModel.TopHotSongParams)) return false;
      KugouSingerViewModel.TopHotSongParams that = (KugouSingerViewModel.TopHotSongParams)other;
      if (page != that.page) return false;
      if (size != that.size) return false;
      return true;
    }
    
    public int hashCode() {
      // Combines the two ints as page * 31 + size, so page 2 with size 20 gives 82, and it stays
      // consistent with equals.
      return page * 31 + size;
    }
    
    public String toString() {
      return "TopHotSong(page=" + page + ", size=" + size + ')';
    }
  }
  
  /**
   * Holds the opusId and songId of one song info request, compared by value.
   */
  public static final class SongInfoDetailParams {
    private int opusId;
    private int songId;
    
    public final int getOpusId() {
      return opusId;
    }
    
    public final int getSongId() {
      return songId;
    }
    
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof KugouSingerViewModel.SongInfoDetailParams)) return false;
      KugouSingerViewModel.SongInfoDetailParams that = (KugouSingerViewModel.SongInfoDetailParams)other;
      if (opusId != that.opusId) return false;
      if (songId != that.songId) return false;
      return true;
    }
    
    public int hashCode() {
      // Same scheme as TopHotSongParams: opusId 3 and songId 5 give 3 * 31 + 5 = 98.
      return opusId * 31 + songId;
    }
    
    public String toString() {
      return "SongInfoDetail(opusId=" + opusId + ", songId=" + songId + ')';
    }
  }
  
  /**
   * Carries the id and access key for one lyric download; two instances are equal when both
   * strings match under Objects.equals.
   */
  public static final class KrcDownloadParams {
    private final String lrcId;
    private final String accesskey;
    
    public final String getLrcId() {
      return lrcId;
    }
    
    public final String getAccesskey() {
      return accesskey;
    }
    
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof KugouSingerViewModel.KrcDownloadParams)) return false;
      KugouSingerViewModel.KrcDownloadParams that = (KugouSingerViewModel.KrcDownloadParams)other;
      if (!Objects.equals(lrcId, that.lrcId)) return false;
      if (!Objects.equals(accesskey, that.accesskey)) return false;
      return true;
    }
    
    public int hashCode() {
      // Takes the hash of lrcId times 31 plus the hash of accesskey, so equal strings always give
      // equal hashes, as equals requires.
      return lrcId.hashCode() * 31 + accesskey.hashCode();
    }
    
    public String toString() {
      return "KRCDownload(lrcId=" + lrcId + ", accesskey=" + accesskey + ')';
    }
    
    public KrcDownloadParams(String lrcId, String accesskey) {
      this.lrcId = lrcId;
      this.accesskey = accesskey;
    }
  }
  
  /**
   * Bundles the five lyric search arguments; equality compares the four strings with
   * Objects.equals and the duration as an int.
   */
  public static final class SearchKrcParams {
    private final String man;
    private final String keyword;
    private final String hash;
    private final String songId;
    private final int duration;
    
    public final String getMan() {
      return man;
    }
    
    public final String getKeyword() {
      return keyword;
    }
    
    public final String getHash() {
      return hash;
    }
    
    public final String getSongId() {
      return songId;
    }
    
    public final int getDuration() {
      return duration;
    }
    
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof KugouSingerViewModel.SearchKrcParams)) return false;
      KugouSingerViewModel.SearchKrcParams that = (KugouSingerViewModel.SearchKrcParams)other;
      if (!Objects.equals(man, that.man)) return false;
      if (!Objects.equals(keyword, that.keyword)) return false;
      if (!Objects.equals(hash, that.hash)) return false;
      if (!Objects.equals(songId, that.songId)) return false;
      if (duration != that.duration) return false;
      return true;
    }
    
    public int hashCode() {
      // Folds the fields left to right, multiplying the running total by 31 before adding the next
      // one, so duration is added last without scaling.
      return (((man.hashCode() * 31 + keyword.hashCode()) * 31 + hash.hashCode()) * 31 + songId.hashCode()) * 31 + duration;
    }
    
    public String toString() {
      return "SearchKrc(man=" + man + ", keyword=" + keyword + ", hash=" + hash + ", songId=" + songId + ", duration=" + duration + ')';
    }
    
    public SearchKrcParams(String man, String keyword, String hash, String songId, int duration) {
      this.man = man;
      this.keyword = keyword;
      this.hash = hash;
      this.songId = songId;
      this.duration = duration;
    }
  }
}
