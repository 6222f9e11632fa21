/*
 * Keeps one shared cache of singer configs and singer style configs, which are read as JSON lists
 * from shared preferences through AppPrefsBase and JsonUtils. Each list getter loads lazily and
 * reads again only when forced or when its cached list is null or empty. Each map getter builds an
 * id-keyed map from its list once. The reset methods empty the caches in place and reload them,
 * while the delete and clear methods first write a trimmed list back to preferences. A fixed set
 * of official singer ids, which can grow at runtime, answers official checks.
 */
package com.zaltatro.composesinger.utils

import com.google.gson.reflect.TypeToken
import com.zaltatro.composesinger.vo.SingerConfigEntity
import com.zaltatro.composesinger.vo.SingerStyleConfigEntity
import kotlin.random.Random

class SingerConfigManager private constructor() {
    companion object {
        private var instance: SingerConfigManager? = null

        /**
         * Creates the instance on first use; later calls return the same object, so all callers
         * share its caches.
         */
        private fun getInstance(): SingerConfigManager? {
            if (instance == null) {
                instance = SingerConfigManager()
            }
            return instance
        }

        fun get(): SingerConfigManager {
            return getInstance()!!
        }
    }

    /**
     * getSingerConfigList returns this same list object, so clearing it also empties any list a
     * caller still holds.
     */
    private var singerConfigList: MutableList<SingerConfigEntity>? = null

    private var singerConfigMap: MutableMap<String, SingerConfigEntity>? = null

    private var singerStyleConfigList: MutableList<SingerStyleConfigEntity>? = null

    private var singerStyleConfigMap: MutableMap<String, SingerStyleConfigEntity>? = null

    private val officialSingerSet: HashSet<String> = HashSet()

    /**
     * 官方歌手集合
     */
    init {
        officialSingerSet.add("513singer")
        officialSingerSet.add("514singer")
        officialSingerSet.add("881singer")
        officialSingerSet.add("ycysinger")
    }


    /**
     * 获取歌手配置列表（按sort排序）
     */
    fun getSingerConfigList(forceRefresh: Boolean = false): MutableList<SingerConfigEntity>? {
        // Reads again only when forced or when nothing is cached; if the preference is absent, the
        // previous list stays.
        if (forceRefresh || singerConfigList.isNullOrEmpty()) {
            val jsonString = AppPrefsBase.getSharedString("KEY_SINGER_CONFIG")
            if (jsonString != null) {
                singerConfigList = JsonUtils.fromJson(
                    jsonString,
                    object : TypeToken<List<SingerConfigEntity>>() {}.type
                )
                // Sorts ascending by sort: entries with sort 3 and 1 come out as 1, then 3.
                singerConfigList?.sortWith(Comparator { o1, o2 -> o1.sort - o2.sort })
            }
        }
        return singerConfigList
    }

    /**
     * 获取歌手配置映射
     */
    fun getSingerConfigMap(): Map<String, SingerConfigEntity> {
        // Built once; a forced list refresh does not rebuild it, and only resetSingerConfig clears
        // it. Entries with a null or empty configId are skipped, and for a duplicate id the later
        // entry in sort order wins.
        if (singerConfigMap.isNullOrEmpty()){
            val singerConfigMap: MutableMap<String, SingerConfigEntity> = mutableMapOf()
            getSingerConfigList()?.forEach { entry ->
                entry.configId?.let {
                    if (it.isNotEmpty()) {
                        singerConfigMap[it] = entry
                    }
                }
            }
            this.singerConfigMap =singerConfigMap
        }
        return singerConfigMap!!
    }
    /**
     * 获取歌手风格配置列表，重新读取时只返回版本不低于34600的配置
     */
    fun getSingerStyleConfigList(forceRefresh: Boolean = false): MutableList<SingerStyleConfigEntity>? {
        // The local starts as the cached list. A fresh read stores the full parsed list in the
        // field but returns only entries with a version of at least 34600, while later unforced
        // calls return the stored, unfiltered field.
        var styleConfigList = singerStyleConfigList
        if (forceRefresh || styleConfigList.isNullOrEmpty()) {
            val jsonString = AppPrefsBase.getSharedString("KEY_SINGER_STYLE_CONFIG")
            if (jsonString != null) {
                singerStyleConfigList = JsonUtils.fromJson(
                    jsonString,
                    object : TypeToken<List<SingerStyleConfigEntity>>() {}.type
                )
                val filteredList = mutableListOf<SingerStyleConfigEntity>()
                singerStyleConfigList?.let {
                    for (i in it.indices) {
                        if (it[i].version >= 34600) {
                            filteredList.add(it[i])
                        }
                    }
                    styleConfigList = filteredList
                }
            }
        }
        return styleConfigList
    }
    /**
     * 获取歌手风格配置映射
     */
    fun getSingerStyleConfigMap(): Map<String, SingerStyleConfigEntity> {
        // Keyed by id from whatever list the getter returns, so it holds filtered entries only
        // when that list was just read; null or empty ids are skipped.
        if (singerStyleConfigMap.isNullOrEmpty()){
            val singerStyleConfigMap: MutableMap<String, SingerStyleConfigEntity> = mutableMapOf()
            getSingerStyleConfigList()?.forEach { entry ->
                entry.id?.let {
                    if (it.isNotEmpty()) {
                        singerStyleConfigMap[it] = entry
                    }
                }
            }
            this.singerStyleConfigMap =singerStyleConfigMap
        }
        return singerStyleConfigMap!!
    }

