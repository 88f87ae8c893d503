/*
 * Abstract album-grid contract: implementations supply the item count, column count and spacing,
 * then create and fill each position's view within size bounds and handle selection.
 */
package com.dratevan.dev.ui.dating;

import android.view.View;
import android.view.ViewGroup;

public abstract class AlbumAdapter {
    public abstract int size();

    public abstract View initView(int position, ViewGroup parent);

    public abstract int columnNum();

    public abstract int spacing();

    public abstract void display(int position, View v, int maxWidth, int maxHeight);

    public abstract void onItemSelected(int position, View v);
}
