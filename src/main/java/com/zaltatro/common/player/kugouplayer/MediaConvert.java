/*
 * Wraps a PlayController to run audio conversion jobs and relays its prepared, completion and
 * error callbacks with this wrapper as the source. The controller is made once in the constructor
 * and may be null, so each method checks it and does nothing or returns a default (0, 0.0f or an
 * empty array) when it is absent or after release. A caller sets listeners and then calls one of
 * the startConvert variants. When the controller reports prepared and no prepared listener is set,
 * start is called automatically; release comes last.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

import java.util.ArrayList;
import java.util.List;

public class MediaConvert {

    public MediaConvert() {
        // create can return null, and the rest of the class treats a null controller as
        // unavailable.
        mPlayController = PlayController.create();
        if (mPlayController != null) {
            // Configured once, before any listener is attached or any job is started.
            mPlayController.setAACCodeSwitch();

            mPlayController.setOnPreparedListener(new PlayController.OnPreparedListener() {
                // Without a prepared listener the job starts at once; with one, the listener
                // decides when to call start.
                @Override
                public void onPrepared(PlayController controller) {
                    if (mOnConvertPreparedListener != null) {
                        mOnConvertPreparedListener.onPrepared(MediaConvert.this);
                    } else {
                        start();
                    }
                }
            });
            mPlayController.setOnCompletionListener(new PlayController.OnCompletionListener() {
                @Override
                public void onCompletion(PlayController controller) {
                    if (mOnConvertCompletionListener != null) {
                        mOnConvertCompletionListener.onCompletion(MediaConvert.this);
                    }
                }
            });
            mPlayController.setOnErrorListener(new PlayController.OnErrorListener() {
                @Override
                public void onError(PlayController controller, int error, int other) {
                    if (mOnConvertErrorListener != null) {
                        mOnConvertErrorListener.onError(MediaConvert.this, error, other);
                    }
                }
            });
        }
    }

    public void startConvert(String path, String dest) {
        if (null != mPlayController) {
            mPlayController.startConvert(path, dest);
        }
    }

    public void startConvert (String srcPath, String dstPath, String midiPath,
                              boolean isFemale, RecordController.RecordParam recparam) {
        if (null != mPlayController) {
            PlayController.ConvertParam param = new PlayController.ConvertParam();
            // midiPath becomes the second destination; isFemale true selects mix mode 1, false
            // selects 0.
            param.setPath(srcPath)
                    .setDest(dstPath)
                    .setDest2(midiPath)
                    .setMixMode(isFemale ? 1 : 0);

            // Without a record param no mute intervals are set; recordMuteIntervals go to the
            // extended intervals and accompany2MuteIntervals to the third set.
            if (recparam != null) {
                List<RecordController.Interval> listMyMuteInterval = recparam.recordMuteIntervals;
                List<RecordController.Interval> listOtherMuteInterval = recparam.accompany2MuteIntervals;
                param.setIntervalsExtend(listMyMuteInterval).setIntervalsThird(listOtherMuteInterval);
            }

            mPlayController.startConvert(param);
        }
    }

    public void startConvertAnimalese (String srcPath, String dstPath, String midiPath,
                                       long hTime1, long lTime1, long hTime2,long lTime2,
                                       int parm) {
        if (null != mPlayController) {
            PlayController.ConvertParam param = new PlayController.ConvertParam();
            param.setPath(srcPath)
                    .setDest(dstPath)
                    .setDest2(midiPath)
                    .setParm(parm);


            // Builds exactly two intervals, hTime1 to lTime1 and hTime2 to lTime2. For example,
            // 1000, 2000, 5000, 6000 gives [1000-2000] and [5000-6000], with the values passed on
            // as given and no ordering check here.
            List<RecordController.Interval> listMyMuteInterval = new ArrayList<RecordController.Interval>();
            RecordController.Interval myInterval1 = new RecordController.Interval();
            myInterval1.startMs = hTime1;
            myInterval1.endMs = lTime1;
            RecordController.Interval myInterval2 = new RecordController.Interval();
            myInterval2.startMs = hTime2;
            myInterval2.endMs = lTime2;

            listMyMuteInterval.add(myInterval1);
            listMyMuteInterval.add(myInterval2);

            param.setIntervalsExtend(listMyMuteInterval);


            // Sent through the Animalese entry point rather than startConvert, with parm set and
            // no mix mode.
            mPlayController.startConvertAnimalese(param);
        }
    }

    public void startConvert(String path, String dest, int mixMode) {
        if (null != mPlayController) {
            mPlayController.startConvert(path, dest, mixMode);
        }
    }

    public void startConvert(PlayController.ConvertParam param) {
        if (null != mPlayController) {
            mPlayController.startConvert(param);
        }
    }

    public void start() {
        if (null != mPlayController) {
            mPlayController.start();
        }
    }

    public void stop() {
        if (null != mPlayController) {
            mPlayController.stop();
        }
    }

    /**
     * Returns 0 when no controller exists or after release.
     */
    public long getCurrentPosition() {
        if (null != mPlayController) {
            return mPlayController.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (null != mPlayController) {
            return mPlayController.getDuration();
        }
        return 0;
    }

    public void setVolume(int leftVolume, int rightVolume) {
        if (null != mPlayController) {
            mPlayController.setVolume(leftVolume, rightVolume);
        }
    }

    public void setVolumeRate(float orgRate, float accRate) {
        if (null != mPlayController) {
            mPlayController.setVolumeRate(orgRate, accRate);
        }
    }

    /**
     * Returns false in every case, so the result does not tell whether the effect was added.
     */
    public boolean addEffect(AudioEffect effect, int channel) {
        if (null != mPlayController) {
            mPlayController.addEffect(effect, channel);
        }
        return false;
    }

    public void setVoiceMoveStep(int step) {
        if (null != mPlayController) {
            mPlayController.setVoiceMoveStep(step);
        }
    }

    public void release() {
        if (null != mPlayController) {
            // Nulling after release turns later calls into no-ops instead of reaching a released
            // controller.
            mPlayController.release();
            mPlayController = null;
        }
    }

    /**
     * The listener fields are plain references read when each callback fires, so a listener set
     * after construction still receives events.
     */
    private OnConvertPreparedListener mOnConvertPreparedListener;
    public void setOnConvertPreparedListener(OnConvertPreparedListener listener) {
        mOnConvertPreparedListener = listener;
    }

    private OnConvertCompletionListener mOnConvertCompletionListener;
    public void setOnConvertCompletionListener(OnConvertCompletionListener listener) {
        mOnConvertCompletionListener = listener;
    }

    private OnConvertErrorListener mOnConvertErrorListener = null;
    public void setOnConvertErrorListener(OnConvertErrorListener listener) {
        mOnConvertErrorListener = listener;
    }


    public float getVolumnParameters() {
        if (null != mPlayController) {
            return mPlayController.getVolumnParameters();
        }
        return 0.0f;
    }

    public void removeAudioEffect() {
        if (null != mPlayController) {
            mPlayController.removeAudioEffect();
        }
    }

    /**
     * 获取所有效果器的参数
     */
    public byte[] getAllAudioEffectParamStr() {
        // Returns the controller's bytes as given; with no controller it returns an empty array
        // rather than null.
        if (null != mPlayController) {
            return mPlayController.getAllAudioEffectParamStr();
        }

        return new byte[0];
    }

    public void setVolumeRatio(double vol) {
        if (null != mPlayController) {
            mPlayController.setVolumeRatio(vol);
        }
    }

    public void setLyricTimes(int[] times, int count) {
        if (null != mPlayController) {
            mPlayController.setLyricTimes(times, count);
        }
    }

    /**
     * Public, so callers can reach the controller directly; release sets it to null.
     */
    public PlayController mPlayController = null;

    public interface OnConvertErrorListener {
        void onError(MediaConvert convert, int error, int other);
    }

    public interface OnConvertCompletionListener {
        void onCompletion(MediaConvert convert);
    }

    public interface OnConvertPreparedListener {
        void onPrepared(MediaConvert convert);
    }
}
