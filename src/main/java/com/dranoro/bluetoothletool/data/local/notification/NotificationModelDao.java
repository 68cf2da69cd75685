/*
 * Contract over the NotificationModel table: insert, delete, read all rows once, or observe them
 * as refreshing LiveData.
 */
package com.dranoro.bluetoothletool.data.local.notification;

import android.arch.lifecycle.LiveData;

import java.util.List;

public interface NotificationModelDao {

    long insert(NotificationEntity entity);


    List<NotificationEntity> findAll();

    LiveData<List<NotificationEntity>> observeAll();

    void delete(NotificationEntity model);
}
