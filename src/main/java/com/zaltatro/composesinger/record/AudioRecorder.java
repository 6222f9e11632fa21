/*
 * Wraps a RecordController so callers can drive recording through the RecorderBase listener API.
 * The private constructor creates the controller and registers five forwarding listeners. Each one
 * re-sends a controller callback with this recorder as the source. create() returns null when the
 * controller could not be made. setRecordPath stops any current recording before applying the
 * path. prepare() is asynchronous and reports through onPrepared. prepared turns true in that
 * callback and false on stop() or on an error.
 */
package com.zaltatro.composesinger.record;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.utils.KGLog;

public class AudioRecorder extends RecorderBase {

  private final RecordController controller;
  /**
   * Set only by preparedListener2, and cleared by stop() and by errorListener2.
   */
  private boolean prepared = false;

  private RecordController.OnInfoListener infoListener2 =
      new RecordController.OnInfoListener() {
        // Reads the RecorderBase field at callback time, so a listener set after construction
        // still receives events.
        public void onInfo(RecordController controller, int what, int extra) {
          if (infoListener != null) {
            infoListener.onInfo(AudioRecorder.this, what, extra);
          }
        }
      };

  public void setRecordPath(String localPath) {
    if (KGLog.DEBUG) {
      KGLog.d("KGCoreRecoder", "setRecordPath:" + localPath);
    }

    // Stopping first clears prepared and sets the controller's stop flag before the new path is
    // handed over.
    stop();
    controller._setRecordPath(null, 0L, 0L, 0L, localPath, 0, 0, "");
  }

  public void prepare() {
    if (KGLog.DEBUG) {
      KGLog.d("KGCoreRecoder", "prepareAsync");
    }

    // Returns at once; readiness arrives later through preparedListener2, which sets prepared and
    // notifies preparedListener.
    controller.prepareAsync();
  }

  public void start() {
    if (KGLog.DEBUG) {
      KGLog.d("KGCoreRecoder", "start");
    }
    controller.start();
  }

  public void stop() {
    prepared = false;
    // Set before controller.stop(), so the flag is already in place when stop runs.
    controller.isStopRecord = true;
    controller.stop();
  }

  public void pause() {
    if (KGLog.DEBUG) {
      KGLog.d("KGCoreRecoder", "pause");
    }
    controller.pause();
  }

  public void resume() {
    if (KGLog.DEBUG) {
      KGLog.d("KGCoreRecoder", "resume");
    }
    controller.resume();
  }

  public int getStatus() {
    return controller.getStatus();
  }

  public boolean isRecording() {
    return getStatus() == 5; //录制中状态
  }

  private RecordController.OnStartRecordListener startRecordListener2 =
      new RecordController.OnStartRecordListener() {
        public void onStartRecord(RecordController controller) {
          if (KGLog.DEBUG) {
            KGLog.d("KGCoreRecoder", "onStartRecord");
          }
          if (startRecordListener != null) {
            startRecordListener.onStartRecord(AudioRecorder.this);
          }
        }
      };

  private RecordController.OnCompletionListener completionListener2 =
      new RecordController.OnCompletionListener() {
        public void onCompletion(RecordController controller) {
          if (KGLog.DEBUG) {
            KGLog.d("KGCoreRecoder", "onCompletion");
          }
          if (completionListener != null) {
            completionListener.onCompletion(AudioRecorder.this);
          }
        }
      };

  private RecordController.OnPreparedListener preparedListener2 =
      new RecordController.OnPreparedListener() {
        public void onPrepared(RecordController controller) {
          if (KGLog.DEBUG) {
            KGLog.d("KGCoreRecoder", "onPrepared");
          }
          prepared = true;

          if (preparedListener != null) {
            preparedListener.onPrepared(AudioRecorder.this);
          }
        }
      };

  private RecordController.OnErrorListener errorListener2 =
      new RecordController.OnErrorListener() {
        public void onError(RecordController controller, int what, int extra) {
          prepared = false;
          if (KGLog.DEBUG) {
            KGLog.d("KGCoreRecoder", "onError:what=" + what + ";extra=" + extra);
          }
          if (errorListener != null) {
            errorListener.onError(AudioRecorder.this, what, extra);
          }
        }
      };

  private AudioRecorder(Context ctx) {
    // RecordController.create may return null; then no listeners are registered, and create()
    // discards this instance.
    controller = RecordController.create(ctx);
    if (controller != null) {
      controller.setOnCompletionListener(completionListener2);
      controller.setOnStartRecordListener(startRecordListener2);
      controller.setOnErrorListener(errorListener2);
      controller.setOnPreparedListener(preparedListener2);
      controller.setOnInfoListener(infoListener2);
    }
  }

  /**
   * 创建方法
   *
   * @return 创建失败 返回null
   */
  public static AudioRecorder create(Context ctx) {
    AudioRecorder recorder = new AudioRecorder(ctx);

    // Callers must check for null instead of catching an exception when the controller cannot be
    // made.
    if (recorder.controller == null) {
      return null;
    }

    return recorder;
  }
}
