/*
 * View model for the notifications screen. It reads and writes stored notifications through
 * NotificationRepository, turns saved paired devices into spinner labels and per-position name and
 * type lookups, and reads and writes the tutorial flag through the inherited settings. Both
 * repositories are set after construction by NotificationViewModelMembersInjector, so each method
 * that uses them needs that injection to have run first.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;
import com.dranoro.bluetoothletool.screens.saveddevices.SavedDevicesRepository;

import java.util.ArrayList;
import java.util.List;

public class NotificationViewModel extends BaseViewModel {
    public SavedDevicesRepository savedDevicesRepository;

    NotificationRepository notificationRepository;

    private final String className = getClass().getSimpleName();

    public NotificationViewModel(Application application) {
        super(application);
    }

    /**
     * position indexes getDevices; a value outside 0 to size minus 1 throws from the list's get.
     */
    public String getDeviceName(int position){
        return getDevices().get(position).getName();
    }

    public void saveNotification(NotificationEntity notification) {
        notificationRepository.insertNotification(notification);
    }

    public LiveData<List<NotificationEntity>> getNotifications() {
        return notificationRepository.getNotifications();
    }

    public String getDeviceType(int selectedItem) {
        return getDevices().get(selectedItem).getType();
    }

    public void deleteNotification(NotificationEntity notification) {
        notificationRepository.deleteNotification(notification);
    }

    /**
     * enabled is stored as the tutorial-enabled setting that isShowcaseDue reads back.
     */
    public void setShowcaseEnabled(boolean enabled) {
        settings.setNotificationsTutEnabled(enabled);
    }

    public boolean hasNoSavedDevices(){
        // True when the saved-devices list is empty; the screen checks this before it opens the
        // add dialog.
        return savedDevicesRepository.getAllDevices().size() == 0;
    }

    /**
     * Each label is name, a space, then type. A device named "Lamp" of type "LED" gives "Lamp
     * LED". Labels follow getDevices order, so a label's index equals its device's index.
     */
    public ArrayList<String> getDeviceLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < getDevices().size(); i++) {
            labels.add(getDevices().get(i).getName() +  " " + getDevices().get(i).getType());
        }
        return labels;
    }
    public ArrayList<PairedDevice> getDevices(){
        // The cast requires the repository to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        return (ArrayList<PairedDevice>) savedDevicesRepository.getAllDevices();
    }

    public boolean isShowcaseDue() {
        return settings.isNotificationsTutEnabled();
    }
}
