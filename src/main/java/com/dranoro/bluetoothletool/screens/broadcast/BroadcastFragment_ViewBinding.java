/*
 * Wires the four views of BroadcastFragment from the inflated layout and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws when a view is missing or
 * has the wrong type. unbind nulls the same fields and works once, because a second call finds
 * target cleared and throws.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranoro.bluetoothlesimulator.R;

public class BroadcastFragment_ViewBinding implements Unbinder {
  private BroadcastFragment target;

  public BroadcastFragment_ViewBinding(BroadcastFragment target, View source) {
    this.target = target;

    target.textviewBroadcastListEmptyTitle = Utils.findRequiredViewAsType(source, R.id.textview_broadcast_list_empty_title, "field 'textviewBroadcastListEmptyTitle'", TextView.class);
    target.textviewBroadcastListEmptyText = Utils.findRequiredViewAsType(source, R.id.textview_broadcast_list_empty_text, "field 'textviewBroadcastListEmptyText'", TextView.class);
    target.recyclerViewBroadcast = Utils.findRequiredViewAsType(source, R.id.recycler_view_broadcast, "field 'recyclerViewBroadcast'", RecyclerView.class);
    target.fabBroadcast = Utils.findRequiredViewAsType(source, R.id.fab_broadcast, "field 'fabBroadcast'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    BroadcastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.textviewBroadcastListEmptyTitle = null;
    target.textviewBroadcastListEmptyText = null;
    target.recyclerViewBroadcast = null;
    target.fabBroadcast = null;
  }
}
