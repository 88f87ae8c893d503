/* Stand-in for TuSDK (org.lasque.tusdk, not served; a camera-filter engine is not rebuilt): plain image helpers, no filters, and an edit screen that crops to the asked size. */
package org.lasque.tusdk.modules.components;

public enum ComponentErrorType {
    TypeUnknow, TypeInputImageEmpty, TypeNotFoundSDCard, TypeStorageSpaceNotEnough, TypeUnsupportCamera
}
