/*
 * Relation code plus a user ID; tUserId sits outside the constructor, so equals, hashCode,
 * toString and copy ignore it.
 */
package com.zaltatro.composesinger.vo

data class RelationStatus(var relation: Int) {
    var tUserId: Long = 0L
}
