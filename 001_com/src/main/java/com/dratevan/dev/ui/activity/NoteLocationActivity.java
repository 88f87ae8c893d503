/*
 * Lets the user pick a location name for a note from a list and returns it to the caller through
 * setResult. The caller passes a default name and a JSON list of PoiItem in the Intent; initData
 * parses them before initView hands both to NoteLocationAdapter. Row 0 stands for the default name
 * and each later row for a PoiItem, while the delete menu action returns an empty name.
 */
package com.dratevan.dev.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratevan.dev.R;
import com.dratevan.dev.ui.adapter.NoteLocationAdapter;
import com.dratevan.dev.ui.common.BaseSwipActivity;

import java.lang.reflect.Type;
import java.util.List;

public class NoteLocationActivity extends BaseSwipActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra keys: LocationName for the result, DefaultLocation and PoiItems for the input.
     */
    public static final String LocationName = "LocationName";
    public static final String DefaultLocation = "DefaultLocation";
    public static final String PoiItems = "PoiItems";
    private String mDefaultLocation;
    private List<PoiItem> mPoiItems;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notelocation);
        // initData must run first, because initView builds the adapter from the fields it fills.
        initData();
        initView();
    }

    public void initView() {
        mListView = (ListView) findViewById(R.id.notelocation_list);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(new NoteLocationAdapter(this, mPoiItems, mDefaultLocation));
    }

    public void initData() {
        mDefaultLocation = getIntent().getStringExtra(DefaultLocation);
        String poiItems = getIntent().getStringExtra(PoiItems);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<PoiItem>>() {
        }.getType();
        // Gson returns null when the PoiItems extra is absent.
        mPoiItems = gson.fromJson(poiItems, listType);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Delete returns RESULT_OK with an empty name rather than cancelling, so the caller
        // receives "" as the chosen location.
        if (id == R.id.action_delete) {
            Intent intent = new Intent();
            intent.putExtra(LocationName, "");
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String locationName;
        // Rows are offset by one from the list, e.g. position 3 returns the title of mPoiItems
        // index 2.
        if (position == 0) {
            locationName = mDefaultLocation;
        } else {
            locationName = mPoiItems.get(position - 1).getTitle();
        }
        Intent intent = new Intent();
        intent.putExtra(LocationName, locationName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
