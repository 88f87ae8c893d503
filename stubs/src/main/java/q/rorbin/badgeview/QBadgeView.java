/* Stand-in for BadgeView (q.rorbin, not served): a number or dot drawn over the corner of the bound view. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final float density;
    private View target;
    private int number;
    private float padding = -1;
    private float offsetX;
    private float offsetY;
    private final Drawable badge = new Drawable() {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            if (number == 0 || target == null) {
                return;
            }
            float radius = number < 0 ? 4 * density : (padding >= 0 ? padding + 5 * density : 8 * density);
            float cx = target.getWidth() - radius - offsetX;
            float cy = radius + offsetY;
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, paint);
            if (number > 0) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(10 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                String text = number > 99 ? "99+" : String.valueOf(number);
                canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public Badge bindTarget(View target) {
        if (this.target != null) {
            this.target.getOverlay().remove(badge);
        }
        this.target = target;
        badge.setBounds(0, 0, Math.max(target.getWidth(), 1), Math.max(target.getHeight(), 1));
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> badge.setBounds(0, 0, r - l, b - t));
        target.getOverlay().add(badge);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        badge.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        badge.invalidateSelf();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        badge.invalidateSelf();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }
}
