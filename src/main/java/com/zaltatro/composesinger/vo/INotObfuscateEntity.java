/*
 * Declares an empty marker interface; implementing it adds no methods or behaviour.
 */
package com.zaltatro.composesinger.vo;

public interface INotObfuscateEntity {
}
