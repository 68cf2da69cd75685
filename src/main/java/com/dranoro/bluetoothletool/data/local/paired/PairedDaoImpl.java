/*
 * Implements PairedDao with Room classes over the Paired table, whose columns adress, name,
 * last_seen and location map to the four string fields of PairedDevice. The constructor builds the
 * statement adapters once per database. Insert, update and delete each run their adapter inside a
 * transaction. The two plain queries take a pooled RoomSQLiteQuery, read rows through a Cursor by
 * column index, and release both afterwards. getAllLive keeps its statement for the LiveData's
 * lifetime and runs the query again whenever the invalidation tracker reports a change to Paired.
 */
package com.dranoro.bluetoothletool.data.local.paired;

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

@SuppressWarnings("unchecked")
public class PairedDaoImpl implements PairedDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PairedDevice> __insertionAdapterOfPairedDevice;

  private final EntityDeletionOrUpdateAdapter<PairedDevice> __deletionAdapterOfPairedDevice;

  private final EntityDeletionOrUpdateAdapter<PairedDevice> __updateAdapterOfPairedDevice;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PairedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that a row conflicting with a key or unique constraint is replaced
    // instead of failing the insert.
    this.__insertionAdapterOfPairedDevice = new EntityInsertionAdapter<PairedDevice>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Paired`(`adress`,`name`,`last_seen`,`location`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairedDevice value) {
        // Each field is bound at its column's position. A null field goes through bindNull because
        // bindString does not accept null.
        if (value.address == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.address);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.lastSeen == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastSeen);
        }
        if (value.location == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.location);
        }
      }
    };
    // Deletes by the adress column alone, so the passed object's other fields play no part.
    this.__deletionAdapterOfPairedDevice = new EntityDeletionOrUpdateAdapter<PairedDevice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Paired` WHERE `adress` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairedDevice value) {
        if (value.address == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.address);
        }
      }
    };
    this.__updateAdapterOfPairedDevice = new EntityDeletionOrUpdateAdapter<PairedDevice>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict and undoes its changes.
        return "UPDATE OR ABORT `Paired` SET `adress` = ?,`name` = ?,`last_seen` = ?,`location` = ? WHERE `adress` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairedDevice value) {
        if (value.address == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.address);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.lastSeen == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lastSeen);
        }
        if (value.location == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.location);
        }
        // Position 5 is the WHERE value and reuses the object's own address, so an update cannot
        // move a row to a new address. For example, a device with address "AA" only rewrites the
        // row whose adress is "AA", and changes nothing if that row is absent.
        if (value.address == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.address);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Paired";
        return _query;
      }
    };
  }

  @Override
  public long insert(PairedDevice pairedDevice) {
    // Returns the row id from insertAndReturnId. setTransactionSuccessful must run before
    // endTransaction, or endTransaction rolls the insert back. An exception in the adapter skips
    // that call and so also rolls back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPairedDevice.insertAndReturnId(pairedDevice);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PairedDevice findByAddress(String address) {
    // LIKE makes the match case-insensitive for ASCII letters and treats any % or _ in the
    // argument as a wildcard. LIMIT 1 keeps only the first matching row. A null address binds
    // NULL, which matches no row, so the method returns null.
    final String _sql = "SELECT * FROM Paired WHERE adress LIKE ? LIMIT 1";
    // The pooled query has one argument slot. It goes back to the pool through release in the
    // finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails at once if a column is missing from the result, instead of
      // reading from a wrong index.
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("adress");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("last_seen");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final PairedDevice _result;
      // moveToFirst is false on an empty result, so no match gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLastSeen;
        _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _result = new PairedDevice(_tmpAddress,_tmpName,_tmpLastSeen,_tmpLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PairedDevice> getAll() {
    final String _sql = "SELECT * FROM Paired";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("adress");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("last_seen");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      // The list is sized from the row count. An empty table yields an empty list, never null.
      final List<PairedDevice> _result = new ArrayList<PairedDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PairedDevice _item;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLastSeen;
        _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        _item = new PairedDevice(_tmpAddress,_tmpName,_tmpLastSeen,_tmpLocation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PairedDevice>> getAllLive() {
    final String _sql = "SELECT * FROM Paired";
    // Acquired once and reused by every compute, so it is not released after each query. It is
    // released in finalize, when the ComputableLiveData is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<PairedDevice>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PairedDevice> compute() {
        // The observer is created and registered only on the first compute. addWeakObserver holds
        // it weakly, so the _observer field is what keeps it reachable. Its invalidate() call
        // makes compute run again and produce fresh rows.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Paired") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("adress");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("last_seen");
          final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
          final List<PairedDevice> _result = new ArrayList<PairedDevice>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PairedDevice _item;
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpLastSeen;
            _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            _item = new PairedDevice(_tmpAddress,_tmpName,_tmpLastSeen,_tmpLocation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next compute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void update(PairedDevice pairedDevice) {
    // Same transaction pattern as insert; handle runs the UPDATE for this one object.
    __db.beginTransaction();
    try {
      __updateAdapterOfPairedDevice.handle(pairedDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PairedDevice pairedDevice) {
    // Same transaction pattern; handle deletes the row whose adress equals this object's address.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPairedDevice.handle(pairedDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
