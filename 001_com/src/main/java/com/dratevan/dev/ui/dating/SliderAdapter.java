/*
 * Abstract contract for a sliding page view. Subclasses report counts and sizes, create and
 * destroy page views by position, and handle the primary-item callback.
 */
package com.dratevan.dev.ui.dating;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderAdapter {
	public abstract int getCount();

	public abstract View instantiateItem(int position, ViewGroup container);

	public abstract void destroyItem(int position, View object);

	public abstract int getDataSize();

	public abstract int getPageSize();

	public abstract void setPrimaryItem(int container, View position, int tab,
			int end);
}
