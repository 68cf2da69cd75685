/*
 * Passes the broadcast screen's calls on to BroadcastRepository for the stored simulated
 * advertisements, and to TutorialSettings for the showcase flag and the measured advertiser count.
 * Both fields must be set before any method runs, since the constructor sets neither.
 */
package com.dranoro.bluetoothletool.screens.broadcast;

import android.app.Application;
import android.arch.lifecycle.LiveData;

import com.dranoro.bluetoothletool.base.BaseViewModel;
import com.dranoro.bluetoothletool.data.local.a.SimulatedAdvertisement;
import com.dranoro.bluetoothletool.screens.settings.TutorialSettings;

import java.util.List;

public class BroadcastViewModel extends BaseViewModel {
  public BroadcastRepository repository;
  TutorialSettings tutorialSettings;

  public BroadcastViewModel(Application application) {
    super(application);
  }

  public void saveAdvertiserCount(int count) {
    tutorialSettings.setMaxAdvertisersNo(count);
  }

  public void deleteBroadcast(SimulatedAdvertisement broadcast) {
    repository.deleteBroadcast(broadcast);
  }

  public void deleteAll() {
    repository.clearBroadcasts();
  }

  public void setShowcaseEnabled(boolean enabled) {
    tutorialSettings.setBroadcastTutEnabled(enabled);
  }

  /**
   * The fragment observes this LiveData for updates, and uses getSimulates only for the one
   * synchronous read in populateAdvertisers.
   */
  public LiveData<List<SimulatedAdvertisement>> getSimulatesLiveData() {
    return repository.getBroadcasts();
  }

  public List<SimulatedAdvertisement> getSimulates() {
    return repository.getBroadcastList();
  }

  public boolean shouldShowShowcase() {
    return tutorialSettings.isBroadcastTutEnabled();
  }
}
