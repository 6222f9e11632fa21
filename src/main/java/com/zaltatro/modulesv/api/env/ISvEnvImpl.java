/*
 * Gathers behind one set of getters the application context, mutable info, statistics, event bus,
 * root path, value entity, app id and several flags.
 */
package com.zaltatro.modulesv.api.env;

import android.app.Application;

import com.zaltatro.modulesv.svvalue.SvValueEntity;

public interface ISvEnvImpl {

  Application getContext();

  IMutableInfo getMutableInfo();

  ISvStatistics getSvStatistics();

  ISvEventBus getSvEventBus();

  String getRootPath();

  SvValueEntity getSvValueEntity();

  boolean needRecord();

  boolean needSystemLoadLib();

  String getAppId();
}
