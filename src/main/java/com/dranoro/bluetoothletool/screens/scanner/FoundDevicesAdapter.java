/*
 * Holds BLE scan results for a RecyclerView, with one row per device address, and binds each row
 * to a DeviceViewHolder that reports clicks and the header row back through AdapterListener. It
 * keeps two lists. devices is what the rows show and may be sorted. allDevices keeps arrival order
 * so sortByTime can restore it. addItem either swaps the entry for a known address in both lists,
 * or appends a new one and reruns the last chosen sort recorded in sortMode. Every change notifies
 * the whole data set rather than single rows.
 */
package com.dranoro.bluetoothletool.screens.scanner;

import android.bluetooth.le.ScanResult;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoro.bluetoothlesimulator.R;
import com.dranoro.bluetoothletool.BLETApplication;
import com.dranoro.bluetoothletool.screens.scanner.info.model.ScanResultInfo;
import com.dranoro.bluetoothletool.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper adapter to show scanner result items
 */

public class FoundDevicesAdapter extends RecyclerView.Adapter {

    /**
     * Rows as displayed, in the current sort order; positions given by the RecyclerView index into
     * this list.
     */
    private List<ScanResultInfo> devices;
    /**
     * Every added device in arrival order; updates replace entries in place, so a device keeps its
     * first position here.
     */
    private List<ScanResultInfo> allDevices;
    private AdapterListener listener;
    private boolean timeSorted = false;
    /**
     * Last chosen sort: -1 none, 0 RSSI, 1 name A to Z, 2 name Z to A, 3 arrival time; addItem
     * reruns it after each new device.
     */
    private int sortMode = -1;
    /**
     * Set only when the latest new device went into an empty list; every bind passes it to the
     * holder as firstItem.
     */
    private boolean showHeader;


    public FoundDevicesAdapter(AdapterListener listener) {
        super();
        this.devices = new ArrayList<>();
        this.allDevices = new ArrayList<>();
        this.listener = listener;
    }


    public interface AdapterListener {
        void onListEmpty();

        /**
         * Device has been clicked
         * @param result the device scan result holder
         */
        void onDeviceClicked(ScanResult result);

        void onFirstItemShown(View v);

        void onListNotEmpty();

        void onSortUnavailable();
    }


    /**
     * Linear search of the displayed list by device address; returns -1 when no row matches, which
     * addItem treats as a new device.
     */
    private int indexOfAddress(String address) {
        for (int i = 0; i < devices.size(); i++) {
            ScanResultInfo scanResultInfo = devices.get(i);
            if (scanResultInfo.getScanResult().getDevice().getAddress().equals(address)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    /**
     * Hands the holder the listener, the entry at this position and the current showHeader value.
     */
    public void bindDeviceViewHolder(DeviceViewHolder holder, int position) {
        holder.bind(listener, devices.get(position), showHeader);
    }

    /**
     * A known address keeps its place in both lists and only its data is swapped, with no resort.
     * An unknown address is appended to both lists, and then the saved sort is rerun. For example,
     * with sortMode 0 and rows at -50 and -80 dBm, a new device at -60 is appended and then sorted
     * into the middle.
     */
    public void addItem(ScanResultInfo scanResultInfo) {
        int index = indexOfAddress(scanResultInfo.getScanResult().getDevice().getAddress());
        if (index >= 0) {
            // Finds the old entry's slot in allDevices before devices is overwritten, so the
            // arrival list keeps its order.
            allDevices.set(allDevices.indexOf(devices.get(index)), scanResultInfo);
            devices.set(index, scanResultInfo);

        } else {
            if (devices.size() == 0) {
                showHeader = true;
            }else showHeader = false;

            devices.add(scanResultInfo);
            allDevices.add(scanResultInfo);

            // sortMode -1 matches no case, so an unsorted list just grows at the end; case 3
            // rebuilds devices from allDevices.
            switch (sortMode) {
                case 0: sortByRssi();
                    break;
                case 1: sortByName();
                    break;
                case 2: sortByNameDescending();
                    break;
                case 3: sortByTime();
                    break;
            }
        }
        // The whole list is notified because a sort may have moved every row.
        notifyDataSetChanged();
        if (getItemCount() < 1) return;
        // Fires after each add or update, not only after the first one.
        if (getItemCount() > 0) listener.onListNotEmpty();

    }

    /**
     * The id is the hash of the address, so the same device keeps the same id across updates.
     */
    @Override
    public long getItemId(int position) {
        return devices.get(position).getScanResult().getDevice().getAddress().hashCode();
    }

    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_scanresult, parent, false));
    }

