/*
 * Maps DBPaymentOption objects to rows of the PAYMENT_OPTIONS SQLite table for greenDAO, keyed by
 * the text reference id. The static createTable and dropTable methods build or remove the table.
 * The bindValues overloads write an entity into a prepared statement, and readKey and the
 * readEntity methods rebuild a key or an entity from a cursor row. Dates travel as millisecond
 * timestamps and booleans as 1 or 0. The category goes through categoryConverter as an integer,
 * and the user note goes through userNoteConverter as text. Every method relies on the same column
 * order, where Property ordinal, bind index minus one and cursor offset agree.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import no.evralia.cardboard.main.history.domain.UserNote;
import no.evralia.cardboard.main.history.domain.UserNoteConverter;
import no.evralia.cardboard.main.payment.PaymentOptionCategory;
import no.evralia.cardboard.main.payment.PaymentOptionCategoryConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PAYMENT_OPTIONS".
*/
public class DBPaymentOptionDao extends AbstractDao<DBPaymentOption, String> {

    /**
     * This name must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PAYMENT_OPTIONS";

    /**
     * Properties of entity DBPaymentOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal column positions, so the primary key is read at offset + 0 and bound at
         * index 1.
         */
        public final static Property ReferenceId = new Property(0, String.class, "referenceId", true, "REFERENCE_ID");
        public final static Property SourceName = new Property(1, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property Caption = new Property(2, String.class, "caption", false, "CAPTION");
        /**
         * Declared as Date but stored in an INTEGER column as milliseconds from getTime().
         */
        public final static Property ExpiryDate = new Property(3, Date.class, "expiryDate", false, "EXPIRY_DATE");
        public final static Property Deletable = new Property(4, Boolean.class, "deletable", false, "DELETABLE");
        public final static Property Category = new Property(5, Integer.class, "category", false, "CATEGORY");
        /**
         * Declared as String because the UserNote object is stored as the text that
         * userNoteConverter produces.
         */
        public final static Property UserNote = new Property(6, String.class, "userNote", false, "USER_NOTE");
        public final static Property IsDefault = new Property(7, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property CanBeSetAsDefault = new Property(8, Boolean.class, "canBeSetAsDefault", false, "CAN_BE_SET_AS_DEFAULT");
    }

    /**
     * The same converter serves both the bind and read paths, so the stored integer maps back to
     * the category it came from.
     */
    private final PaymentOptionCategoryConverter categoryConverter = new PaymentOptionCategoryConverter();
    /**
     * This converter only ever receives non-null values, because a null note is left unbound
     * (stored as NULL) and a NULL column is read as null before reaching it.
     */
    private final UserNoteConverter userNoteConverter = new UserNoteConverter();

    public DBPaymentOptionDao(DaoConfig config) {
        super(config);
    }
    
    public DBPaymentOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so an existing
        // table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_OPTIONS\" (" +
                "\"REFERENCE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceId
                "\"SOURCE_NAME\" TEXT," + // 1: sourceName
                "\"CAPTION\" TEXT," + // 2: caption
                "\"EXPIRY_DATE\" INTEGER," + // 3: expiryDate
                "\"DELETABLE\" INTEGER," + // 4: deletable
                "\"CATEGORY\" INTEGER," + // 5: category
                "\"USER_NOTE\" TEXT," + // 6: userNote
                "\"IS_DEFAULT\" INTEGER," + // 7: isDefault
                "\"CAN_BE_SET_AS_DEFAULT\" INTEGER);"); // 8: canBeSetAsDefault
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_OPTIONS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPaymentOption entity) {
        // Null fields below are skipped rather than bound, and an unbound parameter is stored as
        // NULL. Clearing first prevents a reused statement from writing the previous entity's
        // value into those columns.
        stmt.clearBindings();
 
        String referenceId = entity.getReferenceId();
        if (referenceId != null) {
            stmt.bindString(1, referenceId);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(2, sourceName);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(3, caption);
        }
 
        java.util.Date expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            // The date is stored as milliseconds since the epoch. For example, a Date whose
            // getTime() is 86400000 is stored as 86400000 and read back as an equal Date.
            stmt.bindLong(4, expiryDate.getTime());
        }
 
        Boolean deletable = entity.getDeletable();
        if (deletable != null) {
            stmt.bindLong(5, deletable ? 1L: 0L);
        }
 
        PaymentOptionCategory category = entity.getCategory();
        if (category != null) {
            // Bound at index 6, which is CATEGORY at ordinal 5 plus one.
            stmt.bindLong(6, categoryConverter.convertToDatabaseValue(category));
        }
 
        UserNote userNote = entity.getUserNote();
        if (userNote != null) {
            // USER_NOTE receives the converter's text form of the note at index 7.
            stmt.bindString(7, userNoteConverter.convertToDatabaseValue(userNote));
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(8, isDefault ? 1L: 0L);
        }
 
        Boolean canBeSetAsDefault = entity.getCanBeSetAsDefault();
        if (canBeSetAsDefault != null) {
            // CAN_BE_SET_AS_DEFAULT is the last column, at ordinal 8 and bind index 9; a null
            // leaves it NULL, which stays distinct from false.
            stmt.bindLong(9, canBeSetAsDefault ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPaymentOption entity) {
        // This overload binds the same values as the DatabaseStatement one, but for Android's
        // SQLiteStatement. A change to one must be made in the other too.
        stmt.clearBindings();
 
        String referenceId = entity.getReferenceId();
        if (referenceId != null) {
            stmt.bindString(1, referenceId);
        }
 
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(2, sourceName);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(3, caption);
        }
 
        java.util.Date expiryDate = entity.getExpiryDate();
        if (expiryDate != null) {
            stmt.bindLong(4, expiryDate.getTime());
        }
 
        Boolean deletable = entity.getDeletable();
        if (deletable != null) {
            stmt.bindLong(5, deletable ? 1L: 0L);
        }
 
        PaymentOptionCategory category = entity.getCategory();
        if (category != null) {
            stmt.bindLong(6, categoryConverter.convertToDatabaseValue(category));
        }
 
        UserNote userNote = entity.getUserNote();
        if (userNote != null) {
            stmt.bindString(7, userNoteConverter.convertToDatabaseValue(userNote));
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(8, isDefault ? 1L: 0L);
        }
 
        Boolean canBeSetAsDefault = entity.getCanBeSetAsDefault();
        if (canBeSetAsDefault != null) {
            stmt.bindLong(9, canBeSetAsDefault ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBPaymentOption readEntity(Cursor cursor, int offset) {
        // Values are read at offset plus ordinal, so with offset 2 the expiry date comes from
        // column 5 and the user note from column 8. NULL columns become null fields. Each flag is
        // true for any nonzero value, so a stored 1 gives true and 0 gives false.
        DBPaymentOption entity = new DBPaymentOption(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // caption
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // expiryDate
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // deletable
            cursor.isNull(offset + 5) ? null : categoryConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // category
            cursor.isNull(offset + 6) ? null : userNoteConverter.convertToEntityProperty(cursor.getString(offset + 6)), // userNote
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isDefault
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // canBeSetAsDefault
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBPaymentOption entity, int offset) {
        // This refills an existing entity in place, with the same offset-plus-ordinal mapping and
        // NULL handling as the constructing readEntity.
        entity.setReferenceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSourceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCaption(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A fresh Date is built from the stored milliseconds each time, so the entity never shares
        // a Date instance with another read.
        entity.setExpiryDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDeletable(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCategory(cursor.isNull(offset + 5) ? null : categoryConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        // The stored text is passed to userNoteConverter only when the column is not NULL.
        entity.setUserNote(cursor.isNull(offset + 6) ? null : userNoteConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setIsDefault(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCanBeSetAsDefault(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DBPaymentOption entity, long rowId) {
        // The key is the caller-supplied reference id, so the SQLite rowId from the insert is
        // ignored.
        return entity.getReferenceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBPaymentOption entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getReferenceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBPaymentOption entity) {
        // entity is dereferenced directly, so it must not be null; a null reference id counts as
        // having no key.
        return entity.getReferenceId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that instances can be changed after creation, which matches the
        // setter-based readEntity overload.
        return true;
    }
    
}
