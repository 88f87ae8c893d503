/* Stand-in for the Oneway ad SDK: no ad service here, so the rewarded ad is never ready and loading ends in onSdkError. */
package mobi.oneway.sdk;

public enum OnewaySdkError {
    NOT_CONFIGURED, NO_FILL, SHOW_ERROR
}
