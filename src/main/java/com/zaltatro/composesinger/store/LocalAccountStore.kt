/*
 * Loads the singer lazily: the first virtualSinger call parses the prefs JSON once and keeps the
 * result in memory, even when it is null. saveSinger writes memory and prefs together. The user is
 * not stored here but read from UserInfo's cache on each call. One shared instance is reached
 * through instance, instance() or getInstance().
 */
package com.zaltatro.composesinger.store

import com.zaltatro.composesinger.flutter.model.UserInfo
import com.zaltatro.composesinger.utils.AppPrefsBase
import com.zaltatro.composesinger.utils.JsonUtils
import com.zaltatro.composesinger.vo.VirtualSingerEntity

/**
 * The signed-in account kept on the device: the user from the login cache and the user's virtual
 * singer as last loaded from the server (kept in the prefs as JSON).
 */
class LocalAccountStore private constructor() {

    class Account(val userInfo: UserInfo?, val virtualSinger: VirtualSingerEntity?)

    private var singer: VirtualSingerEntity? = null
    /**
     * A separate flag is needed because null is a valid loaded value; without it an absent singer
     * would make every call read the prefs again.
     */
    private var singerLoaded = false

    fun getUserInfo(): UserInfo? = UserInfo.getUserInfoFromCache()

    /** The account while a user is signed in, else null. */
    fun getCurrent(): Account? = getUserInfo()?.let { Account(it, virtualSinger()) }

    @Synchronized
    fun virtualSinger(): VirtualSingerEntity? {
        if (!singerLoaded) {
            val json = AppPrefsBase.getSharedString(KEY_SINGER, "")
            singer = if (json.isNullOrEmpty()) null else JsonUtils.fromJson(json, VirtualSingerEntity::class.java)
            singerLoaded = true
        }
        return singer
    }

    /** Replaces the stored singer; null clears it. */
    @Synchronized
    fun saveSinger(singer: VirtualSingerEntity?) {
        this.singer = singer
        // Marking it loaded stops a later virtualSinger call from reading the prefs over the value
        // just set.
        singerLoaded = true
        if (singer == null) {
            AppPrefsBase.remove(KEY_SINGER)
        } else {
            AppPrefsBase.putSharedString(KEY_SINGER, JsonUtils.toJson(singer))
        }
    }

    /** Drops the stored singer after a change on the server, so the next load stores the new one. */
    fun refresh() {
        saveSinger(null)
    }

    /** Forgets everything stored for the account, on sign-out. */
    fun clearAll() {
        saveSinger(null)
    }

    companion object {
        private const val KEY_SINGER = "LOCAL_ACCOUNT_VIRTUAL_SINGER"

        @JvmField
        val instance = LocalAccountStore()

        fun instance(): LocalAccountStore = instance

        fun getInstance(): LocalAccountStore = instance

        /**
         * Unlike getCurrent, this always returns an Account, with a null user and singer when
         * nobody is signed in.
         */
        fun current(): Account = Account(instance.getUserInfo(), instance.virtualSinger())
    }
}
