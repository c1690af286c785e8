/*
 * Maps DBServiceMessage objects to rows of SERVICE_MESSAGES for greenDAO's AbstractDao. The base
 * class calls createTable and dropTable on schema setup, bindValues before an insert or update,
 * and readKey and readEntity for cursor rows. Every column has a fixed ordinal in Properties, and
 * that ordinal ties the three places together: the bind index is the ordinal plus one, and the
 * cursor column is offset plus the ordinal. The key is the text messageId chosen by the caller,
 * not a SQLite row id, so updateKeyAfterInsert only hands it back.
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
 * DAO for table "SERVICE_MESSAGES".
*/
public class DBServiceMessageDao extends AbstractDao<DBServiceMessage, String> {

    public static final String TABLENAME = "SERVICE_MESSAGES";

    /**
     * Properties of entity DBServiceMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, with the primary-key flag set. Changing an ordinal here without changing the
         * matching bind index and cursor offset below makes reads and writes land in the wrong
         * column.
         */
        public final static Property MessageId = new Property(0, String.class, "messageId", true, "MESSAGE_ID");
        public final static Property MessageTitle = new Property(1, String.class, "messageTitle", false, "MESSAGE_TITLE");
        public final static Property MessageDescription = new Property(2, String.class, "messageDescription", false, "MESSAGE_DESCRIPTION");
        public final static Property MessageCreatedAt = new Property(3, java.util.Date.class, "messageCreatedAt", false, "MESSAGE_CREATED_AT");
        public final static Property MessageIsPinned = new Property(4, boolean.class, "messageIsPinned", false, "MESSAGE_IS_PINNED");
        public final static Property ServiceMessageType = new Property(5, String.class, "serviceMessageType", false, "SERVICE_MESSAGE_TYPE");
        public final static Property MessageCategory = new Property(6, String.class, "messageCategory", false, "MESSAGE_CATEGORY");
        public final static Property MessageUpdatedAt = new Property(7, java.util.Date.class, "messageUpdatedAt", false, "MESSAGE_UPDATED_AT");
        public final static Property MessageActionUrl = new Property(8, String.class, "messageActionUrl", false, "MESSAGE_ACTION_URL");
        public final static Property MessageActionText = new Property(9, String.class, "messageActionText", false, "MESSAGE_ACTION_TEXT");
    }

    public DBServiceMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DBServiceMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement can be run again against a database that already holds
        // the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and the pinned flag go into INTEGER columns and all text fields into TEXT. Only
        // MESSAGE_ID is NOT NULL, so a message without an id cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_MESSAGES\" (" +
                "\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: messageId
                "\"MESSAGE_TITLE\" TEXT," + // 1: messageTitle
                "\"MESSAGE_DESCRIPTION\" TEXT," + // 2: messageDescription
                "\"MESSAGE_CREATED_AT\" INTEGER," + // 3: messageCreatedAt
                "\"MESSAGE_IS_PINNED\" INTEGER," + // 4: messageIsPinned
                "\"SERVICE_MESSAGE_TYPE\" TEXT," + // 5: serviceMessageType
                "\"MESSAGE_CATEGORY\" TEXT," + // 6: messageCategory
                "\"MESSAGE_UPDATED_AT\" INTEGER," + // 7: messageUpdatedAt
                "\"MESSAGE_ACTION_URL\" TEXT," + // 8: messageActionUrl
                "\"MESSAGE_ACTION_TEXT\" TEXT);"); // 9: messageActionText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_MESSAGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBServiceMessage entity) {
        // Null fields are skipped below rather than bound, so clearing first is what turns them
        // into NULL. Without it, a reused statement would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
 
        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(2, messageTitle);
        }
 
        String messageDescription = entity.getMessageDescription();
        if (messageDescription != null) {
            stmt.bindString(3, messageDescription);
        }
 
        java.util.Date messageCreatedAt = entity.getMessageCreatedAt();
        if (messageCreatedAt != null) {
            // Stored as epoch milliseconds: a date one second after 1970-01-01 UTC binds 1000.
            stmt.bindLong(4, messageCreatedAt.getTime());
        }
        // Bound unconditionally because the boolean has no null state: true binds 1 and false
        // binds 0.
        stmt.bindLong(5, entity.getMessageIsPinned() ? 1L: 0L);
 
        String serviceMessageType = entity.getServiceMessageType();
        if (serviceMessageType != null) {
            stmt.bindString(6, serviceMessageType);
        }
 
        String messageCategory = entity.getMessageCategory();
        if (messageCategory != null) {
            stmt.bindString(7, messageCategory);
        }
 
        java.util.Date messageUpdatedAt = entity.getMessageUpdatedAt();
        if (messageUpdatedAt != null) {
            stmt.bindLong(8, messageUpdatedAt.getTime());
        }
 
        String messageActionUrl = entity.getMessageActionUrl();
        if (messageActionUrl != null) {
            stmt.bindString(9, messageActionUrl);
        }
 
        String messageActionText = entity.getMessageActionText();
        if (messageActionText != null) {
            stmt.bindString(10, messageActionText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBServiceMessage entity) {
        // Same binding for the platform SQLiteStatement. The two overloads have to stay identical,
        // or rows written through one path read back differently.
        stmt.clearBindings();
 
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(1, messageId);
        }
 
        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(2, messageTitle);
        }
 
        String messageDescription = entity.getMessageDescription();
        if (messageDescription != null) {
            stmt.bindString(3, messageDescription);
        }
 
        java.util.Date messageCreatedAt = entity.getMessageCreatedAt();
        if (messageCreatedAt != null) {
            stmt.bindLong(4, messageCreatedAt.getTime());
        }
        stmt.bindLong(5, entity.getMessageIsPinned() ? 1L: 0L);
 
        String serviceMessageType = entity.getServiceMessageType();
        if (serviceMessageType != null) {
            stmt.bindString(6, serviceMessageType);
        }
 
        String messageCategory = entity.getMessageCategory();
        if (messageCategory != null) {
            stmt.bindString(7, messageCategory);
        }
 
        java.util.Date messageUpdatedAt = entity.getMessageUpdatedAt();
        if (messageUpdatedAt != null) {
            stmt.bindLong(8, messageUpdatedAt.getTime());
        }
 
        String messageActionUrl = entity.getMessageActionUrl();
        if (messageActionUrl != null) {
            stmt.bindString(9, messageActionUrl);
        }
 
        String messageActionText = entity.getMessageActionText();
        if (messageActionText != null) {
            stmt.bindString(10, messageActionText);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus ordinal 0, and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public DBServiceMessage readEntity(Cursor cursor, int offset) {
        DBServiceMessage entity = new DBServiceMessage();
        // Building through the overload that fills an existing entity keeps the column reading in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBServiceMessage entity, int offset) {
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMessageTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessageDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL column gives a null date. Otherwise the stored milliseconds become a Date again,
        // the reverse of bindValues.
        entity.setMessageCreatedAt(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        // There is no null check here: the pinned column is read as a number and any nonzero value
        // counts as pinned, so 1 gives true and 0 gives false.
        entity.setMessageIsPinned(cursor.getShort(offset + 4) != 0);
        entity.setServiceMessageType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessageCategory(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessageUpdatedAt(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setMessageActionUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessageActionText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }

    @Override
    protected final String updateKeyAfterInsert(DBServiceMessage entity, long rowId) {
        // The rowId from SQLite is ignored because the key is the caller-set text id.
        return entity.getMessageId();
    }

    @Override
    public String getKey(DBServiceMessage entity) {
        if(entity != null) {
            return entity.getMessageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBServiceMessage entity) {
        // Unlike getKey, this has no null guard, so it expects a non-null entity.
        return entity.getMessageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates by key are allowed, so an existing row can be rewritten through bindValues.
        return true;
    }
    
}
