/*
 * Action-bar provider with a four-entry share submenu. Each entry reports its fixed index to the
 * listener, 0 to 3 in the order the entries are added.
 */
package com.dratevan.dev.ui.provider;

import android.content.Context;
import androidx.core.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.dratevan.dev.R;

public class ShareActionProvider extends ActionProvider {
	private Context context;
	
	public void setOnShapeMenuClickListener(OnShapeMenuClickListener onShapeMenuClickListener) {
		this.onShapeMenuClickListener = onShapeMenuClickListener;
	}

	private OnShapeMenuClickListener onShapeMenuClickListener;
	
	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}




	@Override
	public View onCreateActionView() {
        // Returns no view, so the item relies on the submenu declared by hasSubMenu.
        return null;
	}
	
	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// The submenu is rebuilt on every preparation, and clearing it first avoids repeated
		// entries.
		subMenu.clear();

		subMenu.add("微信好友").setIcon(R.drawable.common_btn_invitation_wexin).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// onShapeMenuClickListener has no null check and must be set before any entry is
				// clicked.
				onShapeMenuClickListener.onPostMenu(0);
				return true;
			}
		});
		
		subMenu.add("朋友圈").setIcon(R.drawable.common_btn_invitation_friends).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onShapeMenuClickListener.onPostMenu(1);
				return true;
			}
		});
		
		subMenu.add("QQ好友").setIcon(R.drawable.common_btn_invitation_qq).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onShapeMenuClickListener.onPostMenu(2);
				return true;
			}
		});
		
		subMenu.add("QQ空间").setIcon(R.drawable.common_btn_invitation_qqzone).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				onShapeMenuClickListener.onPostMenu(3);
				return true;
			}
		});

	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}
	
	public static  interface OnShapeMenuClickListener{
		 public void onPostMenu(int position);
	}
}
