/*
 * Abstract base for data-access classes that keeps the Context passed by subclasses.
 */
package com.studio.autoupdate;

import android.content.Context;

public abstract class BaseDao<T> {

	protected Context context;

	public BaseDao(Context context) {
		this.context = context;
	}
}
