/* Stand-in for PermissionsDispatcher (not served): the annotations and helpers that the checked-in *PermissionsDispatcher code calls. */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
