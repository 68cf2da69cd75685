/*
 * Reads and writes the NotificationModel table, whose rows map to NotificationEntity through five
 * string columns, with deletes and updates keyed by adress. Writes go through prebuilt statement
 * adapters, each wrapped in a transaction that commits only when the write returns without
 * throwing. findAll queries once and returns a snapshot list. observeAll returns LiveData that
 * reruns the same query whenever Room's invalidation tracker reports a change to the table, so
 * inserts and deletes made through this database reach its observers.
 */
package com.dranoro.bluetoothletool.data.local.notification;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NotificationModelDaoImpl implements NotificationModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNotificationEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotificationEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotificationEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationModelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds adress, deviceName, name, description and type to slots 1 to 5 in column order; a row
    // conflicting on a unique key is replaced, and null fields become SQL NULL.
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NotificationModel`(`adress`,`deviceName`,`name`,`description`,`type`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        if (value.adress == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.adress);
        }
        if (value.deviceName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceName);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
      }
    };
    // Only adress is bound, so two entities with the same adress delete the same row regardless of
    // their other fields.
    this.__deletionAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NotificationModel` WHERE `adress` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        if (value.adress == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.adress);
        }
      }
    };
    // adress fills slot 1 as the new value and slot 6 as the WHERE key, so an update keeps a row's
    // adress and rewrites its other four columns.
    this.__updateAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `NotificationModel` SET `adress` = ?,`deviceName` = ?,`name` = ?,`description` = ?,`type` = ? WHERE `adress` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        if (value.adress == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.adress);
        }
        if (value.deviceName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceName);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.adress == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.adress);
        }
      }
    };
    // Shared statement that empties the whole table; SharedSQLiteStatement lets the compiled
    // DELETE be reused across calls instead of rebuilt.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM NotificationModel";
        return query;
      }
    };
  }

  @Override
  public long insert(NotificationEntity entity) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationEntity.insertAndReturnId(entity);
      // Skipped if the insert throws, in which case endTransaction in finally rolls the insert
      // back; otherwise the returned row id is kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NotificationEntity> findAll() {
    final String _sql = "SELECT * FROM NotificationModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each index is looked up once before the loop; a missing column throws here rather than
      // yielding nulls.
      final int _cursorIndexOfAdress = _cursor.getColumnIndexOrThrow("adress");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // The list is sized from getCount; with no rows the loop never runs and an empty list comes
      // back.
      final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntity _item;
        final String _tmpAdress;
        _tmpAdress = _cursor.getString(_cursorIndexOfAdress);
        final String _tmpDeviceName;
        _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item = new NotificationEntity(_tmpAdress,_tmpDeviceName,_tmpName,_tmpDescription,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotificationEntity>> observeAll() {
    final String _sql = "SELECT * FROM NotificationModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike findAll, the query is not run here; it runs each time compute() is called.
    return new ComputableLiveData<List<NotificationEntity>>() {
      // Created lazily inside compute and kept in this field, so the same observer object stays
      // registered for the life of this LiveData.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NotificationEntity> compute() {
        // The null check makes the observer get built and passed to addWeakObserver only once, on the
        // first run of compute().
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("NotificationModel") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate tells ComputableLiveData to run compute again on its background
              // executor, while it has active observers, and post the fresh list. For example, an
              // insert into NotificationModel here leads to one new list being emitted.
              invalidate();
            }
          };
          // The tracker holds only a weak reference, so the observer does not keep this LiveData
          // reachable once callers drop it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same acquired statement runs on every compute; with no arguments, nothing needs
        // re-binding between runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAdress = _cursor.getColumnIndexOrThrow("adress");
          final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationEntity _item;
            final String _tmpAdress;
            _tmpAdress = _cursor.getString(_cursorIndexOfAdress);
            final String _tmpDeviceName;
            _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new NotificationEntity(_tmpAdress,_tmpDeviceName,_tmpName,_tmpDescription,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays acquired because later compute
          // calls reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this object is garbage collected, because
      // compute may run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void delete(NotificationEntity model) {
    // handle binds adress into DELETE ... WHERE adress = ?; a null or unmatched adress deletes
    // nothing and raises no error, and the affected-row count is not returned.
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
