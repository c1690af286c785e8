/*
 * Maps DBPermitShop entities to the three-column PERMIT_SHOP table through greenDAO. Property
 * ordinals 0 to 2 line up with statement parameters 1 to 3 and cursor columns offset+0 to
 * offset+2, so all three must change together. shopType is kept as text through
 * PropertyConverterPermitCategoryType in both directions. The table has no key column, so the key
 * methods report no key.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import no.evralia.cardboard.permit.domain.PermitCategoryType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PERMIT_SHOP".
*/
public class DBPermitShopDao extends AbstractDao<DBPermitShop, Void> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PERMIT_SHOP";

    /**
     * Properties of entity DBPermitShop.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; reordering these requires the same change to
         * the bind indices and cursor offsets below.
         */
        public final static Property StartActionText = new Property(0, String.class, "startActionText", false, "START_ACTION_TEXT");
        public final static Property ShopType = new Property(1, String.class, "shopType", false, "SHOP_TYPE");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }

    /**
     * One converter per DAO instance, used for writing in bindValues and for reading in
     * readEntity.
     */
    private final PropertyConverterPermitCategoryType shopTypeConverter = new PropertyConverterPermitCategoryType();

    public DBPermitShopDao(DaoConfig config) {
        super(config);
    }
    
    public DBPermitShopDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes SQLite fail the
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PERMIT_SHOP\" (" +
                "\"START_ACTION_TEXT\" TEXT," + // 0: startActionText
                "\"SHOP_TYPE\" TEXT," + // 1: shopType
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite fail the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERMIT_SHOP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPermitShop entity) {
        // Cleared first because a statement can be reused; a null field is then left unbound, and
        // SQLite stores NULL for that column.
        stmt.clearBindings();
 
        String startActionText = entity.getStartActionText();
        if (startActionText != null) {
            // Statement parameters are 1-based, so property 0 binds at index 1.
            stmt.bindString(1, startActionText);
        }
 
        PermitCategoryType shopType = entity.getShopType();
        if (shopType != null) {
            // Only non-null types reach the converter; a null type leaves SHOP_TYPE as NULL.
            stmt.bindString(2, shopTypeConverter.convertToDatabaseValue(shopType));
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPermitShop entity) {
        // Same binding as the DatabaseStatement overload; the two must stay identical, or rows
        // would differ depending on the statement type.
        stmt.clearBindings();
 
        String startActionText = entity.getStartActionText();
        if (startActionText != null) {
            stmt.bindString(1, startActionText);
        }
 
        PermitCategoryType shopType = entity.getShopType();
        if (shopType != null) {
            stmt.bindString(2, shopTypeConverter.convertToDatabaseValue(shopType));
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because the table has no key column.
        return null;
    }    

    @Override
    public DBPermitShop readEntity(Cursor cursor, int offset) {
        // offset is the entity's first column in the cursor row; for example, offset 0 reads
        // columns 0, 1 and 2, and a NULL column gives a null field without calling the converter.
        DBPermitShop entity = new DBPermitShop( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // startActionText,
            cursor.isNull(offset + 1) ? null : shopTypeConverter.convertToEntityProperty(cursor.getString(offset + 1)), // shopType,
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBPermitShop entity, int offset) {
        // Overwrites all three fields of an existing entity, setting null wherever the column is
        // NULL.
        entity.setStartActionText(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShopType(cursor.isNull(offset + 1) ? null : shopTypeConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Void updateKeyAfterInsert(DBPermitShop entity, long rowId) {
        // The table has no key column.
        return null;
    }

    @Override
    public Void getKey(DBPermitShop entity) {
        return null;
    }

    /**
     * Always false, because no entity carries a key.
     */
    @Override
    public boolean hasKey(DBPermitShop entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always returns true.
        return true;
    }
    
}
