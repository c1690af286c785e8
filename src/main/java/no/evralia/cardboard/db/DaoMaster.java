/*
 * Builds and versions the local SQLite schema of eight greenDAO entity tables and hands out
 * sessions over it. createAllTables and dropAllTables run each DAO's static table statement in one
 * fixed order. OpenHelper ties SCHEMA_VERSION to the platform create callback, and DevOpenHelper
 * answers a version change by dropping and recreating every table. Constructing a DaoMaster
 * registers each DAO class so the base class keeps one configuration per class, and newSession
 * hands that shared map to a fresh DaoSession.
 */
package no.evralia.cardboard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 17): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; when a stored database reports a lower
     * number the helper's onUpgrade runs, so raising it needs a matching upgrade step.
     */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DBChargingDao.createTable(db, ifNotExists);
        DBInputFieldDefinitionDao.createTable(db, ifNotExists);
        DBParkingDao.createTable(db, ifNotExists);
        DBPaymentMethodDao.createTable(db, ifNotExists);
        DBPaymentOptionDao.createTable(db, ifNotExists);
        DBPermitShopDao.createTable(db, ifNotExists);
        DBServiceMessageDao.createTable(db, ifNotExists);
        DBVehicleDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DBChargingDao.dropTable(db, ifExists);
        DBInputFieldDefinitionDao.dropTable(db, ifExists);
        DBParkingDao.dropTable(db, ifExists);
        DBPaymentMethodDao.dropTable(db, ifExists);
        DBPaymentOptionDao.dropTable(db, ifExists);
        DBPermitShopDao.dropTable(db, ifExists);
        DBServiceMessageDao.dropTable(db, ifExists);
        DBVehicleDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate only runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table that an older schema never had does not make the drop
            // fail; onCreate then rebuilds all eight tables, empty, at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade first, before the
        // master and session are built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registered class gets a DaoConfig in daoConfigMap; DaoSession looks up exactly
        // these eight classes, so a DAO added to the schema must be registered here as well.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBChargingDao.class);
        registerDaoClass(DBInputFieldDefinitionDao.class);
        registerDaoClass(DBParkingDao.class);
        registerDaoClass(DBPaymentMethodDao.class);
        registerDaoClass(DBPaymentOptionDao.class);
        registerDaoClass(DBPermitShopDao.class);
        registerDaoClass(DBServiceMessageDao.class);
        registerDaoClass(DBVehicleDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice in one session
        // returns the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
