/*
 * A five-star rating row: it inflates a layout with five star images, and after setAction(true)
 * makes them clickable, tapping a star sets the grade to that star's position and reports it to
 * the OnGradeChangeListener. Stars up to the grade get the light drawable and the rest get the
 * dark one. Tapping the star that matches the current grade clears the grade to zero. The grade
 * lives only in this view and starts at zero.
 */
package com.dratevan.dev.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratevan.dev.R;

public class GradeContainer extends ConstraintLayout implements View.OnClickListener {

    private OnGradeChangeListener listener;
    private int grade;
    /**
     * The array is indexed by position: stars[i] is the star for grade i + 1, and updateGrade
     * relies on this when it lights the first grade entries.
     */
    private ImageView []stars;

    public GradeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void setOnGradeClickListener(OnGradeChangeListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.ln_grade_container, this, true);
        stars = new ImageView[5];
        stars[0] = v.findViewById(R.id.grade_star_1);
        stars[1] = v.findViewById(R.id.grade_star_2);
        stars[2] = v.findViewById(R.id.grade_star_3);
        stars[3] = v.findViewById(R.id.grade_star_4);
        stars[4] = v.findViewById(R.id.grade_star_5);
    }

    /**
     * Only the true branch attaches click listeners, so taps do nothing until this is called with
     * true. Both branches repaint every star and leave the stored grade unchanged.
     */
    public void setAction(boolean hasAction) {
        if (hasAction) {
            for (ImageView iv : stars) {
                iv.setOnClickListener(this);
                iv.setImageResource(R.drawable.ln_grade_dark_star);
            }
        } else {
            for (ImageView iv : stars) {
                iv.setImageResource(R.drawable.ln_grade_light_star);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grade_star_1:
                updateGrade(1);
                break;
            case R.id.grade_star_2:
                updateGrade(2);
                break;
            case R.id.grade_star_3:
                updateGrade(3);
                break;
            case R.id.grade_star_4:
                updateGrade(4);
                break;
            case R.id.grade_star_5:
                updateGrade(5);
                break;
        }
    }

    /**
     * Tapping a new star, such as star 3 while the grade is 1, lights stars 1–3, darkens 4–5 and
     * stores 3. Tapping star 3 again darkens all five and stores 0. In both cases the listener
     * receives the new value.
     */
    private void updateGrade(int grade) {
        if (grade != this.grade) {
            for (int i=0; i<5; ++i) {
                if (i < grade) {
                    stars[i].setImageResource(R.drawable.ln_grade_light_star);
                } else {
                    stars[i].setImageResource(R.drawable.ln_grade_dark_star);
                }
            }
            this.grade = grade;
        } else {
            for (ImageView iv : stars) {
                iv.setImageResource(R.drawable.ln_grade_dark_star);
            }
            this.grade = 0;
        }
        notifyGradeChanged(this.grade);
    }

    private void notifyGradeChanged(int currentGrade) {
        if (listener != null) {
            listener.onGradeChanged(currentGrade);
        }
    }

    public interface OnGradeChangeListener{
        void onGradeChanged(int grade);
    }
}
