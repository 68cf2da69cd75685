/*
 * ButterKnife binding for SavedDevicesFragment. The constructor finds the two empty-state texts
 * and the recycler view in the inflated layout and writes them into the fragment's fields, and
 * unbind nulls those fields again.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranoro.bluetoothlesimulator.R;

public class SavedDevicesFragment_ViewBinding implements Unbinder {
    private SavedDevicesFragment target;

    public SavedDevicesFragment_ViewBinding(SavedDevicesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and it
        // names the field in the message.
        target.textviewPairedListEmptyTitle = Utils.findRequiredViewAsType(source, R.id.textview_paired_list_empty_title, "field 'textviewPairedListEmptyTitle'", TextView.class);
        target.textviewPairedListEmptyText = Utils.findRequiredViewAsType(source, R.id.textview_paired_list_empty_text, "field 'textviewPairedListEmptyText'", TextView.class);
        target.recyclerViewPaired = Utils.findRequiredViewAsType(source, R.id.recycler_view_paired, "field 'recyclerViewPaired'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SavedDevicesFragment target = this.target;
        // Because the first call clears target, a repeated unbind fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textviewPairedListEmptyTitle = null;
        target.textviewPairedListEmptyText = null;
        target.recyclerViewPaired = null;
    }
}
