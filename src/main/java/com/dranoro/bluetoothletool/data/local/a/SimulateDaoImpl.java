/*
 * Implements SimulateDao on a Room RoomDatabase by mapping SimulatedAdvertisement objects to rows
 * of the Simulate table. The constructor builds the insert, delete and update adapters and the
 * delete-all statement once, and the DAO methods reuse them. Each write method runs one statement
 * inside a transaction it opens and closes itself. getAll reads the rows once into a list.
 * observeAll returns LiveData that runs the same query again whenever the database's invalidation
 * tracker reports a change to Simulate. The fourteen columns keep one order across the SQL column
 * lists, the bind indices and the entity's constructor arguments, so changing one means changing
 * all of them.
 */
package com.dranoro.bluetoothletool.data.local.a;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class SimulateDaoImpl implements SimulateDao {
  /**
   * The database that every statement and query here runs against; its transactions and its
   * invalidation tracker are shared by all methods of this class.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused on every insert call, so the INSERT text is built
   * only once per DAO instance.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfSimulatedAdvertisement;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __deletionAdapterOfSimulatedAdvertisement;

  private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __updateAdapterOfSimulatedAdvertisement;

  /**
   * One compiled DELETE statement shared across deleteAll calls; each acquire must be matched by a
   * release so that the statement can be used again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SimulateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter turns a SimulatedAdvertisement into the parameters of the INSERT
    // below; bind fills placeholders 1 to 14 in the same order as the column list in createQuery.
    this.__insertionAdapterOfSimulatedAdvertisement = new android.arch.persistence.room.EntityInsertionAdapter<SimulatedAdvertisement>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of a key of 0, so an object with key 0 is stored
        // without an explicit key; OR REPLACE means an object whose key matches an existing row,
        // say 5, replaces row 5 instead of failing.
        return "INSERT OR REPLACE INTO `Simulate`(`primaryKey`,`service_uuid`,`name`,`tx_power`,`is_connectable`,`advertise_mode`,`timeout`,`include_name`,`include_tx_power`,`manufacturer_id`,`manufacturer_data`,`service_data_uuid`,`service_data`,`is_turned_on`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, SimulatedAdvertisement value) {
        // The key goes to placeholder 1, which is the one wrapped in nullif, so a key of 0 here
        // becomes NULL in the row.
        stmt.bindLong(1, value.getPrimaryKey());
        // Each nullable String is tested first and written with bindNull, so a null field is
        // stored as SQL NULL and getAll reads it back as null.
        if (value.getServiceUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getTxPower());
        final int _tmp;
        // Booleans are stored as the integers 1 and 0; the read methods turn any nonzero value
        // back into true.
        _tmp = value.connectable ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getAdvertiseMode());
        // timeout has no getter and is read straight from the public field; the value is the same
        // either way.
        stmt.bindLong(7, value.timeout);
        final int _tmp_1;
        _tmp_1 = value.includeName ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.includeTxPower ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getManufacturerId());
        if (value.getManufacturerData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getManufacturerData());
        }
        if (value.getServiceDataUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServiceDataUuid());
        }
        // serviceData is also read from the field directly, and like the other Strings it becomes
        // NULL when it is null.
        if (value.serviceData == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.serviceData);
        }
        final int _tmp_3;
        _tmp_3 = value.turnedOn ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
      }
    };
    // Deletes by key only: bind sets just the primary key, so the other fields of the argument are
    // ignored, and a key that matches no row deletes nothing without an error.
    this.__deletionAdapterOfSimulatedAdvertisement = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<SimulatedAdvertisement>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Simulate` WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, SimulatedAdvertisement value) {
        stmt.bindLong(1, value.getPrimaryKey());
      }
    };
    // The update adapter binds fifteen parameters: fourteen for the SET list and the key again for
    // the WHERE clause. OR ABORT makes a constraint conflict fail the statement rather than
    // replace a row.
    this.__updateAdapterOfSimulatedAdvertisement = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<SimulatedAdvertisement>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Simulate` SET `primaryKey` = ?,`service_uuid` = ?,`name` = ?,`tx_power` = ?,`is_connectable` = ?,`advertise_mode` = ?,`timeout` = ?,`include_name` = ?,`include_tx_power` = ?,`manufacturer_id` = ?,`manufacturer_data` = ?,`service_data_uuid` = ?,`service_data` = ?,`is_turned_on` = ? WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, SimulatedAdvertisement value) {
        stmt.bindLong(1, value.getPrimaryKey());
        if (value.getServiceUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServiceUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getTxPower());
        final int _tmp;
        _tmp = value.connectable ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getAdvertiseMode());
        stmt.bindLong(7, value.timeout);
        final int _tmp_1;
        _tmp_1 = value.includeName ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.includeTxPower ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        stmt.bindLong(10, value.getManufacturerId());
        if (value.getManufacturerData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getManufacturerData());
        }
        if (value.getServiceDataUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServiceDataUuid());
        }
        if (value.serviceData == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.serviceData);
        }
        final int _tmp_3;
        _tmp_3 = value.turnedOn ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        // Placeholder 15 selects the row to change; since placeholders 1 and 15 both take the same
        // key, the row keeps its key.
        stmt.bindLong(15, value.getPrimaryKey());
      }
    };
    // A statement with no parameters that empties the table; it is shared, so deleteAll must
    // acquire it and release it around each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Simulate";
      }
    };
  }

  @Override
  public long insert(SimulatedAdvertisement advertiseData) {
    // __db.setTransactionSuccessful() is reached only when the adapter call returns normally.
    // __db.endTransaction() runs in finally on every path, including when the insert throws.
    __db.beginTransaction();
    try {
      // insertAndReturnId gives back the row id of the row that was written; with key 0 that is
      // the id the database assigned, which a caller can store into primaryKey.
      long _result = __insertionAdapterOfSimulatedAdvertisement.insertAndReturnId(advertiseData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SimulatedAdvertisement advertiseData) {
    // Same order as insert: setTransactionSuccessful() runs only after a delete without errors,
    // and endTransaction() runs on every path.
    __db.beginTransaction();
    try {
      // handle runs the keyed DELETE; the row count it produces is not returned to the caller.
      __deletionAdapterOfSimulatedAdvertisement.handle(advertiseData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // _stmt is taken before the try and passed back in finally after __db.endTransaction(). This happens even
    // when the delete throws.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of Simulate; on an empty table it simply affects zero rows, and the
      // count it returns is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SimulatedAdvertisement> getAll() {
    final String _sql = "SELECT * FROM Simulate";
    // The 0 is the number of bind arguments; the query object comes from a shared pool and must be
    // given back with release once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the row loop; getColumnIndexOrThrow
      // throws if a column is missing, for example after a column is renamed in the table but not
      // here.
      final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("primaryKey");
      final int _cursorIndexOfServiceUuid = _cursor.getColumnIndexOrThrow("service_uuid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("tx_power");
      final int _cursorIndexOfConnectable = _cursor.getColumnIndexOrThrow("is_connectable");
      final int _cursorIndexOfAdvertiseMode = _cursor.getColumnIndexOrThrow("advertise_mode");
      final int _cursorIndexOfTimeout = _cursor.getColumnIndexOrThrow("timeout");
      final int _cursorIndexOfIncludeName = _cursor.getColumnIndexOrThrow("include_name");
      final int _cursorIndexOfIncludeTxPower = _cursor.getColumnIndexOrThrow("include_tx_power");
      final int _cursorIndexOfManufacturerId = _cursor.getColumnIndexOrThrow("manufacturer_id");
      final int _cursorIndexOfManufacturerData = _cursor.getColumnIndexOrThrow("manufacturer_data");
      final int _cursorIndexOfServiceDataUuid = _cursor.getColumnIndexOrThrow("service_data_uuid");
      final int _cursorIndexOfServiceData = _cursor.getColumnIndexOrThrow("service_data");
      final int _cursorIndexOfTurnedOn = _cursor.getColumnIndexOrThrow("is_turned_on");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<SimulatedAdvertisement> _result = new ArrayList<SimulatedAdvertisement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SimulatedAdvertisement _item;
        final long _tmpPrimaryKey;
        _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfPrimaryKey);
        final String _tmpServiceUuid;
        _tmpServiceUuid = _cursor.getString(_cursorIndexOfServiceUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpTxPower;
        _tmpTxPower = _cursor.getInt(_cursorIndexOfTxPower);
        final boolean _tmpConnectable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConnectable);
        // Any nonzero integer counts as true, so a stored 1 reads back as true and 0 as false.
        _tmpConnectable = _tmp != 0;
        final int _tmpAdvertiseMode;
        _tmpAdvertiseMode = _cursor.getInt(_cursorIndexOfAdvertiseMode);
        final int _tmpTimeout;
        _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
        final boolean _tmpIncludeName;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIncludeName);
        _tmpIncludeName = _tmp_1 != 0;
        final boolean _tmpIncludeTxPower;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIncludeTxPower);
        _tmpIncludeTxPower = _tmp_2 != 0;
        final int _tmpManufacturerId;
        _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
        final String _tmpManufacturerData;
        _tmpManufacturerData = _cursor.getString(_cursorIndexOfManufacturerData);
        final String _tmpServiceDataUuid;
        _tmpServiceDataUuid = _cursor.getString(_cursorIndexOfServiceDataUuid);
        final String _tmpServiceData;
        _tmpServiceData = _cursor.getString(_cursorIndexOfServiceData);
        final boolean _tmpTurnedOn;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfTurnedOn);
        _tmpTurnedOn = _tmp_3 != 0;
        // The arguments follow the same field order as the constructor of SimulatedAdvertisement;
        // swapping two of the int or String columns here would compile but would put values into
        // the wrong fields.
        _item = new SimulatedAdvertisement(_tmpPrimaryKey,_tmpServiceUuid,_tmpName,_tmpTxPower,_tmpConnectable,_tmpAdvertiseMode,_tmpTimeout,_tmpIncludeName,_tmpIncludeTxPower,_tmpManufacturerId,_tmpManufacturerData,_tmpServiceDataUuid,_tmpServiceData,_tmpTurnedOn);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and _statement.release() is called in finally. Both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SimulatedAdvertisement>> observeAll() {
    final String _sql = "SELECT * FROM Simulate";
    // This pooled query is created once per observeAll call and then used by every recompute of
    // the returned LiveData, not only the first one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute when its LiveData becomes active and again after each
    // invalidate; getLiveData hands out the LiveData that receives each computed list.
    return new android.arch.lifecycle.ComputableLiveData<List<SimulatedAdvertisement>>() {
      // Kept in a field because addWeakObserver keeps only a weak reference; without this strong
      // reference the observer could be garbage collected and the LiveData would stop updating.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SimulatedAdvertisement> compute() {
        // The observer is built and registered only on the first compute() call. Later calls reuse it
        // and only run the query again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Simulate") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any write to Simulate, including those from insert, delete and deleteAll, ends up
              // here and causes compute to run the query again and publish a fresh list.
              invalidate();
            }
          };
          // The registration is weak, so the tracker does not keep this LiveData alive once
          // nothing else refers to it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // _statement is shared by every compute() call, so only the cursor is closed here.
        // _statement.release() is called only in finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPrimaryKey = _cursor.getColumnIndexOrThrow("primaryKey");
          final int _cursorIndexOfServiceUuid = _cursor.getColumnIndexOrThrow("service_uuid");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfTxPower = _cursor.getColumnIndexOrThrow("tx_power");
          final int _cursorIndexOfConnectable = _cursor.getColumnIndexOrThrow("is_connectable");
          final int _cursorIndexOfAdvertiseMode = _cursor.getColumnIndexOrThrow("advertise_mode");
          final int _cursorIndexOfTimeout = _cursor.getColumnIndexOrThrow("timeout");
          final int _cursorIndexOfIncludeName = _cursor.getColumnIndexOrThrow("include_name");
          final int _cursorIndexOfIncludeTxPower = _cursor.getColumnIndexOrThrow("include_tx_power");
          final int _cursorIndexOfManufacturerId = _cursor.getColumnIndexOrThrow("manufacturer_id");
          final int _cursorIndexOfManufacturerData = _cursor.getColumnIndexOrThrow("manufacturer_data");
          final int _cursorIndexOfServiceDataUuid = _cursor.getColumnIndexOrThrow("service_data_uuid");
          final int _cursorIndexOfServiceData = _cursor.getColumnIndexOrThrow("service_data");
          final int _cursorIndexOfTurnedOn = _cursor.getColumnIndexOrThrow("is_turned_on");
          // Maps rows exactly as getAll does, building a new list and new objects on each
          // recompute.
          final List<SimulatedAdvertisement> _result = new ArrayList<SimulatedAdvertisement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SimulatedAdvertisement _item;
            final long _tmpPrimaryKey;
            _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfPrimaryKey);
            final String _tmpServiceUuid;
            _tmpServiceUuid = _cursor.getString(_cursorIndexOfServiceUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpTxPower;
            _tmpTxPower = _cursor.getInt(_cursorIndexOfTxPower);
            final boolean _tmpConnectable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfConnectable);
            _tmpConnectable = _tmp != 0;
            final int _tmpAdvertiseMode;
            _tmpAdvertiseMode = _cursor.getInt(_cursorIndexOfAdvertiseMode);
            final int _tmpTimeout;
            _tmpTimeout = _cursor.getInt(_cursorIndexOfTimeout);
            final boolean _tmpIncludeName;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIncludeName);
            _tmpIncludeName = _tmp_1 != 0;
            final boolean _tmpIncludeTxPower;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncludeTxPower);
            _tmpIncludeTxPower = _tmp_2 != 0;
            final int _tmpManufacturerId;
            _tmpManufacturerId = _cursor.getInt(_cursorIndexOfManufacturerId);
            final String _tmpManufacturerData;
            _tmpManufacturerData = _cursor.getString(_cursorIndexOfManufacturerData);
            final String _tmpServiceDataUuid;
            _tmpServiceDataUuid = _cursor.getString(_cursorIndexOfServiceDataUuid);
            final String _tmpServiceData;
            _tmpServiceData = _cursor.getString(_cursorIndexOfServiceData);
            final boolean _tmpTurnedOn;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfTurnedOn);
            _tmpTurnedOn = _tmp_3 != 0;
            _item = new SimulatedAdvertisement(_tmpPrimaryKey,_tmpServiceUuid,_tmpName,_tmpTxPower,_tmpConnectable,_tmpAdvertiseMode,_tmpTimeout,_tmpIncludeName,_tmpIncludeTxPower,_tmpManufacturerId,_tmpManufacturerData,_tmpServiceDataUuid,_tmpServiceData,_tmpTurnedOn);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled query back when this object is finalized; when that happens depends on
        // the garbage collector.
        _statement.release();
      }
    }.getLiveData();
  }
}
