/* Stand-in for BadgeView (q.rorbin, not served): a number or dot drawn over the corner of the bound view. */
package q.rorbin.badgeview;

public interface Badge extends a_2 {
    /** -1 shows a dot, 0 hides the badge, any other number shows it. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    void hide(boolean animate);
}
