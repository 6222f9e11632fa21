/*
 * Keeps a search history per key as one newline-joined string in AppPrefsBase, newest first and
 * capped at 10 entries. Adding rebuilds the list through an LruCache so that a repeated word moves
 * to the front instead of appearing twice. All preference access runs on Dispatchers.IO.
 */
package com.zaltatro.composesinger.utils

import androidx.collection.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SearchProductionUtil {

    // 添加搜索历史，只显示最近的 10 条
    suspend fun addSearchHistory(word: String, saveKey: String) {
        withContext(Dispatchers.IO) {
            // The capacity of 10 is the cap: putting an 11th distinct key evicts the least
            // recently used entry, which is the oldest one.
            val cache = LruCache<String, String>(10)
            val oldString = AppPrefsBase.getSharedString(saveKey, null)
            val oldStringList = arrayListOf<String>()
            if (oldString != null) {
                oldStringList.addAll(oldString.split("\n"))
            }
            // stored newest first, so insert oldest first to keep the newest as most recently used
            for (s in oldStringList.reversed()) {
                cache.put(s, s)
            }
            // Putting a key that already exists makes it the most recent. For example, stored "b"
            // then "a" plus the word "a" comes out as "a" then "b".
            cache.put(word.trim(), word.trim())
            val builder = StringBuilder()
            val snapShotSearchHistory = cache.snapshot()
            // The snapshot runs from least to most recently used, so walking backwards from the
            // end writes the newest entry first.
            val itr: ListIterator<MutableMap.MutableEntry<String?, String?>> =
                ArrayList(snapShotSearchHistory.entries).listIterator(snapShotSearchHistory.size)
            while (itr.hasPrevious()) {
                builder.append(itr.previous().key).append("\n")
            }
            // This drops the trailing newline. The builder is never empty here because the new
            // word was just put.
            AppPrefsBase.putSharedString(saveKey, builder.deleteCharAt(builder.length - 1).toString())
        }
    }

    //清除搜索历史
    suspend fun clearSearchHistory(saveKey: String) {
        withContext(Dispatchers.IO) {
            AppPrefsBase.putSharedString(saveKey, null)
        }
    }

    suspend fun getSearchHistory(saveKey: String): List<String> {
        val list: ArrayList<String> = arrayListOf()
        withContext(Dispatchers.IO) {
            val searchHistoryString = AppPrefsBase.getSharedString(saveKey, null)
            // When nothing is stored, the empty list is returned.
            searchHistoryString ?: return@withContext null

            val searchHistoryArray = searchHistoryString.split("\n")
            list.addAll(searchHistoryArray)
        }
        return list
    }

}
