package com.dratevan.dev.ui.checklist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratevan.dev.R;
import com.dratevan.dev.persistence.model.CheckListItem;
import com.dratevan.dev.persistence.model.CheckListTemplate;
import com.dratevan.dev.ui.checklist.itembinders.CheckListGroupUploadBinder;
import com.dratevan.dev.ui.widget.CommonViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The checklist group's upload row: its count, and "upload" or "change" by whether we did the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckListGroupUploadBinderTest {

    @Test
    public void rowOffersUploadUntilWeHaveAnItemThenChange() {
        final int[] clicks = {0};
        CheckListGroupUploadBinder binder = new CheckListGroupUploadBinder(() -> clicks[0]++);
        Application app = RuntimeEnvironment.getApplication();
        CommonViewHolder holder = binder.onCreateHolder(LayoutInflater.from(app), new FrameLayout(app));
        TextView button = holder.itemView.findViewById(R.id.checklist_group_update_button);

        binder.onBindHolder(holder, new CheckListTemplate(3, "看一场日出", "", null, 12));
        assertEquals("看一场日出", ((TextView) holder.itemView.findViewById(R.id.checklist_group_name)).getText().toString());
        assertEquals("已有人12完成", ((TextView) holder.itemView.findViewById(R.id.checklist_group_item_count)).getText().toString());
        assertEquals("上传我们的照片", button.getText().toString());

        CheckListItem ours = new CheckListItem(8, "", "", 1, 0L, "", false, 0);
        binder.onBindHolder(holder, new CheckListTemplate(3, "看一场日出", "", ours, 13));
        assertEquals("修改我们的照片", button.getText().toString());

        button.performClick();
        assertEquals(1, clicks[0]);
    }
}
