// Stand-in for c.a.a.e, the tutorial overlay (a "showcase" view) of a library that is not served here.
// The overlay is a View laid over the activity's content that shows the given custom layout. a() shows
// it, b() hides it, isShown() (inherited from View) tells, and a touch on it hides it. The focus target,
// radius and shape are accepted but not drawn: the overlay is a plain translucent layer.
package c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class e extends FrameLayout {

    private final Activity activity;

    private e(Context context) {
        super(context);
        this.activity = findActivity(context);
        setBackgroundColor(0xCC000000);
        setClickable(true);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows the overlay: adds it over the activity's content (android.R.id.content). */
    public void a() {
        if (getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Hides the overlay: removes it from the view it was added to. Does nothing when not shown. */
    public void b() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /** A touch on the overlay hides it (after any OnTouchListener that did not consume it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            b();
        }
        return true;
    }

    /** Builder of the overlay. */
    public static class a_2 {

        private final Context context;
        private int layoutRes;
        private g listener;

        public a_2(Context context) {
            this.context = context;
        }

        /** Focus target. */
        public a_2 a(View view) {
            return this;
        }

        /** Rounded-corner radius of the focus shape. */
        public a_2 a(int radius) {
            return this;
        }

        /** Focus shape. */
        public a_2 a(f shape) {
            return this;
        }

        /** Custom view: layoutRes is inflated into the overlay and the inflated view handed to listener. */
        public a_2 a(int layoutRes, g listener) {
            this.layoutRes = layoutRes;
            this.listener = listener;
            return this;
        }

        /** Builds the overlay (not shown yet; call a() on it). */
        public e a() {
            e overlay = new e(context);
            if (layoutRes != 0) {
                View custom = LayoutInflater.from(context).inflate(layoutRes, overlay, false);
                overlay.addView(custom);
                if (listener != null) {
                    listener.a(custom);
                }
            }
            return overlay;
        }
    }
}
