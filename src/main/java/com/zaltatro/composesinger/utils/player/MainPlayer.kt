/*
 * Wraps one player facade under a tag and registers itself with PlayerManager on construction and
 * unregisters on destroy. The info, control and queue methods expose the facade's parts. Passing
 * false to setCurrentPlayer unmarks this player as current and pauses it.
 */
package com.zaltatro.composesinger.utils.player

import com.zaltatro.composesinger.utils.player.entity.Song
import com.zaltatro.module.player.api.PlayerFacade

class MainPlayer(val tag: String) {

    /**
     * Kept as the facade type; destroy casts it back to DemoPlayerManager to reach audioReset.
     */
    private val manager = DemoPlayerManager() as PlayerFacade<Song>

    init {
        PlayerManager.addPlayer(this)
    }

    fun info(): PlayerFacade.PlayerInfo<Song> {
        return manager.iInfo
    }

    fun control(): PlayerFacade.PlayerControl {
        return manager.iControl
    }

    fun queue(): PlayerFacade.QueueController<Song> {
        return manager.iQueue
    }

    fun playPath(path: String) {

    }

    fun setCurrentPlayer(play: Boolean = true) {
        if (play) {
            PlayerManager.setCurrentPlayer(this)
        } else {
            PlayerManager.setNotCurrentPlayer(this)
            control().pause2()
        }
    }

    fun setSingleCycle(isSignCycle: Boolean) {
        queue().playAt(if (isSignCycle) 1 else 0)
    }

    fun isCurrentSongLast(): Boolean {
        // For example, a size of 5 and an index of 4 gives true.
        return queue().getCurrentIndex2() == queue().getSize2() - 1
    }

    /**
     * Stops playback and empties the queue before resetting audio; removePlayer then drops the
     * listener and any current mark.
     */
    fun destroy() {
        control().stop2()
        queue().playList(mutableListOf(), 0, false)
        (manager as DemoPlayerManager).audioReset()

        PlayerManager.removePlayer(this)
    }

}
