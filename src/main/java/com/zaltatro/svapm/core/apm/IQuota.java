/*
 * Declares a per-metric handle that times an operation, records parameters, errors and a success
 * rate, reports whether it is running, and can be removed.
 */
package com.zaltatro.svapm.core.apm;

public interface IQuota {
  public void remove();
  public void startTimeConsuming(long milliseconds);
  public void startTimeConsuming();
  public void end();
  public void addParams(String key, String value);
  public void addError(String position, String type, int errorCode);
  public boolean isRunning();
  public void startRate(boolean isSuccess);

}
