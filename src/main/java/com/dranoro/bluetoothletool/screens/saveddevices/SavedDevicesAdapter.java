/*
 * Shows stored paired devices in a RecyclerView, one inflated row per device, and passes row
 * events to a Listener that the owner supplies. setDevices replaces the whole list, reports
 * whether it is empty and redraws every row. onBindViewHolder hands each row holder the listener
 * and its device. The holder later uses both for clicks and for the delete entry of its long-press
 * context menu.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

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
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;

import java.util.ArrayList;

public class SavedDevicesAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 before the first setDevices call; setDevices assigns
     * the caller's list itself rather than a copy.
     */
    private ArrayList<PairedDevice> devices = new ArrayList<>();
    private Listener listener;

    public SavedDevicesAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the owner implements: setDevices fires the empty and not-empty pair, and row
     * clicks and the context menu fire the other two.
     */
    public interface Listener {
        void onListEmpty();

        void onDeleteRequested(PairedDevice device);

        void onDeviceClicked(String address);

        void onListNotEmpty();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateViewHolder(parent, type);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DeviceViewHolder instances.
        bindViewHolder((DeviceViewHolder) holder, position);
    }

    public void bindViewHolder(DeviceViewHolder holder, int position) {
        PairedDevice device = devices.get(position);
        holder.bind(listener, device);
    }

    public void setDevices(ArrayList<PairedDevice> devices) {
        // Exactly one callback fires per call: a list of size 0 gives onListEmpty and any larger
        // size gives onListNotEmpty. It runs before the swap, so the adapter still holds the old
        // list during the callback.
        if (devices.size() < 1) {
            listener.onListEmpty();
        } else if (devices.size() > 0) {
            listener.onListNotEmpty();
        }

        this.devices = devices;
        // Full refresh with no per-item diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is derived from the address string, so two entries with equal addresses get the
        // same id.
        return devices.get(position).getAddress().hashCode();
    }

    public DeviceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View pairedItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_paired, parent, false);

        return new DeviceViewHolder(pairedItemView);
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener {
        private PairedDevice device;
        private TextView deviceAddressView;
        private TextView deviceNameView;
        private TextView lastSeenView;
        private Listener listener;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.device_name2);
            deviceAddressView = itemView.findViewById(R.id.device_address2);
            lastSeenView = itemView.findViewById(R.id.last_seen2);
            itemView.setOnCreateContextMenuListener(this);
            // The click reads the address back from the bound text view rather than from the
            // device field, so it sends whatever bind last wrote there.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView addressView = itemView.findViewById(R.id.device_address2);
                    String address = addressView.getText().toString();
                    listener.onDeviceClicked(address);
                }
            });
        }

        /**
         * Stores the listener and device because the click and context-menu handlers are created
         * once in the constructor and must act on the row's current device after recycling.
         */
        public void bind(Listener listener, PairedDevice device) {
            this.listener = listener;
            this.device = device;

            String name = device.getName();
            // A device with a null name shows the no_name string instead of an empty line.
            if (name == null) {
                name = BLETApplication.getAppContext().getString(R.string.no_name);
            }
            deviceNameView.setText(name);
            deviceAddressView.setText(device.getAddress());
            lastSeenView.setText(device.getLastSeen());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            menu.add(Menu.NONE, 1, Menu.NONE, BLETApplication.getAppContext()
                    .getString(R.string.context_menu_delete))
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            listener.onDeleteRequested(device);
                            // Returning false leaves the menu click unconsumed, so the framework's
                            // further handling of it still runs.
                            return false;
                        }
                    });
        }
    }
}
