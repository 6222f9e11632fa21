package com.zaltatro.modulesv.svcommon.entity;

import java.io.Serializable;

/**
 * Marks the module's data entities.
 */
public interface BaseEntity extends Serializable {
}
