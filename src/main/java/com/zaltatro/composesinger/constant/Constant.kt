/*
 * Holds the service base URLs and two intent extra keys. Every URL is passed through host when the
 * object is first used. A property set after that point therefore has no effect.
 */
package com.zaltatro.composesinger.constant

/**
 * Server addresses and intent keys. One setting, the system property `composesinger.server`
 * (read once, here), points every host at one server, such as the local stand-in; unset, the
 * real hosts below are used.
 */
object Constant {
    /**
     * Null when the property is unset, which leaves every host exactly as written.
     */
    @JvmField
    val SERVER: String? = System.getProperty("composesinger.server")

    /** The given host, or the one server of the setting. */
    @JvmStatic
    fun host(url: String): String = SERVER ?: url

    /** The Domain-Name host map, every host pointed at the server of the setting. */
    @JvmStatic
    fun hosts(map: Map<String, String>): Map<String, String> = map.mapValues { host(it.value) }

    /**
     * Evaluated once at object initialisation; with the property set, all seven URLs become that
     * same string.
     */
    val URL_COMPOSE_SINGER = host("https://gsinger.tunebox.example/")
    val URL_UGC = host("https://ugc.tunebox.example/")
    val URL_COMMENT = host("https://comment.tunebox.example/")
    val URL_COMMENT_LIKE = host("https://commentlike.tunebox.example/")
    val URL_RELATION_USER = host("https://relation.tunebox.example/")
    val URL_MESSAGE = host("https://message.tunebox.example/")
    val URL_SEARCH_PRODUCTION = host("https://searchproduction.tunebox.example/")

    const val key_WEB_URL = "key_web_url"
    const val key_WEB_TITLE = "key_web_title"
}
