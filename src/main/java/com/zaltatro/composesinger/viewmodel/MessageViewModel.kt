/*
 * Exposes message pulls, per-tag message history and read reports to the UI as LiveData. Pulling
 * starts in pullMessage, which sets refreshTrigger on the main thread. The switchMap then calls
 * the repository, and the mediator passes loading and error straight to pullResultView. A success
 * is held back and starts another pull until the server marks the last page. History and read
 * reports follow the same pattern: a request object is set on a SingleLiveEvent and switchMapped
 * into a repository call, after the UI tag is translated to the server tag. The stored avatar URL
 * is only applied when fillAvatars is called.
 */
package com.zaltatro.composesinger.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.zaltatro.composesinger.repository.MessageRepository
import com.zaltatro.composesinger.repository.SingleLiveEvent
import com.zaltatro.composesinger.vo.MessageEntity
import com.zaltatro.composesinger.vo.MessageRemoteEntity
import com.zaltatro.composesinger.vo.PullMessageListResultEntity
import com.zaltatro.composesinger.vo.Resource
import com.zaltatro.composesinger.vo.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MessageViewModel : ViewModel() {
    private val messageRepository = MessageRepository.getInstance()

    /**
     * Only the emission matters, not its value (always null); each one makes the switchMap below
     * start a fresh pullMessages call.
     */
    private val refreshTrigger = SingleLiveEvent<String?>()
    /**
     * Private writable mediator; pullResultView is the same object under a public name, so both
     * are used to publish.
     */
    private val pullResult =
        MediatorLiveData<Resource<PullMessageListResultEntity<MessageRemoteEntity>>>()
    val pullResultView: MediatorLiveData<Resource<PullMessageListResultEntity<MessageRemoteEntity>>> = pullResult

    private val historyRequest = SingleLiveEvent<GetHistoryMessage>()
    /**
     * Each new GetHistoryMessage swaps to a new repository LiveData, and the previous request's
     * source stops feeding this one.
     */
    val messageList: LiveData<Resource<List<MessageRemoteEntity>>> =
        historyRequest.switchMap { request ->
            messageRepository.getMessagesByTag(request.msgTag)
        }

    private val unreadTrigger = SingleLiveEvent<String>()
    private val unreadCount = unreadTrigger.switchMap {
        messageRepository.getCount(it)
    }

    private val readRequest = SingleLiveEvent<ReportMessageRead>()
    /**
     * Emits the repository result for the latest ReportMessageRead request only.
     */
    val readResult: LiveData<Resource<String>> = readRequest.switchMap { request ->
        messageRepository.reportMessageRead(request.msgTag, request.msgId)
    }

    private var avatarUrl: String? = null

    init {
        // The switchMapped pull becomes the mediator's single source, so pulls only run while
        // pullResultView has an active observer.
        pullResult.addSource(refreshTrigger.switchMap {
            messageRepository.pullMessages()
        }) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    pullResult.value = Resource.loading(resource.data, resource.requestParams)
                }
                Status.ERROR -> {
                    pullResultView.value =
                        Resource.error(resource.message!!, resource.data, resource.errorCode, resource.requestParams)
                }
                Status.SUCCESS -> {
                    val data = resource.data
                    // isEnd() == 1 marks the last page; any other value, including null data,
                    // leads to another pull rather than a success.
                    if (data?.isEnd() == 1) {
                        pullResultView.postValue(Resource.success(resource.data, resource.requestParams))
                    } else {
                        // Keep pulling until the server reports the last page
                        pullMessage()
                    }
                }
                else -> {
                }
            }
        }
    }

    fun setAvatarUrl(url: String?) {
        avatarUrl = url
    }

    fun requestHistory(tag: String) {
        // This tag mapping is repeated in reportMessageRead, so both must change together.
        val msgTag = when (tag) {
            "message_comment" -> {
                "comments"
            }
            "message_alert" -> {
                "vsingernotify"
            }
            "message_like" -> {
                "star"
            }
            else -> {
                ""
            }
        }

        // Assigning value is only allowed on the main thread, so this must be called from it.
        historyRequest.value = GetHistoryMessage(msgTag)
    }

    fun reportMessageRead(tag: String, msgId: String) {
        val msgTag = when (tag) {
            "message_comment" -> {
                "comments"
            }
            "message_alert" -> {
                "vsingernotify"
            }
            "message_like" -> {
                "star"
            }
            else -> {
                ""
            }
        }

        readRequest.value = ReportMessageRead(msgTag, msgId)
    }

    /**
     * Entries are changed in place and only those with type 3 get the avatar; nothing changes
     * while no URL has been set.
     */
    fun fillAvatars(list: List<MessageEntity<*>>) {
        // A local copy of the var lets the null check smart-cast it to String.
        val avatarUrl = avatarUrl
        if (avatarUrl != null) {
            list.forEach{
                if (it.type == 3) {
                    it.avatar = avatarUrl
                }
            }
        }
    }

    fun pullMessage() {
        // The launch moves the setValue to the main dispatcher, so this can be called from any
        // thread.
        GlobalScope.launch(Dispatchers.Main) {
            refreshTrigger.value = null
        }
    }

    data class GetHistoryMessage(val msgTag: String)

    data class ReportMessageRead(val msgTag: String, val msgId: String)
}
