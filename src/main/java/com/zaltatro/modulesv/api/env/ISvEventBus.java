package com.zaltatro.modulesv.api.env;

/**
 * Event bus the host supplies to this module.
 */
public interface ISvEventBus {
}
