/*
 * RecyclerView adapter that shows stored notifications, one row each with title, description and a
 * "name type" device line. setItems swaps in the whole list and tells the listener whether it is
 * empty. Each row's click and context-menu delete forward that row's current notification to the
 * same listener. Holders are created by createHolder and filled by bindHolder, and a holder's
 * handlers read whatever listener and notification the latest bind stored.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter {

    private ItemActionListener listener;
    /**
     * Starts empty so getItemCount is 0 before the first setItems.
     */
    private ArrayList<NotificationEntity> items = new ArrayList<>();


    public NotificationsAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NotificationViewHolder) holder, position);
    }

    public void bindHolder(NotificationViewHolder holder, int position) {
        NotificationEntity notification = items.get(position);
        holder.bind(listener, notification);
    }

    public void setItems(ArrayList<NotificationEntity> items) {
        // An empty list calls onListShown and a non-empty one onListHidden; the fragment's
        // listener shows the empty-state texts for the first and hides them for the second.
        if (items.size() < 1) {
            listener.onListShown();
        } else if (items.size() > 0) {
            listener.onListHidden();
        }
        // The list is kept by reference, and notifyDataSetChanged then rebinds every visible row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Rows with the same device type get the same id; two notifications for type "LED" both
        // return "LED".hashCode().
        return items.get(position).getDeviceType().hashCode();
    }

    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.itemlist_notifications, parent, false);
        return new NotificationViewHolder(view);
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        private NotificationEntity notification;
        private TextView nameView;
        private TextView descriptionView;
        private TextView deviceInfoView;
        private ItemActionListener listener;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.notifications_name);
            descriptionView  = itemView.findViewById(R.id.notifications_description);
            deviceInfoView = itemView.findViewById(R.id.notification_device_info);
            itemView.setOnCreateContextMenuListener(this);
            // The handler is attached once here but reads notification at click time, so after the
            // holder is rebound to another row a click edits that row's notification.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditRequested(notification);
                }
            });
        }

        /**
         * Must run before any click or context menu, since both handlers use the listener and
         * notification stored here.
         */
        public void bind(ItemActionListener listener, NotificationEntity notification) {
            this.listener = listener;
            this.notification = notification;
            this.nameView.setText(notification.getTitle());
            this.descriptionView.setText(notification.getDescription());
            this.deviceInfoView.setText(notification.getDeviceName() + " " + notification.getDeviceType());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            MenuItem delete = menu.add(Menu.NONE, 1, 0, BLETApplication.getAppContext().getString(R.string.context_menu_delete));
            delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    listener.onDeleteRequested(notification);
                    // Returning false leaves the click unconsumed, so the menu's normal handling
                    // still runs after the delete request.
                    return false;
                }
            });

        }
    }

    /**
     * Callbacks from the adapter to its host: row deletes and edits, plus the empty and non-empty
     * signals sent by setItems.
     */
    public interface ItemActionListener {
        void onDeleteRequested(NotificationEntity notification);
        void onListHidden();
        void onListShown();

        void onEditRequested(NotificationEntity notification);
    }
}
