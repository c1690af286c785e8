/*
 * Maps DBVehicle objects to rows of the VEHICLES table for greenDAO's AbstractDao, following the
 * same scheme as the service message table. Each Properties ordinal is the cursor offset of its
 * column and one less than its bind index. Entities are read either as new objects through the
 * constructor or into an existing object through the setters, and both paths must follow the same
 * column order. The key is the caller-set text id.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VEHICLES".
*/
public class DBVehicleDao extends AbstractDao<DBVehicle, String> {

    public static final String TABLENAME = "VEHICLES";

    /**
     * Properties of entity DBVehicle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key. The other five follow in the order the table columns are
         * created.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CreatedAt = new Property(1, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property RegNumber = new Property(3, String.class, "regNumber", false, "REG_NUMBER");
        public final static Property RgbHexColor = new Property(4, String.class, "rgbHexColor", false, "RGB_HEX_COLOR");
        public final static Property Info = new Property(5, String.class, "info", false, "INFO");
    }

    public DBVehicleDao(DaoConfig config) {
        super(config);
    }
    
    public DBVehicleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the statement run against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // createdAt is kept as an INTEGER and every other field as TEXT. Only ID is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLES\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CREATED_AT\" INTEGER," + // 1: createdAt
                "\"NAME\" TEXT," + // 2: name
                "\"REG_NUMBER\" TEXT," + // 3: regNumber
                "\"RGB_HEX_COLOR\" TEXT," + // 4: rgbHexColor
                "\"INFO\" TEXT);"); // 5: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLES\"";
        // Fails when the table is missing unless ifExists is true.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBVehicle entity) {
        // Null fields below are left unbound, and clearing first is what makes them NULL instead
        // of the previous entity's values.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // The Long is unboxed only after the null check, so a missing createdAt binds nothing
            // instead of throwing.
            stmt.bindLong(2, createdAt);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String regNumber = entity.getRegNumber();
        if (regNumber != null) {
            stmt.bindString(4, regNumber);
        }
 
        String rgbHexColor = entity.getRgbHexColor();
        if (rgbHexColor != null) {
            stmt.bindString(5, rgbHexColor);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBVehicle entity) {
        // Mirrors the DatabaseStatement overload, and both must bind the same indices.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(2, createdAt);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String regNumber = entity.getRegNumber();
        if (regNumber != null) {
            stmt.bindString(4, regNumber);
        }
 
        String rgbHexColor = entity.getRgbHexColor();
        if (rgbHexColor != null) {
            stmt.bindString(5, rgbHexColor);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the id at offset plus 0, and a NULL column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DBVehicle readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, which matches ordinals 0 to 5. Each NULL column
        // becomes a null argument.
        DBVehicle entity = new DBVehicle( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id,
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createdAt,
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name,
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // regNumber,
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rgbHexColor,
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // info
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBVehicle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // A NULL CREATED_AT gives null, not 0, so the Long keeps its missing state.
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRgbHexColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final String updateKeyAfterInsert(DBVehicle entity, long rowId) {
        // rowId is ignored, and the text id set by the caller stays the key.
        return entity.getId();
    }

    @Override
    public String getKey(DBVehicle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBVehicle entity) {
        // Dereferences entity without a guard, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Existing rows may be rewritten by key through bindValues.
        return true;
    }
    
}
