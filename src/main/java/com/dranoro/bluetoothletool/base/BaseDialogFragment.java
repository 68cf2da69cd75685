/*
 * Base dialog fragment for dependency-injected dialogs that sizes its window as fractions of the
 * screen, removes the title and background, and replaces any earlier dialog under the same tag
 * when shown. When it is attached to a ViewModelActivity, it keeps that host and calls its
 * onDialogAttached hook, then drops the reference again on detach.
 */
package com.dranoro.bluetoothletool.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import dagger.android.support.DaggerAppCompatDialogFragment;

public abstract class BaseDialogFragment<ViewModel extends BaseViewModel> extends DaggerAppCompatDialogFragment {

    private ViewModelActivity hostActivity;
    
    /**
     * Each argument is a fraction of the screen, and zero means wrap content. For example, width
     * 0.8 and height 0 on a 1080-pixel-wide screen give a width of 864 and a wrapped height.
     * getDialog() must already be non-null when this is called.
     */
    public void setDialogSize(double height, double width) {
        Window window = getDialog().getWindow();
        Point size = new Point();

        if (window != null) {
            window.getWindowManager().getDefaultDisplay().getSize(size);

            int screenWidth = size.x;
            int screenHeight = size.y;

            if (height == 0 && width == 0) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (width != 0 && height != 0) {
                window.setLayout((int) (screenWidth * width), (int) (screenHeight * height));
            } else if (width != 0) {
                window.setLayout((int) (screenWidth * width), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (width == 0 && height != 0) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (screenHeight * height));
            }
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ViewModelActivity) {
            hostActivity = (ViewModelActivity) context;
            hostActivity.onDialogAttached();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Any fragment already under this tag is removed in the same transaction, and the
        // back-stack entry lets Back pop the dialog.
        FragmentTransaction transaction = manager.beginTransaction();
        android.support.v4.app.Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        show(transaction, tag);
    }

    @Override
    public void onDetach() {
        hostActivity = null;
        super.onDetach();
    }

    public void setupWindow() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature only takes effect before the window's content is set, so this must be
            // called early.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
