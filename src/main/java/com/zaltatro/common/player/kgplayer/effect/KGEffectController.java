/*
 * Declares the operations an effect controller must provide: registering audio effects, with or
 * without an order, and setting overall or per-channel volume.
 */
package com.zaltatro.common.player.kgplayer.effect;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public abstract class KGEffectController {

    public abstract boolean addEffect(AudioEffect audioEffect, int order);

    public abstract boolean addEffect(AudioEffect audioEffect);

    public abstract void setVolume(float flVolume);

    public abstract void setVolumeRate(float flVolLeft, float flVolRight);

    public abstract void setVolume(int audiochannel, int flVol);
}