    /**
     * Strongest signal first. For -40 and -70 dBm the comparator gives (-40 - -70) * -1 = -30, so
     * -40 comes first. A null entry reports onSortUnavailable and compares as equal.
     */
    public void sortByRssi() {
        timeSorted = false;
        Collections.sort(devices, new Comparator<ScanResultInfo>() {
            @Override
            public int compare(ScanResultInfo o1, ScanResultInfo o2) {

                if (o1 == null || o2 == null) {
                    listener.onSortUnavailable();
                    return 0;
                }

                return (o1.getScanResult().getRssi() - o2.getScanResult().getRssi()) * -1;
            }
        });
        sortMode = 0;
        notifyDataSetChanged();
    }


    /**
     * Uses String.compareTo, which is case-sensitive, so "Zed" sorts before "alpha"; devices with
     * no name compare as the no_name string.
     */
    public void sortByName() {
        timeSorted = false;
        Collections.sort(devices, new Comparator<ScanResultInfo>() {
            @Override
            public int compare(ScanResultInfo o1, ScanResultInfo o2) {
                if (o1 == null || o2 == null) {
                    listener.onSortUnavailable();
                    return 0;
                }

                String name1 = o1.getScanResult().getDevice().getName();
                String name2 = o2.getScanResult().getDevice().getName();

                name1 = name1==null?BLETApplication.getAppContext().getString(R.string.no_name):name1;
                name2 = name2==null?BLETApplication.getAppContext().getString(R.string.no_name):name2;

                return name1.compareTo(name2);
            }
        });
        sortMode = 1;
        notifyDataSetChanged();
    }

    /**
     * Runs the ascending name sort, which itself notifies and sets sortMode 1, then reverses the
     * list and records mode 2.
     */
    public void sortByNameDescending() {
        timeSorted = false;
        sortByName();
        Collections.reverse(devices);
        sortMode = 2;
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown and arrival lists with empty ones and always reports an empty list.
     */
    public void clear() {
        // sortMode is kept, so devices added after clearing are sorted the same way, and the next
        // new device sets showHeader because the list is empty.
        this.devices = new ArrayList<>();
        this.allDevices = new ArrayList<>();
        listener.onListEmpty();
        notifyDataSetChanged();
    }

    /**
     * Shows devices in arrival order by displaying a copy of allDevices.
     */
    public void sortByTime() {
        timeSorted = true;
        // A copy, not a shared list, so later sorts of devices leave the arrival order intact.
        devices = new ArrayList<>(allDevices);
        sortMode = 3;
        notifyDataSetChanged();
    }



    /**
     * Row view for one device; it keeps the listener and scan result from its latest bind.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView deviceName;
        private TextView deviceAddress;
        private TextView rssiLabel;
        private TextView rssiValue;
        private TextView lastSeen;
        private AdapterListener listener;
        private ScanResult scanResult;

        public DeviceViewHolder(View itemView) {
            super(itemView);

            deviceName = (TextView) itemView.findViewById(R.id.device_name);
            deviceAddress = (TextView) itemView.findViewById(R.id.device_address);
            lastSeen = (TextView) itemView.findViewById(R.id.last_seen);
            rssiLabel = (TextView) itemView.findViewById(R.id.rssi_text);
            rssiValue = (TextView) itemView.findViewById(R.id.rssi_value);

            // The handler reads the fields at click time, so a recycled holder reports the device
            // its last bind set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onDeviceClicked(scanResult);
                }
            });
        }

        public void bind(AdapterListener listener, ScanResultInfo scanResultInfo, boolean firstItem) {
            this.listener = listener;

            scanResult = scanResultInfo.getScanResult();

            String name = scanResult.getDevice().getName();
                //check if devices has name, and assign proper value if not
            name = name==null?BLETApplication.getAppContext().getString(R.string.no_name):name;

            deviceName.setText(name);
            deviceAddress.setText(scanResult.getDevice().getAddress());
            lastSeen.setText(TimeFormatUtils.formatLastSeen(scanResult.getTimestampNanos()));

            rssiLabel.setText("RSSI");


            rssiValue.setText(scanResult.getRssi() + "");

            // Only rows bound while showHeader is true call onFirstItemShown, passing their root
            // view for the tutorial highlight.
            if (firstItem) listener.onFirstItemShown(itemView);
        }
    }

}
