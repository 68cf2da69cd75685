// Stand-in for me.toptas.fancyshowcase.FancyShowCaseView, the tutorial overlay of a library that is not
// served here. The overlay is a View laid over the activity's content that shows the given custom
// layout. show() shows it, hide() hides it, isShown() (inherited from View) tells, and a touch on it
// hides it. The focus target, radius and shape are accepted but not drawn: the overlay is a plain
// translucent layer.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;

    private FancyShowCaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(0xCC000000);
        setClickable(true);
    }

    /** Shows the overlay: adds it over the activity's content (android.R.id.content). */
    public void show() {
        if (getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Hides the overlay: removes it from the view it was added to. Does nothing when not shown. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** A touch on the overlay hides it (after any OnTouchListener that did not consume it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private int layoutRes;
        private OnViewInflateListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            return this;
        }

        public Builder roundRectRadius(int radius) {
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            return this;
        }

        /** layoutRes is inflated into the overlay and the inflated view handed to listener. */
        public Builder customView(int layoutRes, OnViewInflateListener listener) {
            this.layoutRes = layoutRes;
            this.listener = listener;
            return this;
        }

        /** Builds the overlay (not shown yet; call show() on it). */
        public FancyShowCaseView build() {
            FancyShowCaseView overlay = new FancyShowCaseView(activity);
            if (layoutRes != 0) {
                View custom = LayoutInflater.from(activity).inflate(layoutRes, overlay, false);
                overlay.addView(custom);
                if (listener != null) {
                    listener.onViewInflated(custom);
                }
            }
            return overlay;
        }
    }
}
