/*
 * Maps DeviceType objects to and from the DeviceType table of the RoomDatabase given at
 * construction. Prebuilt adapters bind an object's fields to statement slots. Each write runs in
 * its own transaction, which is rolled back if the write throws. findById acquires a pooled query
 * per call, turns at most one cursor row into a DeviceType, and closes the cursor and releases the
 * query whatever happens.
 */
package com.dranoro.bluetoothletool.data.local.devicetype;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;

public class DeviceTypeDaoImpl implements DeviceTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDeviceType;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDeviceType;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceType;

  public DeviceTypeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row that clashes with an existing one on a unique key replace it
    // instead of failing; null fields bind as SQL NULL.
    this.__insertionAdapterOfDeviceType = new EntityInsertionAdapter<DeviceType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeviceType`(`id`,`category`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceType value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.category == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.category);
        }
      }
    };
    this.__deletionAdapterOfDeviceType = new EntityDeletionOrUpdateAdapter<DeviceType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DeviceType` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceType value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // Slot 3 is the WHERE key and is bound from the same id as slot 1, so this update rewrites
    // category in place without moving a row to another id.
    this.__updateAdapterOfDeviceType = new EntityDeletionOrUpdateAdapter<DeviceType>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DeviceType` SET `id` = ?,`category` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceType value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.category == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.category);
        }
        if (value.id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.id);
        }
      }
    };
  }

  @Override
  public long insert(DeviceType deviceModel) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDeviceType.insertAndReturnId(deviceModel);
      // This is reached only if the insert did not throw; endTransaction in finally then commits,
      // or rolls back when this step was skipped.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DeviceType findById(String id) {
    // LIKE treats % and _ in id as wildcards and ignores ASCII case; LIMIT 1 keeps only the first
    // match.
    final String _sql = "SELECT * FROM DeviceType WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id LIKE NULL is never true, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final DeviceType _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        _result = new DeviceType(_tmpId,_tmpCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the acquired query goes back to
      // RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(ArrayList<DeviceType> deviceModels) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if any row's insert throws, none of the batch is
      // kept.
      __insertionAdapterOfDeviceType.insert(deviceModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
