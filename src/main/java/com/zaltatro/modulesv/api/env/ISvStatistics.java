/*
 * Single hook that receives each statistic entity to trace.
 */
package com.zaltatro.modulesv.api.env;

import com.zaltatro.modulesv.statistics.SvStatisticEntity;

public interface ISvStatistics {

  void trace(SvStatisticEntity svStatisticEntity);
}
