/*
 * Runs the broadcast list screen's RecyclerView rows. Each row shows one BroadcastAdvertiser's
 * name, service UUID, advertise mode and TX power, plus a switch that starts or stops its
 * advertising. Clicks, deletions, errors and the empty or non-empty state go to an
 * AdapterListener. The list can be replaced in two ways. setItems diffs the old and new lists and
 * sends fine-grained updates. updateItems swaps the list and redraws everything. Binding a row
 * also hooks the advertiser's callbacks to that row, so start results can move its switch.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;

import java.util.ArrayList;

public class BroadcastAdapter extends RecyclerView.Adapter<BroadcastAdapter.BroadcastViewHolder> {

    private final String tag = getClass().getSimpleName();
    private ArrayList<BroadcastAdvertiser> items;
    private AdapterListener listener;
    /**
     * Handed to every row on bind. Rows use it to fetch a BluetoothLeAdvertiser on the first
     * toggle and to check whether Bluetooth is enabled.
     */
    private BluetoothAdapter bluetoothAdapter;

    public BroadcastAdapter(AdapterListener listener, BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public BroadcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BroadcastViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BroadcastViewHolder holder, int position) {
        holder.bind(listener, items.get(position), bluetoothAdapter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<BroadcastAdvertiser> newBroadcasts) {
        // The diff is computed against the old rows before the list is cleared and refilled.
        // dispatchUpdatesTo runs after the refill, so the positions it notifies match the new
        // contents.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new AdvertiserDiffCallback(this.items, newBroadcasts));
        this.items.clear();
        this.items.addAll(newBroadcasts);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Row IDs are the broadcasts' primary keys.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getBroadcast().getPrimaryKey();
    }

    /**
     * Every size falls into one branch: zero calls onEmpty, and anything larger calls onNotEmpty.
     * No diff is made, so notifyDataSetChanged redraws all rows.
     */
    public void updateItems(ArrayList<BroadcastAdvertiser> newBroadcasts) {
        if (newBroadcasts.size() < 1) {
            listener.onEmpty();
        } else if (newBroadcasts.size() > 0) {
            listener.onNotEmpty();
        }
        // The caller's list itself becomes the backing list, so later changes the caller makes to
        // it show through here.
        items = newBroadcasts;
        notifyDataSetChanged();
    }

    public BroadcastViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_simulated, parent, false);
        return new BroadcastViewHolder(view);
    }

    /**
     * A holder is reused across items. Its listener, broadcast and adapter fields are overwritten
     * on each bind, so the click handlers always act on the item bound most recently.
     */
    static class BroadcastViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        private final String tag = getClass().getSimpleName();
        private TextView nameView;
        private TextView uuidView;
        private TextView txPowerView;
        private TextView modeView;
        private Switch switchView;
        private BluetoothAdapter bluetoothAdapter;
        private AdapterListener listener;
        private BroadcastAdvertiser broadcast;

        public BroadcastViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.simulateItemName);
            uuidView = itemView.findViewById(R.id.simulateItemUuid);
            txPowerView = itemView.findViewById(R.id.simulateItemTxPower);
            modeView = itemView.findViewById(R.id.simulateItemAdvertisingMode);
            switchView = itemView.findViewById(R.id.simulateItemSwitch);
            itemView.setOnCreateContextMenuListener(this);
            // Created once per holder. It reads the listener and broadcast fields at click time
            // rather than capturing them here.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(broadcast);
                }
            });
            // On Android, setOnClickListener makes a view clickable again. So after the next call
            // the switch still takes taps and toggles.
            switchView.setClickable(false);
            switchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The advertiser is fetched lazily on the first toggle. This covers
                    // advertisers built without one, such as those restored from a Parcel.
                    if (broadcast.isAdvertiserNull() && bluetoothAdapter != null) {
                        broadcast.setAdvertiser(bluetoothAdapter
                                .getBluetoothLeAdvertiser());
                    }

                    // A Switch toggles its checked state before its click listener runs, so
                    // isChecked here is the state the user just chose.
                    if (!switchView.isChecked()) {
                        broadcast.stopAdvertising();
                    } else {
                        if (bluetoothAdapter.isEnabled()) {

                            broadcast.startAdvertising();
                        } else {
                            // The tap already turned the switch on. It is turned back off when
                            // Bluetooth is disabled, so it never shows a broadcast that was not
                            // started.
                            switchView.setChecked(false);
                            listener.onError(BLETApplication.getAppResources().getString(R.string.bluetooth_module_off));
                        }
                    }
                }
            });
        }

        public void bind(AdapterListener listener, BroadcastAdvertiser broadcastAdvertiserItem, BluetoothAdapter adapter) {
            this.bluetoothAdapter = adapter;
            this.listener = listener;
            this.broadcast = broadcastAdvertiserItem;

            // Replaces the advertiser's earlier listener. An advertiser therefore reports only to
            // the holder that bound it last.
            broadcast.setListener(new BroadcastAdvertiser.AdvertiserListener() {

                @Override
                public void onAdvertisingStarted() {
                    syncSwitch();
                }

                @Override
                public void onAdvertisingError(String error, BroadcastAdvertiser advertiser, int errorCode) {
                    showError(error, errorCode);
                }
            });

            String name = broadcastAdvertiserItem.getBroadcast().getName();

            // A broadcast without a name is shown with the no_name string instead of an empty
            // label.
            if (name == null) {
                name = BLETApplication.getAppResources().getString(R.string.no_name);
            }

            this.nameView.setText(name);
            this.uuidView.setText(broadcastAdvertiserItem.getBroadcast().getServiceUuid());
            this.modeView.setText(broadcastAdvertiserItem.getBroadcast().describeAdvertiseMode());
            this.txPowerView.setText(broadcastAdvertiserItem.getBroadcast().describeTxPower());

            Log.d(tag, "bind: adapterPosition " + getAdapterPosition() + " isStarted " + broadcastAdvertiserItem.isAdvertising());
            // A recycled row's switch is set to this item's state, on or off.
            switchView.setChecked(broadcastAdvertiserItem.isAdvertising());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            MenuItem deleteItem = menu.add(Menu.NONE, Menu.FIRST, 2, BLETApplication.getAppResources().getString(R.string.context_menu_delete));
            deleteItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is no
                    // longer laid out. Returning false lets the menu click go on to other
                    // handlers.
                    listener.onItemDeleted(broadcast, getAdapterPosition());
                    return false;
                }
            });
        }

        /**
         * Errors are handled only while the switch is on. ALREADY_STARTED shows no message and
         * keeps the switch on, since advertising is running; any other error turns it off.
         */
        private void showError(String error, int errorCode) {
            if (switchView.isChecked()) {
                if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                    switchView.setChecked(true);
                } else {
                    listener.onError(error);
                    switchView.setChecked(false);
                }
            }
        }

        /**
         * Runs when advertising has started. If Bluetooth has been turned off in the meantime, the
         * row reports the error and shows off. With a null adapter it always shows on.
         */
        private void syncSwitch() {
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                Log.d(tag, "onSuccess: bluetooth off");
                listener.onError(BLETApplication.getAppResources().getString(R.string.bluetooth_module_off));
                switchView.setChecked(false);
            } else {
                switchView.setChecked(true);
            }
        }
    }

    public interface AdapterListener {

        void onItemClicked(BroadcastAdvertiser advertiser);

        void onEmpty();

        void onNotEmpty();

        void onItemDeleted(BroadcastAdvertiser advertiser, int position);

        void onError(String message);
    }
}
