package com.dranoro.bluetoothletool.data.local.a;

import android.arch.b.b.d_2;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class SimulateDaoImpl implements SimulateDao {
  private final f __db;

  private final android.arch.b.b.c_2 __insertionAdapterOfSimulatedAdvertisement;

  private final android.arch.b.b.b_2 __deletionAdapterOfSimulatedAdvertisement;

  private final android.arch.b.b.b_2 __updateAdapterOfSimulatedAdvertisement;

  private final j __preparedStmtOfDeleteAll;

  public SimulateDaoImpl(f __db) {
    this.__db = __db;
    this.__insertionAdapterOfSimulatedAdvertisement = new android.arch.b.b.c_2<SimulatedAdvertisement>(__db) {
      @Override
      public String a() {
        // nullif turns a key of 0 into NULL, so an object that has never been stored does not
        // write a literal 0 key. INSERT OR REPLACE replaces any row that conflicts with the new
        // row instead of failing.
        return "INSERT OR REPLACE INTO `Simulate`(`primaryKey`,`service_uuid`,`name`,`tx_power`,`is_connectable`,`advertise_mode`,`timeout`,`include_name`,`include_tx_power`,`manufacturer_id`,`manufacturer_data`,`service_data_uuid`,`service_data`,`is_turned_on`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, SimulatedAdvertisement value) {
        // Positions 1 to 14 follow the column list in the INSERT above. Swapping two of these
        // lines stores values in the wrong columns.
        stmt.a(1, value.getPrimaryKey());
        // A null string takes the one-argument branch, so the two-argument call never receives
        // null.
        if (value.getServiceUuid() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getServiceUuid());
        }
        if (value.getName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getName());
        }
        stmt.a(4, value.getTxPower());
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers in getAll and observeAll treat any nonzero
        // value as true.
        _tmp = value.connectable ? 1 : 0;
        stmt.a(5, _tmp);
        stmt.a(6, value.getAdvertiseMode());
        stmt.a(7, value.timeout);
        final int _tmp_1;
        _tmp_1 = value.includeName ? 1 : 0;
        stmt.a(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.includeTxPower ? 1 : 0;
        stmt.a(9, _tmp_2);
        stmt.a(10, value.getManufacturerId());
        if (value.getManufacturerData() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getManufacturerData());
        }
        if (value.getServiceDataUuid() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getServiceDataUuid());
        }
        if (value.serviceData == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.serviceData);
        }
        final int _tmp_3;
        _tmp_3 = value.turnedOn ? 1 : 0;
        stmt.a(14, _tmp_3);
      }
    };
    this.__deletionAdapterOfSimulatedAdvertisement = new android.arch.b.b.b_2<SimulatedAdvertisement>(__db) {
      @Override
      public String a() {
        // Only the key is bound, so an object whose other fields changed since loading still
        // deletes its row.
        return "DELETE FROM `Simulate` WHERE `primaryKey` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, SimulatedAdvertisement value) {
        stmt.a(1, value.getPrimaryKey());
      }
    };
    this.__updateAdapterOfSimulatedAdvertisement = new android.arch.b.b.b_2<SimulatedAdvertisement>(__db) {
      @Override
      public String a() {
        return "UPDATE OR ABORT `Simulate` SET `primaryKey` = ?,`service_uuid` = ?,`name` = ?,`tx_power` = ?,`is_connectable` = ?,`advertise_mode` = ?,`timeout` = ?,`include_name` = ?,`include_tx_power` = ?,`manufacturer_id` = ?,`manufacturer_data` = ?,`service_data_uuid` = ?,`service_data` = ?,`is_turned_on` = ? WHERE `primaryKey` = ?";
      }

      @Override
      public void a(android.arch.b.a.f stmt, SimulatedAdvertisement value) {
        stmt.a(1, value.getPrimaryKey());
        if (value.getServiceUuid() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getServiceUuid());
        }
        if (value.getName() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getName());
        }
        stmt.a(4, value.getTxPower());
        final int _tmp;
        _tmp = value.connectable ? 1 : 0;
        stmt.a(5, _tmp);
        stmt.a(6, value.getAdvertiseMode());
        stmt.a(7, value.timeout);
        final int _tmp_1;
        _tmp_1 = value.includeName ? 1 : 0;
        stmt.a(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.includeTxPower ? 1 : 0;
        stmt.a(9, _tmp_2);
        stmt.a(10, value.getManufacturerId());
        if (value.getManufacturerData() == null) {
          stmt.a(11);
        } else {
          stmt.a(11, value.getManufacturerData());
        }
        if (value.getServiceDataUuid() == null) {
          stmt.a(12);
        } else {
          stmt.a(12, value.getServiceDataUuid());
        }
        if (value.serviceData == null) {
          stmt.a(13);
        } else {
          stmt.a(13, value.serviceData);
        }
        final int _tmp_3;
        _tmp_3 = value.turnedOn ? 1 : 0;
        stmt.a(14, _tmp_3);
        stmt.a(15, value.getPrimaryKey());
      }
    };
    this.__preparedStmtOfDeleteAll = new j(__db) {
      @Override
      public String a() {
        // There is no WHERE clause, so every row is removed.
        return "DELETE FROM Simulate";
      }
    };
  }

  @Override
  public long insert(SimulatedAdvertisement advertiseData) {
    // __db.h() is reached only when the adapter call returns normally. __db.g() runs in finally on
    // every path, including when the insert throws.
    __db.f();
    try {
      long _result = __insertionAdapterOfSimulatedAdvertisement.a(advertiseData);
      __db.h();
      return _result;
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(SimulatedAdvertisement advertiseData) {
    // Same order as insert: h() runs only after a delete without errors, and g() runs on every
    // path.
    __db.f();
    try {
      __deletionAdapterOfSimulatedAdvertisement.a(advertiseData);
      __db.h();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    // _stmt is taken before the try and passed back in finally after __db.g(). This happens even
    // when the delete throws.
    final android.arch.b.a.f _stmt = __preparedStmtOfDeleteAll.c();
    __db.f();
    try {
      _stmt.a();
      __db.h();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public List<SimulatedAdvertisement> getAll() {
    // Runs synchronously and reads the whole table at once.
    final String _sql = "SELECT * FROM Simulate";
    final i _statement = i.a(_sql, 0);
    final Cursor _cursor = __db.a(_statement);
    try {
      // Indices are looked up once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, so a renamed column fails here instead of
      // reading the wrong value.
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
      // Sized from the row count. An empty table gives an empty list, never null.
      final List<SimulatedAdvertisement> _result = new ArrayList<SimulatedAdvertisement>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SimulatedAdvertisement _item;
        final long _tmpPrimaryKey;
        _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfPrimaryKey);
        final String _tmpServiceUuid;
        // getString returns null for a NULL text value. That null then goes into the object
        // unchanged.
        _tmpServiceUuid = _cursor.getString(_cursorIndexOfServiceUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpTxPower;
        _tmpTxPower = _cursor.getInt(_cursorIndexOfTxPower);
        final boolean _tmpConnectable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfConnectable);
        // Any nonzero stored value reads as true, not only 1.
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
      // The cursor is closed and _statement.b() is called in finally. Both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.b();
    }
  }

  @Override
  public LiveData<List<SimulatedAdvertisement>> observeAll() {
    final String _sql = "SELECT * FROM Simulate";
    final i _statement = i.a(_sql, 0);
    return new android.arch.lifecycle.b_2<List<SimulatedAdvertisement>>() {
      private d_2.b_2 _observer;

      @Override
      protected List<SimulatedAdvertisement> c() {
        // The observer is built and registered only on the first c() call. Later calls reuse it
        // and only run the query again.
        if (_observer == null) {
          // This table name must match the table in the query. Otherwise changes to the rows being
          // read would not reach this observer.
          _observer = new d_2.b_2("Simulate") {
            @Override
            public void a(Set<String> tables) {
              b();
            }
          };
          __db.i().b(_observer);
        }
        // _statement is shared by every c() call, so only the cursor is closed here.
        // _statement.b() is called only in finalize.
        final Cursor _cursor = __db.a(_statement);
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
          // Same mapping as getAll. A column or conversion changed there must be changed here too.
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
        _statement.b();
      }
    }.a();
  }
}
