/*
 * Holds the state shared by the search page and its result page: the current keyword, a persisted
 * search history, and a user search. The history is stored in app preferences as one
 * newline-joined string, newest first, capped at HISTORY_MAX_NUM words. Writes run on the IO
 * dispatcher and then hop to Main to set keywordTrigger. The mediator then rereads the preferences
 * and posts the list to historyListLive. User searches run whenever a SearchUser is set on
 * searchUserRequest.
 */
package com.zaltatro.composesinger.viewmodel

import androidx.collection.LruCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.zaltatro.composesinger.repository.SearchRepository2
import com.zaltatro.composesinger.repository.SingleLiveEvent
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.InputVerifyUtil
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.SearchUserEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 用于搜索页及结果页之间的共享数据 ViewModel
 * */
class SearchSharedViewModel : ViewModel() {
    private val searchUserRepository = SearchRepository2.getInstance()

    // 当前已添加关键字
    var currentKeyword: String = ""
        set(value) {
            // postValue lets the setter run on any thread; keywordLive sees the value only after
            // the main thread handles the post.
            field = value
            keywordSource.postValue(value)
        }

    /**
     * Carries null; any assignment makes the history list reload from preferences.
     */
    private val keywordTrigger = MutableLiveData<String?>()
    private val historyList = MediatorLiveData<List<String>>()

    private var keywordSource = MutableLiveData<String>()
    /**
     * The identity map only exposes keywordSource as read-only LiveData.
     */
    val keywordLive: LiveData<String> = keywordSource.map { it }
    // 历史搜索
    val historyListLive: LiveData<List<String>> = historyList

    var searchUserRequest = SingleLiveEvent<SearchUser>()

    val searchUserResult: LiveData<Resource<List<SearchUserEntity>>> =
        searchUserRequest.switchMap { request ->
            searchUserRepository.searchUsers(request.keyWord, request.pageParam)
        }

    init {
        // With no saved string this posts an empty list; otherwise the stored order, newest first,
        // is kept.
        historyList.addSource(keywordTrigger){
            GlobalScope.launch (Dispatchers.IO) {
                val json = AppPrefsBase.getSharedString(KEY_SEARCH_HISTORY, null)
                val list = ArrayList<String>()
                if (json != null) {
                    list.addAll(json.split("\n"))
                }
                historyList.postValue(list)
            }
        }
    }

    fun clearKeywordTrigger() {
        keywordTrigger.value = null
    }

    fun addSearchHistory(word: String) {
        // Blank input is never stored.
        if (InputVerifyUtil.matchesAllBlank(word)) {
            return
        }

        GlobalScope.launch (Dispatchers.IO) {
            // LRU keeps only the most recent keywords; they are saved newest first
            val cache = LruCache<String, String>(HISTORY_MAX_NUM)
            val json = AppPrefsBase.getSharedString(KEY_SEARCH_HISTORY, null)
            val list = ArrayList<String>()
            if (json != null) {
                list.addAll(json.split("\n"))
            }
            // Words are put oldest first so the newest ends up most recent; re-putting a word that
            // is already stored moves it to the front without making a duplicate. Example: stored
            // "b\na", adding "a" puts a, b, then a, giving order b, a.
            list.asReversed().forEach {
                cache.put(it, it)
            }
            cache.put(word.trim(), word.trim())
            val sb = StringBuilder()
            val snapshot = cache.snapshot()
            // The snapshot runs from least to most recently used, so walking back from the end
            // writes newest first; the example above saves "a\nb".
            val iterator = ArrayList(snapshot.entries).listIterator(snapshot.size)
            while (iterator.hasPrevious()) {
                sb.append(iterator.previous().key)
                sb.append("\n")
            }

            // The cache always holds at least the new word, so the builder is never empty when its
            // trailing newline is removed.
            AppPrefsBase.putSharedString(KEY_SEARCH_HISTORY, sb.deleteCharAt(sb.length - 1).toString())

            // Switches to Main because clearKeywordTrigger assigns value, which triggers the
            // reload of the history list.
            launch(Dispatchers.Main) {
                clearKeywordTrigger()
            }
        }
    }

    fun clearSearchHistory()  {
        GlobalScope.launch (Dispatchers.IO) {
            // The history key is written as null, and the Main hop below then reloads the list.
            AppPrefsBase.putSharedString(KEY_SEARCH_HISTORY, null)

            launch(Dispatchers.Main) {
                clearKeywordTrigger()
            }
        }
    }

    /**
     * Request object for searchUserRequest; setting a new one replaces the result source.
     */
    data class SearchUser(
        var keyWord: String,
        var pageParam: PageParam
    )

    companion object {
        private const val KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY"
        private const val HISTORY_MAX_NUM = 10
    }
}
