/*
 * View model for the saved-devices screen that passes reads and deletes on to a
 * SavedDevicesRepository. SavedDevicesViewModelInjector sets the repository field after
 * construction, so getDevices and deleteDevice must not be called before then.
 */
package com.dranoro.bluetoothletool.screens.saveddevices;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.data.local.paired.PairedDevice;

import java.util.List;

public class SavedDevicesViewModel extends BaseViewModel {
    public SavedDevicesRepository repository;

    public SavedDevicesViewModel(Application application) {
        super(application);
    }

    public LiveData<List<PairedDevice>> getDevices() {
        return repository.getDevices();
    }

    public void deleteDevice(PairedDevice device) {
        repository.deleteDevice(device);
    }

}
