/*
 * Holds the text of one menu entry through a plain getter and setter.
 */
package com.dratevan.dev.ui.adapter.modular;

public class MenuListItem {
	private String menuContent;

	public String getMenuContent() {
		return menuContent;
	}

	public void setMenuContent(String menuContent) {
		this.menuContent = menuContent;
	}
}
