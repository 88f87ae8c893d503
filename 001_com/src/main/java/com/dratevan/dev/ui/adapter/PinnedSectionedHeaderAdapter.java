/*
 * Contract for list adapters that split rows into sections with headers, letting a list ask which
 * positions are headers, map positions to sections, and build and type header views.
 */
package com.dratevan.dev.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface PinnedSectionedHeaderAdapter {
	
	/**
	 * 用这个功能决定一个视图是不是头部视图位置
	 */
	public boolean isSectionHeader(int position);
	
	/**
	 * 获得这个头部所设定的视图
	 */
	public View getSectionHeaderView(int section , View convertView , ViewGroup parent);
	
	/**
	 * 获得当前显示视图的总个数
	 */
	public int getCount();
	
	/**
	 * 获得当前位置视图的分段视图位置
	 */
	public int getSectionForPosition(int position);
	
	/**
	 * 获得当前分段视图的类型
	 */
	public int getSectionHeaderViewType(int position);

}
