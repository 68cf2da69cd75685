// Stand-in for me.toptas.fancyshowcase.FocusShape, the shape enum of FancyShowCaseView, which is not
// served here.
package me.toptas.fancyshowcase;

public enum FocusShape {
    /**
     * This is the only constant here; the real enum also has CIRCLE.
     */
    ROUNDED_RECTANGLE
}
