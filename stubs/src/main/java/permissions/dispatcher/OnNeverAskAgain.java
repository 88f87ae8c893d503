/* Stand-in for PermissionsDispatcher (not served): the annotations and helpers that the checked-in *PermissionsDispatcher code calls. */
package permissions.dispatcher;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
