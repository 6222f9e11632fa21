/*
 * Declares no methods; it serves only as a common type.
 */
package com.zaltatro.modulesv.api.edit;

public interface IEditType {
}
