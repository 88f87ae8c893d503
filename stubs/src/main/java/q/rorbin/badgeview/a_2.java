/* Stand-in for BadgeView (q.rorbin, not served): a number or dot drawn over the corner of the bound view. */
package q.rorbin.badgeview;

/** Obfuscated name of Badge used by callers: a = setBadgeNumber, g = hide. */
public interface a_2 {
    a_2 a(int badgeNumber);

    void g(boolean animate);
}
