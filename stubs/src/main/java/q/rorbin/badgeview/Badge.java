/* Stand-in for BadgeView (q.rorbin, not served): a number or dot drawn over the corner of the bound view. */
package q.rorbin.badgeview;

public interface Badge {
    /** -1 shows a dot, 0 hides the badge, any other number shows it. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    void hide(boolean animate);

    /** Space around the number; a negative value keeps the default. */
    Badge setBadgePadding(float padding, boolean isDpValue);

    /** Moves the badge in from the top-right corner of the target. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
