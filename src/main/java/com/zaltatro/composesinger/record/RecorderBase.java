/*
 * Holds one nullable listener for each recorder event: prepared, start, completion, error and
 * info. Each has its own setter, and subclasses read the field when the event fires. Setting a
 * listener replaces the previous one, and passing null clears it.
 */
package com.zaltatro.composesinger.record;

public abstract class RecorderBase {

  protected OnPreparedListener2 preparedListener;

  public interface OnPreparedListener2 {
    void onPrepared(RecorderBase recorder);
  }

  public void setPreparedListener(OnPreparedListener2 preparedListener2) {
    this.preparedListener = preparedListener2;
  }

  public interface OnStartRecordListener {
    void onStartRecord(RecorderBase recorder);
  }

  protected OnStartRecordListener startRecordListener;

  public void setStartRecordListener(OnStartRecordListener startRecordListener) {
    this.startRecordListener = startRecordListener;
  }

  protected OnCompletionListener2 completionListener;

  public interface OnCompletionListener2 {
    void onCompletion(RecorderBase recorder);
  }

  public void setCompletionListener(OnCompletionListener2 completionListener) {
    this.completionListener = completionListener;
  }

  protected OnErrorListener2 errorListener;

  public interface OnErrorListener2 {
    /**
     * In AudioRecorder, what and extra are passed on unchanged from RecordController's error
     * callback.
     */
    void onError(RecorderBase recorder, int what, int extra);
  }

  public void setErrorListener(OnErrorListener2 errorListener) {
    this.errorListener = errorListener;
  }


  protected OnInfoListener2 infoListener;

  public interface OnInfoListener2 {
    void onInfo(RecorderBase recorder, int what, int extra);
  }

  public void setInfoListener(OnInfoListener2 infoListener) {
    this.infoListener = infoListener;
  }

}
