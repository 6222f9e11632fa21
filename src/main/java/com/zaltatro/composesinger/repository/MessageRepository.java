/*
 * Gives screens LiveData views of the signed-in user's messages, unread counts and read marks.
 * Each public method builds an anonymous NetworkBoundResource and returns its getResult(). The
 * hooks shouldFetch, createCall, saveCallResult and loadFromDb decide whether the network is used,
 * what is requested, how a response is stored and what is read back. pullMessages is the one path
 * that writes messages into messageDao and keeps the last fetched id in AppPrefsBase. The per-user
 * queries and read marks all use the same DAO, keyed by the current user id.
 */
package com.zaltatro.composesinger.repository;

import androidx.lifecycle.LiveData;

import com.zaltatro.composesinger.AppConfig2;
import com.zaltatro.composesinger.db.dao.MessageRemoteRepository;
import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.flutter.channel.ChannelVirtualSingerKt;
import com.zaltatro.composesinger.flutter.model.UserInfo;
import com.zaltatro.composesinger.network.ApiClient;
import com.zaltatro.composesinger.network.ApiResponse;
import com.zaltatro.composesinger.network.api.SocialApi;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.JsonUtils;
import com.zaltatro.composesinger.vo.BaseResultEntity;
import com.zaltatro.composesinger.vo.MessageRemoteEntity;
import com.zaltatro.composesinger.vo.PullMessageListResultEntity;
import com.zaltatro.composesinger.vo.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public final class MessageRepository {
    /**
     * Lazily set by Companion.getInstanceOrCreate on the first request and returned unchanged
     * after that.
     */
    private static MessageRepository instance;
    public static final Companion Companion = new Companion();
    /**
     * Retrofit-style service built from the shared ApiClient; pullMessages and reportMessageRead
     * send their requests through it.
     */
    private final SocialApi messageApi = ApiClient.Companion.getApiClient().createService(SocialApi.class);
    private final MessageRemoteRepository messageDao = RepositoryHolder.getInstance().getMessageRemoteRepository();
    /**
     * Handed to each NetworkBoundResource constructor below.
     */
    private AppConfig2 appSession = AppConfig2.ThreadPoolProvider.getInstance();

    private MessageRepository() {
    }

    public static MessageRepository getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the repository only when none exists yet, so repeated calls return the same
         * object.
         */
        private final MessageRepository getInstanceOrCreate() {
            if (instance == null) {
                instance = new MessageRepository();
            }
            return instance;
        }

        public final MessageRepository getInstance() {
            MessageRepository instanceOrCreate = getInstanceOrCreate();
            return instanceOrCreate;
        }
    }

    /**
     * Always asks the server for messages newer than the stored max id, then writes them to the
     * DAO and reads the user's full message list back out.
     */
    public final LiveData<Resource<PullMessageListResultEntity<MessageRemoteEntity>>> pullMessages() {
        AppConfig2 session = this.appSession;
        return new NetworkBoundResource<PullMessageListResultEntity<MessageRemoteEntity>, PullMessageListResultEntity<MessageRemoteEntity>>(session) {
            // Holds the last server envelope between saveCallResult and loadFromDb, so the
            // response fields can be returned alongside the list read from the database.
            private PullMessageListResultEntity<MessageRemoteEntity> cachedResult;

            @Override
            protected boolean shouldFetch(PullMessageListResultEntity<MessageRemoteEntity> pullMessageListResultEntity) {
                return true;
            }

            @Override
            protected LiveData<ApiResponse<PullMessageListResultEntity<MessageRemoteEntity>>> createCall() {
                HashMap<String, Object> hashMap = new HashMap<>();
                AppPrefsBase appPrefsBase = AppPrefsBase.INSTANCE;
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                String userId = null;
                if (userInfo != null) {
                    userId = userInfo.getUserId();
                }
                // The key is built per user; with no signed-in user, string concatenation makes it
                // end in "null", so that case gets a key of its own.
                String sharedString = appPrefsBase.getSharedString("KEY_MESSAGE_MAX_ID_" + userId, null);
                // On a first pull nothing is stored, so no "s" parameter is sent and the request
                // carries an empty map.
                if (sharedString != null) {
                    hashMap.put("s", sharedString);
                }
                return messageApi.pullMessages(hashMap);
            }

            @Override
            protected LiveData<PullMessageListResultEntity<MessageRemoteEntity>> loadFromDb() {
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                List<MessageRemoteEntity> list = null;
                if (userInfo != null) {
                    MessageRemoteRepository dao = messageDao;
                    String userId = userInfo.getUserId();
                    list = dao.queryByUserAndTag(userId, null);
                }
                // Before any response has been saved, a placeholder envelope is built around the
                // DB list; after that, only the list of the saved server envelope is swapped for
                // the DB rows.
                PullMessageListResultEntity<MessageRemoteEntity> pullMessageListResultEntity = this.cachedResult;
                if (pullMessageListResultEntity == null) {
                    this.cachedResult = new PullMessageListResultEntity<>(1, "", 0, list, 1, "", "");
                } else {
                    pullMessageListResultEntity.setList(list);
                }
                return new ValueLiveData<>(this.cachedResult);
            }

            @Override
            protected void saveCallResult(PullMessageListResultEntity<MessageRemoteEntity> item) {
                AppPrefsBase appPrefsBase = AppPrefsBase.INSTANCE;
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                String commentsMsgId = null;
                String currentUserId = null;
                if (userInfo != null) {
                    currentUserId = userInfo.getUserId();
                }
                // The new max id is stored before the list is checked, so it moves forward even
                // when the response holds no messages.
                appPrefsBase.putSharedString("KEY_MESSAGE_MAX_ID_" + currentUserId, item.getS());
                List<MessageRemoteEntity> list = item.getList();
                if (list != null) {
                    MessageRepository messageRepository = MessageRepository.this;
                    if (!list.isEmpty()) {
                        // Works on a copy so that removing syscmd entries leaves item's own list
                        // unchanged; item is later kept as cachedResult.
                        List<MessageRemoteEntity> messages = new ArrayList<>(list);
                        UserInfo userInfo2 = ChannelVirtualSingerKt.getUserInfo();
                        // Fallback owner id, used when there is no user or the user id is null, so
                        // every stored row still gets a non-null owner.
                        String ownerId = "2147483647";
                        if (userInfo2 != null) {
                            String userId = userInfo2.getUserId();
                            if (userId != null) {
                                ownerId = userId;
                            }
                        }
                        ListIterator<MessageRemoteEntity> iterator = messages.listIterator();
                        String starMsgId = null;
                        String notifyMsgId = null;
                        while (iterator.hasNext()) {
                            MessageRemoteEntity messageRemoteEntity = iterator.next();
                            // Runs before the syscmd check, so the entries that are later removed
                            // are stamped too; these are the same objects that item's list holds.
                            messageRemoteEntity.setTUserId(ownerId);
                            // syscmd entries are not stored; a cmd 1 entry carries a message id for its tag
                            if ("syscmd".equals(messageRemoteEntity.getTag())) {
                                MessageRemoteEntity.Message message = JsonUtils.fromJson(messageRemoteEntity.getMessage(),
                                        MessageRemoteEntity.Message.class);
                                // Removed whether or not the JSON parses, so no syscmd entry ever
                                // reaches insertOrReplaceAll.
                                iterator.remove();
                                if (message != null) {
                                    // Only cmd 1 carries a read position. Any other cmd, or a null
                                    // parse result, is dropped without changing the three ids.
                                    if (message.getCmd() != 1) {
                                        continue;
                                    }
                                    List<MessageRemoteEntity.Message.SysCmdData> data = message.getData();
                                    // Only the first data entry is checked. If two syscmd entries
                                    // both name "comments", say with msg ids 10 and then 12, the
                                    // later one wins and 12 is used.
                                    if (data != null && !data.isEmpty()
                                            && "comments".equals(message.getData().get(0).getTag())) {
                                        commentsMsgId = message.getData().get(0).getMsgId();
                                    }
                                    List<MessageRemoteEntity.Message.SysCmdData> data1 = message.getData();
                                    if (data1 != null && !data1.isEmpty()
                                            && "star".equals(message.getData().get(0).getTag())) {
                                        starMsgId = message.getData().get(0).getMsgId();
                                    }
                                    List<MessageRemoteEntity.Message.SysCmdData> data2 = message.getData();
                                    if (data2 != null && !data2.isEmpty()
                                            && "vsingernotify".equals(message.getData().get(0).getTag())) {
                                        notifyMsgId = message.getData().get(0).getMsgId();
                                    }
                                }
                            }
                        }
                        // Inserting first means rows from this batch are already in the table when
                        // the read marks below are applied to the owner.
                        messageRepository.messageDao.insertOrReplaceAll(messages);
                        if (commentsMsgId != null) {
                            messageRepository.messageDao.markReadUpTo(ownerId, "comments", commentsMsgId);
                        }
                        if (starMsgId != null) {
                            messageRepository.messageDao.markReadUpTo(ownerId, "star", starMsgId);
                        }
                        if (notifyMsgId != null) {
                            messageRepository.messageDao.markReadUpTo(ownerId, "vsingernotify", notifyMsgId);
                        }
                    }
                }
                // Kept even when the list was null or empty, so the next loadFromDb returns this
                // response's fields.
                this.cachedResult = item;
            }
        }.getResult();
    }

    /**
     * Read-only view of one tag's messages from the DAO. shouldFetch answers false, and the
     * network hooks do no work.
     */
    public final LiveData<Resource<List<MessageRemoteEntity>>> getMessagesByTag(String tag) {
        return new NetworkBoundResource<List<MessageRemoteEntity>, List<MessageRemoteEntity>>(this.appSession) {
            @Override
            protected boolean shouldFetch(List<MessageRemoteEntity> list) {
                return false;
            }

            @Override
            protected LiveData<ApiResponse<List<MessageRemoteEntity>>> createCall() {
                return null;
            }

            @Override
            protected void saveCallResult(List<MessageRemoteEntity> item) {
            }

            @Override
            protected LiveData<List<MessageRemoteEntity>> loadFromDb() {
                List<MessageRemoteEntity> list;
                LiveData<List<MessageRemoteEntity>> valueLiveData;
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                // With no user, an empty list is returned and the DAO is not touched.
                if (userInfo == null) {
                    list = new ArrayList<>();
                    valueLiveData = new ValueLiveData<>(list);
                } else {
                    MessageRemoteRepository dao = messageDao;
                    String userId = userInfo.getUserId();
                    // Unlike pullMessages, which passes a null tag, this narrows the query to the
                    // given tag.
                    list = dao.queryByUserAndTag(userId, tag);
                    valueLiveData = new ValueLiveData<>(list);
                }
                return valueLiveData;
            }
        }.getResult();
    }

    /**
     * Unread count for one tag, read from the DAO only. shouldFetch answers false, as in
     * getMessagesByTag.
     */
    public final LiveData<Resource<Long>> getCount(String tag) {
        return new NetworkBoundResource<Long, Long>(this.appSession) {
            @Override
            protected void saveCallResult(Long item) {
            }

            @Override
            protected boolean shouldFetch(Long data) {
                return false;
            }

            @Override
            protected LiveData<ApiResponse<Long>> createCall() {
                return null;
            }

            @Override
            protected LiveData<Long> loadFromDb() {
                Long count;
                LiveData<Long> valueLiveData;
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                if (userInfo == null) {
                    // With no signed-in user the count is 0, not a DAO query.
                    count = 0L;
                    valueLiveData = new ValueLiveData<>(count);
                } else {
                    MessageRemoteRepository dao = messageDao;
                    String userId = userInfo.getUserId();
                    count = dao.countUnread(userId, tag);
                    valueLiveData = new ValueLiveData<>(count);
                }
                return valueLiveData;
            }
        }.getResult();
    }

    /**
     * Reports a read position to the server and marks the same range read in the local DAO; the
     * server's reply body is not stored.
     */
    public final LiveData<Resource<String>> reportMessageRead(String tag, String msgId) {
        return new NetworkBoundResource<String, BaseResultEntity>(this.appSession) {
            @Override
            protected boolean shouldFetch(String data) {
                return true;
            }

            @Override
            protected LiveData<ApiResponse<BaseResultEntity>> createCall() {
                // Sends the tag and message id as the "tag" and "msgid" fields of the request map.
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("tag", tag);
                hashMap.put("msgid", msgId);
                return messageApi.markMessagesRead(hashMap);
            }

            @Override
            protected void saveCallResult(BaseResultEntity item) {
            }

            @Override
            protected LiveData<String> loadFromDb() {
                LiveData<String> valueLiveData;
                UserInfo userInfo = ChannelVirtualSingerKt.getUserInfo();
                if (userInfo != null) {
                    MessageRemoteRepository dao = messageDao;
                    String userId = userInfo.getUserId();
                    // Marking happens inside loadFromDb, so the local state changes each time this
                    // hook runs, separately from the server call.
                    dao.markReadUpTo(userId, tag, msgId);
                }
                // The String result is only a placeholder; callers get an empty string, not
                // message data.
                valueLiveData = new ValueLiveData<>("");
                return valueLiveData;
            }
        }.getResult();
    }

}
