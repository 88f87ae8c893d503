package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dratevan.dev.skin.SkinHelper;
import com.dratevan.dev.util.LNDimensionUtil;

import skin.support.widget.SkinCompatSupportable;

public class TickerListSelectView extends View implements SkinCompatSupportable {

    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;

    private OnSelectedListener onSelectedListener;
    private int selectedColor;

    public TickerListSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateColor();
    }

    @Override
    public void applySkin() {
        updateColor();
    }

    private void updateColor(){
        selectedColor = getResources().getColor(SkinHelper.getThemeColor());
    }

    public void setOnSelectedListener(OnSelectedListener l) {
        onSelectedListener = l;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            invalidate();
            this.selected = selected;
            if (selected) {
                notifySelected();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float viewSize = getWidth();

        float strokeWidth = LNDimensionUtil.dp2px(1.0F);

        /*
            1.画描边灰色圆
         */
        strokePaint.setColor(Color.parseColor("#E2E2E4"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(LNDimensionUtil.dp2px(1.0F));
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - strokeWidth , strokePaint);

        /*
            2.当被选中时，画填充圆
         */
        if (selected) {
            strokePaint.setColor(selectedColor);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 * 4 / 7 , strokePaint);
        }
    }

    private void notifySelected() {
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(this);
        }
    }

    public interface OnSelectedListener {
        void onSelected(View v);
    }
}
