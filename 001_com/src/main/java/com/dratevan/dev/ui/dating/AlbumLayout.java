/*
 * Lays out child views as equal square cells in a grid for album pictures. The bound SliderAdapter
 * supplies the children through bindAdapter, its getDataSize value as the number of columns and
 * its getPageSize value as the pixel gap between cells. onMeasure and onLayout each derive the
 * same cell side from the width, and onMeasure hands that side back to the adapter for every
 * child.
 */
package com.dratevan.dev.ui.dating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 相册多图显示布局
 */
public class AlbumLayout extends ViewGroup {
	public AlbumLayout(Context context) {
		super(context);
	}

	public AlbumLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The cell side is (width - (columns-1)*gap)/columns, and the height covers
	 * ceil(children/columns) rows. For example, width 300, three columns and gap 6 give a side of
	 * (300-12)/3 = 96; five children make two rows, so the height is 96*2+6 = 198. With exactly
	 * two columns the height is cut to two thirds.
	 */
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (adapter == null)
			return;

		int avaliableWidth = getMeasuredWidth();
		int childCount = getChildCount();
		// A getDataSize of zero or less falls back to one column, so the divisions never divide by
		// zero.
		int rows, legalRowNum = adapter.getDataSize() > 0 ? adapter.getDataSize() : 1;
		int gap = adapter.getPageSize();
		int itemLength = (int)((avaliableWidth - (legalRowNum - 1) * gap) / (float)legalRowNum);
		rows = (int)Math.ceil(childCount / (float)legalRowNum);
		int measureHeight = itemLength * rows + (rows - 1) * gap;

		setMeasuredDimension(avaliableWidth, legalRowNum == 2 ? measureHeight / 3 * 2 : measureHeight);
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
			adapter.setPrimaryItem(i, view, itemLength, itemLength);
		}
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	@Override protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
		super.measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Child i goes to column i % columns and row i / columns, and each step is side+gap. With two
	 * columns the side is cut to two thirds here as well: width 300 and gap 6 give a side of 147,
	 * then 98, so the cells start at x 0 and x 104.
	 */
	@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null)
			return;

		int avaliableWidth = right - left;
		int childCount = getChildCount();
		int legalRowNum = adapter.getDataSize() > 0 ? adapter.getDataSize() : 1;
		int gap = adapter.getPageSize();
		int itemLength = (int)(((avaliableWidth - (legalRowNum - 1) * gap) / (float)legalRowNum));
		if (legalRowNum == 2)
			itemLength = itemLength / 3 * 2;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			view.layout((i % legalRowNum) * (itemLength + gap), i / legalRowNum * (itemLength + gap), (i % legalRowNum) * (itemLength + gap) + itemLength, i / legalRowNum * (itemLength + gap) + itemLength);
		}
	}

	public void setAlbumAdapter(SliderAdapter adapter) {
		bindAdapter(adapter, false);
	}

	/**
	 * Replaces all existing children and builds at most nine items, in adapter order. When
	 * deletable is set, a click asks the adapter to destroy the item at the position captured
	 * here. A null adapter leaves the layout empty, and measuring and layout then return early.
	 */
	public void bindAdapter(SliderAdapter adapter, boolean deletable) {
		this.adapter = adapter;

		removeAllViews();
		if (this.adapter == null) return;

		int childNum = 0;

		if (adapter.getCount() > 9) {
			childNum = 9;
		} else if (adapter.getCount() == 4){
			childNum = 4;
		} else childNum = adapter.getCount();

		for (int i = 0; i < childNum; i++) {
			final View child = adapter.instantiateItem(i, this);
			if (deletable) {
				final int position = i;
				child.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						AlbumLayout.this.adapter.destroyItem(position, child);
					}
				});
			}
			addView(child);
		}

		requestLayout();
	}

	private SliderAdapter adapter;
}
