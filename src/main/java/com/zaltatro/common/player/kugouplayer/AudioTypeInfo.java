package com.zaltatro.common.player.kugouplayer;

/**
 * Type of the audio handed to the player with its data source; the default lets the player probe it.
 */
public class AudioTypeInfo {
}
