/*
 * Request event for moving the calendar. It carries the list view and adapter to update plus a
 * direction type, and all three are filled by setters rather than by a constructor.
 */
package com.dratevan.dev.event;

import com.dratevan.dev.ui.adapter.NoteAdapter;
import com.dratevan.dev.ui.view.HackListView;

/**
 * 日历滑动请求事件
 */
public class CalendarMoveDataEvent extends BaseEvent {
    /**
     * Direction values for type. An unset int field is 0, so a type that is never set reads as
     * LastType.
     */
    public final static int LastType = 0;
    public final static int NextType = 1;
    NoteAdapter adapter;
    HackListView listView;
    int type;

    public void setListView(HackListView listView) {
        this.listView = listView;
    }
    
    public void setAdapter(NoteAdapter adapter) {
        this.adapter = adapter;
    }
    
    public HackListView getListView() {
        return listView;
    }
    
    public NoteAdapter getAdapter() {
        return adapter;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }

}
