/*
 * Maps DBCharging objects to the CHARGINGS table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, the two bindValues methods copy an entity's fields into a
 * statement's parameters 1 to 7 in column order, and the readEntity methods rebuild or refresh an
 * entity from cursor columns offset to offset+6. The key is the chargeId string, not a generated
 * row ID, so the caller supplies it. Column order is shared by Properties, the CREATE TABLE text,
 * the bind indexes and the cursor offsets, and all four must change together.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHARGINGS".
 */
public class DBChargingDao extends AbstractDao<DBCharging, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "CHARGINGS";

    /**
     * Properties of entity DBCharging.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index in bindValues; the true flag marks chargeId as the primary key.
         */
        public final static Property ChargeId = new Property(0, String.class, "chargeId", true, "CHARGE_ID");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property ConnectorId = new Property(2, String.class, "connectorId", false, "CONNECTOR_ID");
        public final static Property RegNo = new Property(3, String.class, "regNo", false, "REG_NO");
        public final static Property StartTime = new Property(4, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property ChargingDuration = new Property(5, Long.class, "chargingDuration", false, "CHARGING_DURATION");
        public final static Property FeeCents = new Property(6, Integer.class, "feeCents", false, "FEE_CENTS");
    }


    public DBChargingDao(DaoConfig config) {
        super(config);
    }
    
    public DBChargingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and both numeric fields share the INTEGER type; a row with a null CHARGE_ID is
        // rejected by the NOT NULL constraint, since bindValues leaves parameter 1 unbound in that
        // case.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARGINGS\" (" + //
                "\"CHARGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: chargeId
                "\"STATUS\" TEXT," + // 1: status
                "\"CONNECTOR_ID\" TEXT," + // 2: connectorId
                "\"REG_NO\" TEXT," + // 3: regNo
                "\"START_TIME\" INTEGER," + // 4: startTime
                "\"CHARGING_DURATION\" INTEGER," + // 5: chargingDuration
                "\"FEE_CENTS\" INTEGER);"); // 6: feeCents
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGINGS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, DBCharging entity) {
        // Resets every parameter to NULL first, so a field that is null on this entity does not
        // keep a value bound for an earlier entity when the statement is reused.
        stmt.clearBindings();
 
        String chargeId = entity.getChargeId();
        if (chargeId != null) {
            stmt.bindString(1, chargeId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String connectorId = entity.getConnectorId();
        if (connectorId != null) {
            stmt.bindString(3, connectorId);
        }
 
        String regNo = entity.getRegNo();
        if (regNo != null) {
            stmt.bindString(4, regNo);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Binds epoch milliseconds; a Date one second after the epoch binds 1000, and
            // readEntity turns 1000 back into an equal Date.
            stmt.bindLong(5, startTime.getTime());
        }
 
        Long chargingDuration = entity.getChargingDuration();
        if (chargingDuration != null) {
            stmt.bindLong(6, chargingDuration);
        }
 
        Integer feeCents = entity.getFeeCents();
        if (feeCents != null) {
            // The Integer widens to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(7, feeCents);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBCharging entity) {
        // Same mapping for the platform statement type; it must stay in step with the
        // DatabaseStatement version above.
        stmt.clearBindings();
 
        String chargeId = entity.getChargeId();
        if (chargeId != null) {
            stmt.bindString(1, chargeId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        String connectorId = entity.getConnectorId();
        if (connectorId != null) {
            stmt.bindString(3, connectorId);
        }
 
        String regNo = entity.getRegNo();
        if (regNo != null) {
            stmt.bindString(4, regNo);
        }
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(5, startTime.getTime());
        }
 
        Long chargingDuration = entity.getChargingDuration();
        if (chargingDuration != null) {
            stmt.bindLong(6, chargingDuration);
        }
 
        Integer feeCents = entity.getFeeCents();
        if (feeCents != null) {
            stmt.bindLong(7, feeCents);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, so only the offset itself is read.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBCharging readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns begin partway along a row: with offset 3, chargeId
        // comes from column 3 and feeCents from column 9. Each null column becomes a null field.
        DBCharging entity = new DBCharging( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // chargeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // connectorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // regNo
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // chargingDuration
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // feeCents
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBCharging entity, int offset) {
        // Overwrites all seven fields of an existing instance, including the key, from the row at
        // this offset.
        entity.setChargeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConnectorId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setChargingDuration(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFeeCents(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DBCharging entity, long rowId) {
        // The key is the caller's chargeId, so the SQLite rowId is ignored and the entity is
        // returned unchanged.
        return entity.getChargeId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBCharging entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getChargeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DBCharging entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null.
        return entity.getChargeId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update existing entity instances in place, which the three-argument
        // readEntity supports.
        return true;
    }
    
}
