package com.dranoro.bluetoothletool.screens.broadcast;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Service that keeps the broadcasts going. The static running flag is true from onCreate until
 * onDestroy.
 */
public class AdvertiserService extends Service {

  private ArrayList<BroadcastAdvertiser> advertisers = new ArrayList<>();

  /**
   * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
   */
  private long timeoutMillis = TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES);
  public static boolean running;

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    running = true;
    super.onCreate();
  }

  @Override public void onDestroy() {
    running = false;

    for (int i = 0; i < advertisers.size(); i++) {
      advertisers.get(i).stopAdvertising();
    }

    stopForeground(true);
    stopSelf();
    super.onDestroy();
  }

  /**
   * Each start replaces the list with the intent's "advertisers" extra, and stops the entries of
   * the old list that the new one leaves out. A sticky restart brings a null intent and an empty
   * list. Only entries without an advertiser get the system LE advertiser and are started; entries
   * that already have one are left unchanged.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    ArrayList<BroadcastAdvertiser> previous = advertisers;
    advertisers = intent == null ? new ArrayList<>()
        : intent.getParcelableArrayListExtra("advertisers");
    for (int i = 0; i < previous.size(); i++) {
      if (!advertisers.contains(previous.get(i))) {
        previous.get(i).stopAdvertising();
      }
    }
    for (int i = 0; i < advertisers.size(); i++) {
      if (advertisers.get(i).getAdvertiser() == null) {
        BluetoothManager bluetoothManager =
            (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        advertisers.get(i)
            .updateAdvertiser(bluetoothManager.getAdapter().getBluetoothLeAdvertiser());
        advertisers.get(i).startAdvertising();
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
