/*
 * Turns UI calls into repository requests and exposes each request's result as LiveData. Each
 * public method writes a request object or plain value into its own trigger, and a switchMap makes
 * the matching result LiveData follow the repository LiveData for the latest request. Search
 * history works differently. Adding or clearing an entry re-selects its tag, and the mediator then
 * reloads that tag's history off the main thread and publishes the list through tags.
 */
package com.zaltatro.composesinger.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.zaltatro.composesinger.repository.KtvRepository
import com.zaltatro.composesinger.repository.SingleLiveEvent
import com.zaltatro.composesinger.utils.InputVerifyUtil
import com.zaltatro.composesinger.utils.SearchProductionUtil
import com.zaltatro.composesinger.vo.KtvProductionEntity
import com.zaltatro.composesinger.vo.MidPlatformListData
import com.zaltatro.composesinger.vo.PageParam
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.SearchSuggestionEntity
import com.zaltatro.composesinger.vo.SetPublishToMainResultEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KtvProductionViewModel : ViewModel() {

    private val repository = KtvRepository.getInstance()

    /**
     * The keyword in GetProductions is dropped here, so this stream passes null to
     * fetchProductionList, unlike searchResults.
     */
    private val productionsTrigger = SingleLiveEvent<GetProductions>()
    val productions: LiveData<Resource<List<KtvProductionEntity>>> =
        productionsTrigger.switchMap { (pageParam, _) ->
            repository.fetchProductionList(pageParam, null)
        }

    private val tagTrigger = SingleLiveEvent<String>()
    /**
     * Fed only by tagTrigger in init. The stored list is whatever loadSearchHistory last posted
     * for the most recently selected tag.
     */
    private val tagHistory = MediatorLiveData<List<String>>()
    val tags: LiveData<List<String>> get() = tagHistory

    private val suggestionTrigger = SingleLiveEvent<String>()
    val suggestions: LiveData<Resource<List<SearchSuggestionEntity>>> = suggestionTrigger.switchMap { word ->
        repository.searchSuggestions(word)
    }

    private val searchTrigger = SingleLiveEvent<GetProductions>()
    val searchResults: LiveData<Resource<List<KtvProductionEntity>>> = searchTrigger.switchMap { (pageParam, keyword) ->
        repository.fetchProductionList(pageParam, keyword)
    }

    private val productionsByTagTrigger = SingleLiveEvent<GetProductions>()
    /**
     * Here the destructured keyword is passed as the tag to searchProductions. It is null when
     * loadProductionsByTag is called without a keyword.
     */
    val midPlatformProductions: LiveData<Resource<MidPlatformListData<KtvProductionEntity>>> =
        productionsByTagTrigger.switchMap { (pageParam, tag) ->
            repository.searchProductions(tag, pageParam)
        }

    private val generateTrigger = SingleLiveEvent<GenerateProduction>()
    val generateResult: LiveData<Resource<Int>> = generateTrigger.switchMap { (songId, desc) ->
        repository.publishProduction(songId, desc)
    }

    private val detailIdTrigger = SingleLiveEvent<Int>()
    val detailResult: LiveData<Resource<Int>> = detailIdTrigger.switchMap { id ->
        repository.queryTaskStatus(id)
    }

    private val publishTrigger = SingleLiveEvent<SetPublishToMainPage>()
    val publishResult: LiveData<Resource<SetPublishToMainResultEntity>> =
        publishTrigger.switchMap { (id, isShow) ->
            repository.setPublishToMain(id, isShow)
        }

    init {
        // Each value set on tagTrigger starts a new background history read for that tag.
        tagHistory.addSource(tagTrigger) {
            loadSearchHistory(it)
        }
    }

    fun loadProductions(param: PageParam) {
        productionsTrigger.value = GetProductions(param)
    }

    fun selectTag(tagKtvProduction: String) {
        tagTrigger.value = tagKtvProduction
    }

    /**
     * The history write is launched before the request, so it can finish after the search result
     * arrives.
     */
    fun searchProductions(word: String, tagKtvProduction: String, param: PageParam) {
        addSearchHistory(word, tagKtvProduction)
        // The tag decides which stream gets the result. The search tag routes to searchResults;
        // any other tag goes to midPlatformProductions, with word as the keyword.
        if (tagKtvProduction == "ktv_production_ktv_search") {
            searchTrigger.value = GetProductions(param, word)
        } else {
            loadProductionsByTag(param, word)
        }
    }

    fun loadProductionsByTag(param: PageParam, keyword: String? = null) {
        productionsByTagTrigger.value = GetProductions(param, keyword)
    }

    fun generateProduction(songId: Int, desc: String) {
        generateTrigger.value = GenerateProduction(songId, desc)
    }

    fun loadDetail(id: Int) {
        detailIdTrigger.value = id
    }

    private fun addSearchHistory(word: String, tagKtvProduction: String) {
        // A blank word records no history and skips the tag refresh, but the search below still
        // runs.
        if (InputVerifyUtil.matchesAllBlank(word)) {
            return
        }
        // Runs on Main because selectTag sets LiveData.value. The selectTag call follows the write
        // so that the reload sees the new entry.
        GlobalScope.launch(Dispatchers.Main) {
            SearchProductionUtil.addSearchHistory(word, tagKtvProduction)
            selectTag(tagKtvProduction)
        }
    }

    fun clearSearchHistory(tagKtvProduction: String) {
        // Same ordering as addSearchHistory: the history is cleared first, then re-selecting the
        // tag makes tags publish the emptied list.
        GlobalScope.launch(Dispatchers.Main) {
            SearchProductionUtil.clearSearchHistory(tagKtvProduction)
            selectTag(tagKtvProduction)
        }
    }

    fun setPublishToMain(id: Int, isShow: Int) {
        publishTrigger.value = SetPublishToMainPage(id, isShow)
    }

    private fun loadSearchHistory(tagKtvProduction: String) {
        // The read runs on IO, so the result is published with postValue rather than value.
        GlobalScope.launch(Dispatchers.IO) {
            val list = SearchProductionUtil.getSearchHistory(tagKtvProduction)
            tagHistory.postValue(list)
        }
    }

    /**
     * Used by three triggers. keyword is null for plain list loads and for tag loads made without
     * a keyword.
     */
    data class GetProductions(
        val param: PageParam,
        val keyword: String? = null,
    )

    data class GenerateProduction(
        val songId: Int,
        val desc: String,
    )

    data class SetPublishToMainPage(
        val id: Int,
        val isShow: Int,
    )
}
