// Stand-in for c.a.a.g, the custom-view listener of the tutorial-overlay library, which is not served
// here. It is handed the view inflated from the overlay's custom layout.
package c.a.a;

import android.view.View;

public interface g {
    void a(View view);
}
