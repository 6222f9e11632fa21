/*
 * Holds the key names under which an error's position and two further fields are stored.
 */
package com.zaltatro.svapm.core.apm;

public interface IErrorField {
	String POSITION = "position";
	String TYPE = "te";
	String KEY = "fs";
}
