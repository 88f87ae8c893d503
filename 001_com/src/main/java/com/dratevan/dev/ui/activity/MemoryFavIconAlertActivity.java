/*
 * Shows a grid of twelve labelled icons and, when one is tapped, finishes at once, returning the
 * tapped position under FAV_ICON_ITEM_KEY with RESULT_CANCELED. The icon IDs and names are copied
 * from two parallel constant arrays into static lists that the grid adapter is built from, so
 * loadIconData has to run before onAlbumReset.
 */
package com.dratevan.dev.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.IconAlertAdapter;
import com.dratevan.dev.ui.common.BaseSwipeActivity;
import com.dratevan.dev.ui.widget.BackableActionBar;

import java.util.ArrayList;

public class MemoryFavIconAlertActivity extends BaseSwipeActivity implements AdapterView.OnItemClickListener {

    public final static String FAV_ICON_ITEM_KEY = "fav_icon_item";

    private GridView gridView;
    private IconAlertAdapter iconAdapter;
    /**
     * Static lists refilled on every onCreate; index n of iconResIds pairs with index n of
     * iconNames, twelve entries each.
     */
    public static ArrayList<Integer> iconResIds;
    public static ArrayList<String> iconNames;
    public final static int[] ICON_RESOURCES = {R.drawable.memory_icon_1, R.drawable.memory_icon_2,
        R.drawable.memory_icon_3, R.drawable.memory_icon_4, R.drawable.memory_icon_5,
        R.drawable.memory_icon_6, R.drawable.memory_icon_7, R.drawable.memory_icon_8,
        R.drawable.memory_icon_9, R.drawable.memory_icon_10, R.drawable.memory_icon_11,
        R.drawable.memory_icon_12};
   public final static String[] ICON_NAMES = {"结婚","约会","送惊喜","表白","节日","看电影","生日","备忘","牵手","爱爱","旅行","其他"};

    /**
     * Static, so its value survives across instances in the same process; it starts as the first
     * drawable ID, but onItemClick stores a grid position in it.
     */
    public static int selectedIcon = ICON_RESOURCES[0];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_fav_icon_alert);
        loadIconData();
        onAlbumReset();
    }

    private void onAlbumReset() {
        gridView = (GridView) findViewById(R.id.grid_view);
        iconAdapter = new IconAlertAdapter(this,iconResIds,iconNames);
        gridView.setAdapter(iconAdapter);
        gridView.setOnItemClickListener(this);
    }

    private void loadIconData() {
        iconResIds = new ArrayList<Integer>();
        for(int resId : ICON_RESOURCES){
            iconResIds.add(resId);
        }

        iconNames = new ArrayList<String>();
        for(String name : ICON_NAMES){
            iconNames.add(name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    private void returnSelectedIcon() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra(FAV_ICON_ITEM_KEY, selectedIcon);
        setResult(Activity.RESULT_CANCELED, returnIntent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        BackableActionBar backableActionBar = new BackableActionBar(this);
        backableActionBar.setCenterTitleText("选择图标");
        backableActionBar.render();

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so position is directly an index into ICON_RESOURCES, from 0 to
        // 11.
        selectedIcon = position;
        iconAdapter.notifyDataSetChanged();

        returnSelectedIcon();
    }
}
