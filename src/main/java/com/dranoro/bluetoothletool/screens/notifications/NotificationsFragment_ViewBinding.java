/*
 * Binds the notifications screen's two empty-state texts, its list and its floating button into
 * the fragment's fields by resource id, and clears them on unbind.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranoro.bluetoothlesimulator.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of that type under the id; ButterKnife throws otherwise, with
    // the field name in the message.
    target.textviewNotificationsListEmptyTitle = Utils.findRequiredViewAsType(source, R.id.textview_notifications_list_empty_title, "field 'textviewNotificationsListEmptyTitle'", TextView.class);
    target.textviewNotificationsListEmptyText = Utils.findRequiredViewAsType(source, R.id.textview_notifications_list_empty_text, "field 'textviewNotificationsListEmptyText'", TextView.class);
    target.recyclerViewNotifications = Utils.findRequiredViewAsType(source, R.id.recycler_view_notifications, "field 'recyclerViewNotifications'", RecyclerView.class);
    target.fabNotification = Utils.findRequiredViewAsType(source, R.id.fab_notification, "field 'fabNotification'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // The guard makes a second unbind throw, and clearing target before the fields keeps it in
    // force for any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the four view fields stay null until the next bind in onCreateView.
    target.textviewNotificationsListEmptyTitle = null;
    target.textviewNotificationsListEmptyText = null;
    target.recyclerViewNotifications = null;
    target.fabNotification = null;
  }
}
