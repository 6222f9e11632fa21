/*
 * Declares a final class with no fields or methods, so its instances carry no data.
 */
package com.zaltatro.composesinger.vo;

public final class EmptyEntity {
}
