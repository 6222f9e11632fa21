/*
 * Holds one nullable title and implements Java Serializable.
 */
package com.zaltatro.composesinger.vo

import java.io.Serializable

data class StarMessage(
    val title:String?
):Serializable
