/* Stand-in for MaterialIntroView (co.mobiwise.materialintro, not served): a full-window intro overlay built from the app's layout. */
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.ShapeType;
import io.reactivex.functions.Consumer;

/**
 * A dimmed overlay on the activity's window holding the app's layout (after its configuration function ran); the
 * target is left undimmed, so the user sees what to tap.
 * A tap on the overlay (when dismissOnTouch) or on the target area dismisses it; a tap on the target also
 * clicks the target when performClick is set, and calls the listener.
 */
public class MaterialIntroView extends FrameLayout {
    private View target;
    private boolean performClick;
    private boolean dismissOnTouch = true;
    private MaterialIntroListener listener;
    private String usageId = "";

    private MaterialIntroView(Activity activity) {
        super(activity);
        setClickable(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (target != null) {
            int[] at = new int[2];
            int[] me = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(me);
            canvas.clipOutRect(at[0] - me[0], at[1] - me[1], at[0] - me[0] + target.getWidth(), at[1] - me[1] + target.getHeight());
        }
        canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    private void onTap(float x, float y) {
        boolean onTarget = false;
        if (target != null) {
            int[] at = new int[2];
            int[] me = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(me);
            float tx = x + me[0];
            float ty = y + me[1];
            onTarget = tx >= at[0] && tx < at[0] + target.getWidth() && ty >= at[1] && ty < at[1] + target.getHeight();
        }
        if (onTarget || dismissOnTouch) {
            dismiss();
            if (onTarget && performClick) {
                target.performClick();
            }
            if (listener != null) {
                listener.onUserClicked(usageId);
            }
        }
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;
        private int layoutId;
        private Consumer<View> configuration;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setShape(ShapeType shape) {
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setConfigurationFunction(Consumer<View> configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialIntroView show() {
            if (layoutId != 0) {
                View content = LayoutInflater.from(activity).inflate(layoutId, view, false);
                view.addView(content);
                if (configuration != null) {
                    try {
                        configuration.accept(content);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            view.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == android.view.MotionEvent.ACTION_UP) {
                    view.onTap(event.getX(), event.getY());
                }
                return true;
            });
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
