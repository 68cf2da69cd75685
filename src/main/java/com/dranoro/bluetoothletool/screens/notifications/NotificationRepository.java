/*
 * Sits between the notification screens and NotificationModelDao. All reads come from the one
 * LiveData captured from observeAll in the constructor. insertNotification and deleteNotification
 * each start a new anonymous BaseRepository task whose runInBackground makes the single DAO call
 * for the given notification.
 */
package com.dranoro.bluetoothletool.screens.notifications;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.util.Log;

import com.dranoro.bluetoothletool.base.BaseRepository;
import com.dranoro.bluetoothletool.data.local.notification.NotificationEntity;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;

import java.util.List;

/**
 * Exposes the notification table as LiveData and runs inserts and deletes on background tasks from
 * the base class.
 */
public class NotificationRepository extends BaseRepository<NotificationEntity, NotificationModelDao> {
    private final String tag = this.getClass().getSimpleName();
    /**
     * The DAO handed in at construction; the tasks call insert and delete on it.
     */
    NotificationModelDao repository;

    public NotificationRepository(NotificationModelDao repository) {
        this.repository = repository;
        // The LiveData is taken once at construction, so every call to getNotifications returns
        // this same instance.
        data = repository.observeAll();
    }

    public LiveData<List<NotificationEntity>> getNotifications(){
        Log.d(tag, "getAll: notifications live data null " + (data == null));
        return data;
    }

    /**
     * StaticFieldLeak is suppressed because the anonymous task subclass holds a reference to this
     * repository.
     */
    @SuppressLint("StaticFieldLeak")
    public void insertNotification(NotificationEntity notification) {
        new InsertTask(repository){
            @Override
            protected Void runInBackground(NotificationEntity... params) {
                // Only the first vararg is written; execute is always given exactly one
                // notification.
                repository.insert(params[0]);
                return null;
            }
        }.execute(notification);
    }



    @SuppressLint("StaticFieldLeak")
    public void deleteNotification(NotificationEntity notification) {
        Log.d(tag, "onDeleteClicked: delete clicked " + notification.getAddress());
        new DeleteTask(repository){
            @Override
            protected Void runInBackground(NotificationEntity... params) {
                // Deletes the notification captured from the method argument, the same object
                // passed to execute.
                repository.delete(notification);
                return null;
            }
        }.execute(notification);
    }
}
