/* Stand-in for MaterialIntroView (co.mobiwise.materialintro, not served): a full-window intro overlay built from the app's layout. */
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    CIRCLE, RECTANGLE
}
