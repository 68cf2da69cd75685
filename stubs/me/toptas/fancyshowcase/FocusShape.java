// Stand-in for c.a.a.f, the shape enum of the tutorial-overlay library, which is not served here.
package c.a.a;

public enum f {
    ROUNDED_RECTANGLE
}
