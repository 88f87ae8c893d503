/*
 * Callback with one no-argument method, updateView, returning nothing.
 */
package com.dratevan.dev.ui.view;

public interface UpdateViewListener {
	
	public void updateView();

}
