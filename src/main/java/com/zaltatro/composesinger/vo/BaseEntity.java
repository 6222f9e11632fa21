/*
 * Marker type with no methods that only adds Serializable.
 */
package com.zaltatro.composesinger.vo;

import java.io.Serializable;

public interface BaseEntity extends Serializable{}