    /**
     *  根据歌手ID随机获取一个歌手风格配置
     */
    fun getSingerStyleConfigById(roleId: String): SingerStyleConfigEntity? {
        // Gathers every entry whose singer equals roleId and picks one uniformly: with three
        // matches, Random.nextInt(3) yields 0, 1 or 2; with no match the result is null.
        var configList = mutableListOf<SingerStyleConfigEntity>()
        getSingerStyleConfigList()?.forEach { entry ->
            if (entry.singer.equals(roleId)) {
                configList.add(entry)
            }
        }
        if (configList.size > 0) {
            var position =
                Random.nextInt(configList.size)
            return configList[position]
        } else {
            return null
        }
    }

    /**
     *  随机获取一个非官方歌手风格配置
     */
    fun getMySingerStyleConfig(): SingerStyleConfigEntity? {
        var configList = mutableListOf<SingerStyleConfigEntity>()
        getSingerStyleConfigList()?.forEach { entry ->
            if (entry.isOfficial==false) {
                configList.add(entry)
            }
        }
        if (configList.size > 0) {
            var position =
                Random.nextInt(configList.size)
            return configList[position]
        } else {
            return null
        }
    }

    /**
     * 获取歌手风格配置
     *
     * @param singerConfigId
     * @param roleId
     * @return
     */
    fun getSingerStyleConfig(singerConfigId: String,roleId:String? = null): SingerStyleConfigEntity? {
        //配置不存在且roleId不为空时按歌手ID获取
        return getSingerStyleConfigMap().get(singerConfigId)?:roleId?.let { getSingerStyleConfigById(it) }
    }

    /**
     * 重置歌手配置
     */
    fun resetSingerConfig() {
        // Clearing in place makes both isNullOrEmpty checks true, so the two calls below read
        // preferences again.
        singerConfigList?.clear()
        singerConfigMap?.clear()
        getSingerConfigList()
        getSingerConfigMap()
    }

    /**
     * 清除我的歌手配置
     */
    fun deleteMySingerConfig() {
        val it = getSingerConfigList()?.iterator()
        it?.let {
            while (it.hasNext()){
                val entity = it.next()
                // Removes every entry not marked official true, so a null flag also counts as
                // non-official.
                if (entity.isOfficial != true) {
                    it.remove()
                }
            }
        }
        // If no config is stored, the serialized null list is what gets stored.
        AppPrefsBase.putSharedString("KEY_SINGER_CONFIG", JsonUtils.toJson(singerConfigList))
        // Runs after the write so that the reload reads the trimmed JSON; in the reverse order the
        // reload would bring the removed entries back.
        resetSingerConfig()
    }
    /**
     * 重置歌手演唱配置
     */
    fun resetSingerStyleConfig() {
        // Same clear-then-reload as resetSingerConfig; the reload returns the version-filtered
        // list, while the field keeps the full parsed one.
        singerStyleConfigList?.clear()
        singerStyleConfigMap?.clear()
        getSingerStyleConfigList()
        getSingerStyleConfigMap()
    }

    /**
     * 判断是否是官方歌手
     */
    fun isOfficialSinger(singerRoleId: String): Boolean {
        return officialSingerSet.contains(singerRoleId)
    }

    /**
     * 添加官方歌手
     */
    fun addOfficialSinger(singerRoleId: String) {
        // Additions are kept in memory only, for as long as this instance lives.
        officialSingerSet.add(singerRoleId)
    }

    /**
     * 清空老版本歌手演唱配置
     */
    fun clearOldVersionSingerStyleConfig(): MutableList<SingerStyleConfigEntity> {
        // Saves only entries with a version of at least 34600; the cached field is left as it is,
        // so unforced getters keep returning it until a forced refresh or reset.
        val filteredList = mutableListOf<SingerStyleConfigEntity>()
        getSingerStyleConfigList()?.let {
            for (i in it.indices) {
                if (it[i].version >= 34600) {
                    filteredList.add(it[i])
                }
            }
        }
        AppPrefsBase.putSharedString("KEY_SINGER_STYLE_CONFIG",
            JsonUtils.toJson(filteredList)
        )
        return filteredList
    }
}
