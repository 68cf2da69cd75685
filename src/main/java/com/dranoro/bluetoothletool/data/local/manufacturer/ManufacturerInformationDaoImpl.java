/*
 * Reads and writes the ManufacturerInformation table of the RoomDatabase passed to the
 * constructor. Writes bind an object's id and name through a prebuilt insertion adapter inside a
 * transaction, which commits only if the insert returns normally. Reads acquire a pooled
 * RoomSQLiteQuery, walk the resulting cursor and build ManufacturerInformation objects from the id
 * and name columns. A finally block then closes the cursor and releases the query. findById yields
 * a single object or null, and findAll yields a list that is never null.
 */
package com.dranoro.bluetoothletool.data.local.manufacturer;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ManufacturerInformationDaoImpl implements ManufacturerInformationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfManufacturerInformation;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfManufacturerInformation;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfManufacturerInformation;

  public ManufacturerInformationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Rows that conflict on a unique key are replaced rather than rejected, and a null id or name
    // is stored as SQL NULL.
    this.__insertionAdapterOfManufacturerInformation = new EntityInsertionAdapter<ManufacturerInformation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ManufacturerInformation`(`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ManufacturerInformation value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
      }
    };
    this.__deletionAdapterOfManufacturerInformation = new EntityDeletionOrUpdateAdapter<ManufacturerInformation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ManufacturerInformation` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ManufacturerInformation value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // The id is bound twice: once as the new value in slot 1 and once as the WHERE key in slot 3,
    // so only name can actually change. UPDATE OR ABORT stops the statement with an error on a
    // constraint violation.
    this.__updateAdapterOfManufacturerInformation = new EntityDeletionOrUpdateAdapter<ManufacturerInformation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ManufacturerInformation` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ManufacturerInformation value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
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
  public ManufacturerInformation findById(String id) {
    // Matching uses LIKE, so % and _ inside id act as wildcards and ASCII case is ignored; LIMIT 1
    // keeps the first match only.
    final String _sql = "SELECT * FROM ManufacturerInformation WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null id the condition becomes id LIKE NULL, which matches no row, so null is
    // returned.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails fast with an exception if the table lacks the expected column,
      // before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final ManufacturerInformation _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new ManufacturerInformation(_tmpId,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both calls run whether mapping succeeds or throws; release hands the acquired query back
      // to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ManufacturerInformation> findAll() {
    final String _sql = "SELECT * FROM ManufacturerInformation";
    // Zero arguments are declared because this query has no placeholders to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // getCount sizes the list up front; an empty table gives an empty list, not null.
      final List<ManufacturerInformation> _result = new ArrayList<ManufacturerInformation>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final ManufacturerInformation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new ManufacturerInformation(_tmpId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(ArrayList<ManufacturerInformation> informations) {
    // One transaction covers the whole batch; a throw on any row rolls back the rows already
    // inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfManufacturerInformation.insert(informations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
