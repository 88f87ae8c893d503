/* Stand-in for PermissionsDispatcher (not served): the annotations and helpers that the checked-in *PermissionsDispatcher code calls. */
package permissions.dispatcher;

import java.lang.annotation.*;

/** Obfuscated name used by callers (c_2 = NeedsPermission, d_2 = OnShowRationale, e_2 = OnPermissionDenied). */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface c_2 {
    String[] a();
}
