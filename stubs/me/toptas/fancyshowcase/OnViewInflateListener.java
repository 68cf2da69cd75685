// Stand-in for me.toptas.fancyshowcase.OnViewInflateListener of FancyShowCaseView, which is not served
// here. It is handed the view inflated from the overlay's custom layout.
package me.toptas.fancyshowcase;

import android.view.View;

public interface OnViewInflateListener {
    void onViewInflated(View view);
}
