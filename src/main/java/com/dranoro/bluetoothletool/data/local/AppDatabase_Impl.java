/*
 * Implements the app's Room database over five tables: Paired, Simulate, NotificationModel,
 * DeviceType and ManufacturerInformation. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops and checks the schema, and hands it to the configured SQLite helper factory. On
 * every open, the delegate stores the database and starts the invalidation tracker, which watches
 * the same five tables. clearAllTables empties the five tables in one transaction and then
 * compacts the file. Each DAO getter builds its implementation on first call, passing this
 * database, and returns that same instance afterwards.
 */
package com.dranoro.bluetoothletool.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.dranoro.bluetoothletool.data.local.a.SimulateDao;
import com.dranoro.bluetoothletool.data.local.a.SimulateDaoImpl;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao;
import com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDaoImpl;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao;
import com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDaoImpl;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao;
import com.dranoro.bluetoothletool.data.local.notification.NotificationModelDaoImpl;
import com.dranoro.bluetoothletool.data.local.paired.PairedDao;
import com.dranoro.bluetoothletool.data.local.paired.PairedDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * This field and the four below start null and are filled by their getters. They are volatile so
   * that a thread reading a non-null value outside the lock sees a fully built DAO.
   */
  private volatile com.dranoro.bluetoothletool.data.local.paired.PairedDao savedDeviceDao;

  private volatile com.dranoro.bluetoothletool.data.local.a.SimulateDao broadcastDao;

  private volatile com.dranoro.bluetoothletool.data.local.notification.NotificationModelDao notificationModelDao;

  private volatile com.dranoro.bluetoothletool.data.local.devicetype.DeviceTypeDao deviceTypeDao;

  private volatile com.dranoro.bluetoothletool.data.local.manufacturer.ManufacturerInformationDao manufacturerInformationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(23) gives Room the schema version. The two strings after the delegate are the
    // identity hash and the legacy hash. On open, Room compares them with the row stored in
    // room_master_table to detect a schema that changed without a migration.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(23) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Paired`");
        _db.execSQL("DROP TABLE IF EXISTS `Simulate`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceType`");
        _db.execSQL("DROP TABLE IF EXISTS `ManufacturerInformation`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Paired is keyed by the text column adress, which must be non-null. The other three
        // columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Paired` (`adress` TEXT NOT NULL, `name` TEXT, `last_seen` TEXT, `location` TEXT, PRIMARY KEY(`adress`))");
        // validateMigration expects this non-unique index under exactly this name and column. A
        // rename here must be matched there, or every migrated database fails the check.
        _db.execSQL("CREATE  INDEX `index_Paired_adress` ON `Paired` (`adress`)");
        // Only primaryKey auto-increments. Numeric columns are INTEGER NOT NULL, and the text
        // columns are nullable. validateMigration lists these same 14 columns and no index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Simulate` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `service_uuid` TEXT, `name` TEXT, `tx_power` INTEGER NOT NULL, `is_connectable` INTEGER NOT NULL, `advertise_mode` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `include_name` INTEGER NOT NULL, `include_tx_power` INTEGER NOT NULL, `manufacturer_id` INTEGER NOT NULL, `manufacturer_data` TEXT, `service_data_uuid` TEXT, `service_data` TEXT, `is_turned_on` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationModel` (`adress` TEXT NOT NULL, `deviceName` TEXT, `name` TEXT, `description` TEXT, `type` TEXT, PRIMARY KEY(`adress`))");
        _db.execSQL("CREATE  INDEX `index_NotificationModel_adress` ON `NotificationModel` (`adress`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceType` (`id` TEXT NOT NULL, `category` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_DeviceType_id` ON `DeviceType` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ManufacturerInformation` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_ManufacturerInformation_id` ON `ManufacturerInformation` (`id`)");
        // The single row at id 42 records the identity hash. It must equal the first string passed
        // to RoomOpenHelper below, or Room rejects the database on open. INSERT OR REPLACE keeps
        // this to one row when tables are recreated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"09422e56a08a5c176289ae04bc6d8555\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          // mCallbacks is null when no callbacks were registered; the size is read once before the
          // loop.
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPaired = new HashMap<String, TableInfo.Column>(4);
        _columnsPaired.put("adress", new TableInfo.Column("adress", "TEXT", true, 1));
        _columnsPaired.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPaired.put("last_seen", new TableInfo.Column("last_seen", "TEXT", false, 0));
        _columnsPaired.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        // No foreign keys are expected. A migration that added one would make equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaired = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaired = new HashSet<TableInfo.Index>(1);
        _indicesPaired.add(new TableInfo.Index("index_Paired_adress", false, Arrays.asList("adress")));
        final TableInfo _infoPaired = new TableInfo("Paired", _columnsPaired, _foreignKeysPaired, _indicesPaired);
        // TableInfo.read inspects the actual schema. If a migration forgot to create the table,
        // the result will not equal the expected info and the throw below fires.
        final TableInfo _existingPaired = TableInfo.read(_db, "Paired");
        if (! _infoPaired.equals(_existingPaired)) {
          throw new IllegalStateException("Migration didn't properly handle Paired(com.dranoro.bluetoothletool.data.local.saveddevice.SavedDevice).\n"
                  + " Expected:\n" + _infoPaired + "\n"
                  + " Found:\n" + _existingPaired);
        }
        final HashMap<String, TableInfo.Column> _columnsSimulate = new HashMap<String, TableInfo.Column>(14);
        // primaryKey is the sole key column, so its position is 1. All other Simulate columns use
        // 0.
        _columnsSimulate.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1));
        _columnsSimulate.put("service_uuid", new TableInfo.Column("service_uuid", "TEXT", false, 0));
        _columnsSimulate.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSimulate.put("tx_power", new TableInfo.Column("tx_power", "INTEGER", true, 0));
        _columnsSimulate.put("is_connectable", new TableInfo.Column("is_connectable", "INTEGER", true, 0));
        _columnsSimulate.put("advertise_mode", new TableInfo.Column("advertise_mode", "INTEGER", true, 0));
        _columnsSimulate.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0));
        _columnsSimulate.put("include_name", new TableInfo.Column("include_name", "INTEGER", true, 0));
        _columnsSimulate.put("include_tx_power", new TableInfo.Column("include_tx_power", "INTEGER", true, 0));
        _columnsSimulate.put("manufacturer_id", new TableInfo.Column("manufacturer_id", "INTEGER", true, 0));
        _columnsSimulate.put("manufacturer_data", new TableInfo.Column("manufacturer_data", "TEXT", false, 0));
        _columnsSimulate.put("service_data_uuid", new TableInfo.Column("service_data_uuid", "TEXT", false, 0));
        _columnsSimulate.put("service_data", new TableInfo.Column("service_data", "TEXT", false, 0));
        _columnsSimulate.put("is_turned_on", new TableInfo.Column("is_turned_on", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSimulate = new HashSet<TableInfo.ForeignKey>(0);
        // Simulate expects an empty index set, unlike the other four tables, matching
        // createAllTables, which creates no index for it.
        final HashSet<TableInfo.Index> _indicesSimulate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSimulate = new TableInfo("Simulate", _columnsSimulate, _foreignKeysSimulate, _indicesSimulate);
        final TableInfo _existingSimulate = TableInfo.read(_db, "Simulate");
        if (! _infoSimulate.equals(_existingSimulate)) {
          throw new IllegalStateException("Migration didn't properly handle Simulate(com.dranoro.bluetoothletool.data.local.broadcast.Broadcast).\n"
                  + " Expected:\n" + _infoSimulate + "\n"
                  + " Found:\n" + _existingSimulate);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationModel = new HashMap<String, TableInfo.Column>(5);
        // NotificationModel uses the same keying as Paired: adress is a non-null TEXT key with its
        // own named index.
        _columnsNotificationModel.put("adress", new TableInfo.Column("adress", "TEXT", true, 1));
        _columnsNotificationModel.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
        _columnsNotificationModel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsNotificationModel.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsNotificationModel.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationModel = new HashSet<TableInfo.Index>(1);
        _indicesNotificationModel.add(new TableInfo.Index("index_NotificationModel_adress", false, Arrays.asList("adress")));
        final TableInfo _infoNotificationModel = new TableInfo("NotificationModel", _columnsNotificationModel, _foreignKeysNotificationModel, _indicesNotificationModel);
        final TableInfo _existingNotificationModel = TableInfo.read(_db, "NotificationModel");
        if (! _infoNotificationModel.equals(_existingNotificationModel)) {
          throw new IllegalStateException("Migration didn't properly handle NotificationModel(com.dranoro.bluetoothletool.data.local.notifications.NotificationModel).\n"
                  + " Expected:\n" + _infoNotificationModel + "\n"
                  + " Found:\n" + _existingNotificationModel);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceType = new HashMap<String, TableInfo.Column>(2);
        // DeviceType and ManufacturerInformation each have a non-null text id as sole key, plus
        // one nullable column and an index on id.
        _columnsDeviceType.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDeviceType.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceType = new HashSet<TableInfo.Index>(1);
        _indicesDeviceType.add(new TableInfo.Index("index_DeviceType_id", false, Arrays.asList("id")));
        final TableInfo _infoDeviceType = new TableInfo("DeviceType", _columnsDeviceType, _foreignKeysDeviceType, _indicesDeviceType);
        final TableInfo _existingDeviceType = TableInfo.read(_db, "DeviceType");
        if (! _infoDeviceType.equals(_existingDeviceType)) {
          throw new IllegalStateException("Migration didn't properly handle DeviceType(com.dranoro.bluetoothletool.data.local.device_type.DeviceType).\n"
                  + " Expected:\n" + _infoDeviceType + "\n"
                  + " Found:\n" + _existingDeviceType);
        }
        final HashMap<String, TableInfo.Column> _columnsManufacturerInformation = new HashMap<String, TableInfo.Column>(2);
        _columnsManufacturerInformation.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsManufacturerInformation.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysManufacturerInformation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesManufacturerInformation = new HashSet<TableInfo.Index>(1);
        _indicesManufacturerInformation.add(new TableInfo.Index("index_ManufacturerInformation_id", false, Arrays.asList("id")));
        final TableInfo _infoManufacturerInformation = new TableInfo("ManufacturerInformation", _columnsManufacturerInformation, _foreignKeysManufacturerInformation, _indicesManufacturerInformation);
        final TableInfo _existingManufacturerInformation = TableInfo.read(_db, "ManufacturerInformation");
        if (! _infoManufacturerInformation.equals(_existingManufacturerInformation)) {
          throw new IllegalStateException("Migration didn't properly handle ManufacturerInformation(com.dranoro.bluetoothletool.data.local.manufacturer_information.ManufacturerInformation).\n"
                  + " Expected:\n" + _infoManufacturerInformation + "\n"
                  + " Found:\n" + _existingManufacturerInformation);
        }
      }
    }, "09422e56a08a5c176289ae04bc6d8555", "a89bf281e31717e389c3e1fbfa9df3b8");
    // The SQLite configuration takes the database name from Room's configuration. Setting
    // _openHelper as the callback routes the SQLite create, upgrade and open events into the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The actual helper comes from the factory in the configuration, so the SQLite implementation
    // can be swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told about writes only to the tables named here. A new table left out of this
    // list would never trigger an invalidation, and each name must match its CREATE TABLE exactly.
    return new InvalidationTracker(this, "Paired","Simulate","NotificationModel","DeviceType","ManufacturerInformation");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when called on the main thread, so callers must use a background
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs run in one transaction. setTransactionSuccessful is reached only if every
      // DELETE succeeds, so a failure leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Paired`");
      _db.execSQL("DELETE FROM `Simulate`");
      _db.execSQL("DELETE FROM `NotificationModel`");
      _db.execSQL("DELETE FROM `DeviceType`");
      _db.execSQL("DELETE FROM `ManufacturerInformation`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This cleanup runs in finally, whether or not the deletes succeeded. A full WAL checkpoint
      // copies logged changes back into the main file; the cursor it returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller still holds an outer transaction
      // after endTransaction, the compaction is skipped rather than failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PairedDao profileDao() {
    // Double-checked locking: the fast path reads the volatile field without locking. The re-check
    // inside synchronized ensures that two threads racing here get one shared PairedDaoImpl.
    if (savedDeviceDao != null) {
      return savedDeviceDao;
    } else {
      synchronized(this) {
        if(savedDeviceDao == null) {
          savedDeviceDao = new PairedDaoImpl(this);
        }
        return savedDeviceDao;
      }
    }
  }

  @Override
  public SimulateDao simulateDao() {
    // Same lazy single-instance scheme as profileDao; the SimulateDaoImpl is kept in broadcastDao.
    if (broadcastDao != null) {
      return broadcastDao;
    } else {
      synchronized(this) {
        if(broadcastDao == null) {
          broadcastDao = new SimulateDaoImpl(this);
        }
        return broadcastDao;
      }
    }
  }

  @Override
  public NotificationModelDao notificationDao() {
    // Same lazy single-instance scheme, creating one NotificationModelDaoImpl per database
    // instance.
    if (notificationModelDao != null) {
      return notificationModelDao;
    } else {
      synchronized(this) {
        if(notificationModelDao == null) {
          notificationModelDao = new NotificationModelDaoImpl(this);
        }
        return notificationModelDao;
      }
    }
  }

  @Override
  public DeviceTypeDao deviceClassDao() {
    // Same lazy single-instance scheme; the DeviceTypeDaoImpl is kept in deviceTypeDao.
    if (deviceTypeDao != null) {
      return deviceTypeDao;
    } else {
      synchronized(this) {
        if(deviceTypeDao == null) {
          deviceTypeDao = new DeviceTypeDaoImpl(this);
        }
        return deviceTypeDao;
      }
    }
  }

  @Override
  public ManufacturerInformationDao manufacturerDao() {
    // Same lazy single-instance scheme, holding one ManufacturerInformationDaoImpl for the life of
    // this database.
    if (manufacturerInformationDao != null) {
      return manufacturerInformationDao;
    } else {
      synchronized(this) {
        if(manufacturerInformationDao == null) {
          manufacturerInformationDao = new ManufacturerInformationDaoImpl(this);
        }
        return manufacturerInformationDao;
      }
    }
  }
}
