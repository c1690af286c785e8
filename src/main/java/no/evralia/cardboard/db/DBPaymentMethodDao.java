/*
 * Maps DBPaymentMethod objects to rows of the PAYMENT_METHODS SQLite table for greenDAO, keyed by
 * a text id. The static createTable and dropTable methods build or remove the table. The two
 * bindValues overloads write an entity's fields into a prepared statement, and readKey and the
 * readEntity methods turn a cursor row back into a key or an entity. All of these share one column
 * order: Property ordinal, CREATE TABLE position, 1-based bind index minus one, and cursor offset
 * all line up. The category converter is the only instance state, and both the write and read
 * paths use it.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import no.evralia.cardboard.main.payment.PaymentOptionCategory;
import no.evralia.cardboard.main.payment.PaymentOptionCategoryConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAYMENT_METHODS".
*/
public class DBPaymentMethodDao extends AbstractDao<DBPaymentMethod, String> {

    /**
     * This name must match the quoted table name that createTable and dropTable build into their
     * SQL.
     */
    public static final String TABLENAME = "PAYMENT_METHODS";

    /**
     * Properties of entity DBPaymentMethod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals its column position, so this key is read at offset + 0 and
         * bound at index 1; the true flag marks it as the primary key.
         */
        public final static Property PaymentMethodId = new Property(0, String.class, "paymentMethodId", true, "PAYMENT_METHOD_ID");
        public final static Property PaymentMethodName = new Property(1, String.class, "paymentMethodName", false, "PAYMENT_METHOD_NAME");
        public final static Property SourceName = new Property(2, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property AgreementUrl = new Property(3, String.class, "agreementUrl", false, "AGREEMENT_URL");
        /**
         * Declared as Integer because the PaymentOptionCategory value is stored as the integer
         * that categoryConverter produces.
         */
        public final static Property Category = new Property(4, Integer.class, "category", false, "CATEGORY");
        /**
         * Stored in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property AllowMultiple = new Property(5, Boolean.class, "allowMultiple", false, "ALLOW_MULTIPLE");
    }

    /**
     * Both bindValues overloads and both readEntity methods use this one converter, so a category
     * written as an integer is read back through the same mapping.
     */
    private final PaymentOptionCategoryConverter categoryConverter = new PaymentOptionCategoryConverter();

    public DBPaymentMethodDao(DaoConfig config) {
        super(config);
    }
    
    public DBPaymentMethodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_METHODS\" (" +
                "\"PAYMENT_METHOD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: paymentMethodId
                "\"PAYMENT_METHOD_NAME\" TEXT," + // 1: paymentMethodName
                "\"SOURCE_NAME\" TEXT," + // 2: sourceName
                "\"AGREEMENT_URL\" TEXT," + // 3: agreementUrl
                "\"CATEGORY\" INTEGER," + // 4: category
                "\"ALLOW_MULTIPLE\" INTEGER);"); // 5: allowMultiple
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_METHODS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPaymentMethod entity) {
        // A null field is skipped below rather than bound, and an unbound parameter is written as
        // NULL. On a reused statement, without this clear, that column would keep the previous
        // entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String paymentMethodId = entity.getPaymentMethodId();
        if (paymentMethodId != null) {
            stmt.bindString(1, paymentMethodId);
        }
 
        String paymentMethodName = entity.getPaymentMethodName();
        if (paymentMethodName != null) {
            stmt.bindString(2, paymentMethodName);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(3, sourceName);
        }
 
        String agreementUrl = entity.getAgreementUrl();
        if (agreementUrl != null) {
            stmt.bindString(4, agreementUrl);
        }
 
        PaymentOptionCategory category = entity.getCategory();
        if (category != null) {
            // Bound at index 5, which is CATEGORY at ordinal 4 plus one.
            stmt.bindLong(5, categoryConverter.convertToDatabaseValue(category));
        }
 
        Boolean allowMultiple = entity.getAllowMultiple();
        if (allowMultiple != null) {
            // A null Boolean leaves parameter 6 unbound, so ALLOW_MULTIPLE is stored as NULL
            // rather than 0 and stays distinct from false.
            stmt.bindLong(6, allowMultiple ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPaymentMethod entity) {
        // This overload binds the same values as the DatabaseStatement one, but for Android's
        // SQLiteStatement. The two must change together, or the stored row will depend on which
        // statement type greenDAO passes.
        stmt.clearBindings();
 
        String paymentMethodId = entity.getPaymentMethodId();
        if (paymentMethodId != null) {
            stmt.bindString(1, paymentMethodId);
        }
 
        String paymentMethodName = entity.getPaymentMethodName();
        if (paymentMethodName != null) {
            stmt.bindString(2, paymentMethodName);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(3, sourceName);
        }
 
        String agreementUrl = entity.getAgreementUrl();
        if (agreementUrl != null) {
            stmt.bindString(4, agreementUrl);
        }
 
        PaymentOptionCategory category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(5, categoryConverter.convertToDatabaseValue(category));
        }
 
        Boolean allowMultiple = entity.getAllowMultiple();
        if (allowMultiple != null) {
            stmt.bindLong(6, allowMultiple ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and the key is the first
        // of them, so with offset 0 it comes from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBPaymentMethod readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal, so with offset 3 the category comes from
        // column 7, and a NULL column becomes a null field. ALLOW_MULTIPLE is true for any nonzero
        // value: 1 gives true and 0 gives false.
        DBPaymentMethod entity = new DBPaymentMethod(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // paymentMethodId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // paymentMethodName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // agreementUrl
            cursor.isNull(offset + 4) ? null : categoryConverter.convertToEntityProperty(cursor.getInt(offset + 4)), // category
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // allowMultiple
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBPaymentMethod entity, int offset) {
        // This refills an existing entity in place, using the same offset-plus-ordinal mapping and
        // NULL handling as the constructing readEntity.
        entity.setPaymentMethodId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPaymentMethodName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAgreementUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategory(cursor.isNull(offset + 4) ? null : categoryConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        // A NULL column gives a null Boolean instead of false.
        entity.setAllowMultiple(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DBPaymentMethod entity, long rowId) {
        // The key is the caller-supplied text id, so the SQLite rowId from the insert is ignored
        // and the entity keeps its own id.
        return entity.getPaymentMethodId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBPaymentMethod entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getPaymentMethodId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBPaymentMethod entity) {
        // entity is dereferenced directly, so it must not be null; an entity whose id is null
        // counts as having no key.
        return entity.getPaymentMethodId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that instances can be changed after creation, which matches the
        // setter-based readEntity overload.
        return true;
    }
    
}
