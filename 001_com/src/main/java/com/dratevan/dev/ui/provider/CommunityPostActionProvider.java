/*
 * Action-bar provider whose submenu holds two toggle options: view in reverse order, and original
 * poster only. Each time the submenu opens it is cleared and rebuilt, and each item's icon is
 * chosen from its toggle state. A click flips that state and passes the item index (0 or 1) and
 * the new state to the listener, so the next rebuild shows the matching icon.
 */
package com.dratevan.dev.ui.provider;

import android.content.Context;
import androidx.core.view.ActionProvider;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.dratevan.dev.R;

public class CommunityPostActionProvider extends ActionProvider {
	private Context context;
	private   TypedValue typedValue1;
	private   TypedValue typedValue2;
	private   int menuIconId1;
	private   int menuIconId2;
	private boolean menuOpen1;
	private boolean menuOpen2;

	private MenuItem menuItem1;
	private MenuItem menuItem2;
	
	public void setOnPostMenuClickListener(OnPostMenuClickListener onPostMenuClickListener) {
		this.onPostMenuClickListener = onPostMenuClickListener;
	}

	private OnPostMenuClickListener onPostMenuClickListener;
	
	public CommunityPostActionProvider(Context context) {
		super(context);
		this.context = context;
		typedValue1 = new TypedValue();
		// The enabled icons come from theme attributes, so the resolved resource ids follow the
		// current theme. Their resourceId is read later, in onPrepareSubMenu.
		getContext().getTheme().resolveAttribute(R.attr.comunity_post_personal_reverse_menu, typedValue1, true);

		typedValue2 = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.comunity_post_personal_master_menu, typedValue2, true);

	}



	@Override
	public View onCreateActionView() {

        // Supplies no custom view; because hasSubMenu returns true, the item opens the submenu
        // built below.
        return null;
	}
	
	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Clearing first keeps the submenu from gaining duplicate items each time it opens.
		subMenu.clear();
		
		if (menuOpen1){
			menuIconId1 = typedValue1.resourceId;
		}else{
			menuIconId1 = R.drawable.community_personal_reverse_disable;
		}


		
		if (menuOpen2){
			menuIconId2 = typedValue2.resourceId;
		}else{
			menuIconId2 =R.drawable.community_personal_master_disable;
		}

		
		subMenu.add("倒序查看").setIcon(menuIconId1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				menuOpen1 = ! menuOpen1;
				// The listener is called without a null check, so it must be set before any item
				// is clicked.
				onPostMenuClickListener.onPostMenu(0,menuOpen1);
				return true;
			}
		});
		
		
		subMenu.add("只看楼主").setIcon(menuIconId2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				menuOpen2 = !menuOpen2;
				onPostMenuClickListener.onPostMenu(1,menuOpen2);
				// Unlike the first item, this returns false, which leaves the click unconsumed for
				// further menu handling.
				return false;
			}
		});
		


	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}
	
	public static  interface OnPostMenuClickListener{
		 public void onPostMenu(int position,boolean open);
	}
}
