/*
 * Binds the trailing "create question" card in a MultiType list. Tapping the card opens the
 * submit-question screen, and tapping its no-question text dismisses the card. A non-primary card
 * removes itself from the adapter's item list and notifies the adapter by index. A primary card is
 * never removed here; its text tap posts a CloseEvent on the default EventBus instead. Both
 * handlers look up the same content object, which must be the instance held in the adapter's list.
 */
package com.dratevan.dev.ui.question.binder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dratevan.dev.R;
import com.dratevan.dev.event.CloseEvent;
import com.dratevan.dev.tracking.EventTracker;
import com.dratevan.dev.ui.question.activity.LNSubmitQuestionActivity;
import com.dratevan.dev.ui.question.content.QuestionCardCreateContent;
import com.dratevan.dev.ui.widget.CommonViewHolder;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 提问答案末尾卡片
 */
public class QuestionCardCreateViewBinder extends ItemViewBinder<QuestionCardCreateContent, CommonViewHolder> {

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CommonViewHolder(inflater.inflate(R.layout.ln_question_last_card, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull QuestionCardCreateContent content) {
        initView(content, holder.itemView);
    }

    private void initView(final QuestionCardCreateContent content, final View rootView) {
        View tv = rootView.findViewById(R.id.ln_question_last_card_no_question_tv);

        // The screen opens before any removal, and the tap is tracked whether or not a context was
        // found or the removal succeeded.
        rootView.setOnClickListener(v -> {
            Context context = rootView.getContext();

            if (context != null) {
                Intent intent = new Intent(context, LNSubmitQuestionActivity.class);
                context.startActivity(intent);
            }

            if (!content.isPrimary()) {
                try {
                    MultiTypeAdapter adapter = getAdapter();
                    List<?> items = adapter.getItems();
                    // indexOf matches this exact content object. If it is no longer in the list,
                    // for example on a second tap, the index is -1 and remove throws; the catch
                    // swallows that, so nothing else changes.
                    int index = items.indexOf(content);
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            EventTracker.INSTANCE.track("6_aiya_question_card_create");
        });

        tv.setOnClickListener(v -> {
            try {
                MultiTypeAdapter adapter = getAdapter();

                // The primary flag picks the outcome: non-primary cards drop out of the list,
                // while a primary card stays and asks listeners to close instead.
                if (!content.isPrimary()) {
                    List<?> items = adapter.getItems();
                    int index = items.indexOf(content);
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                } else {
                    EventBus.getDefault().post(new CloseEvent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
