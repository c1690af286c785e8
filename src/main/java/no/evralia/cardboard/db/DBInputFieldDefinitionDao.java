/*
 * Maps DBInputFieldDefinition entities to and from rows of the REG_INPUT_FIELD_DEF SQLite table as
 * a greenDAO AbstractDao, which calls these hooks when it inserts, updates and loads rows.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity into a
 * prepared statement, and readKey and the readEntity methods read a cursor row back. One fixed
 * column order ties them together: column i is bound at statement parameter i+1, read at cursor
 * offset+i and listed as Properties ordinal i. The two enum-typed fields pass through converter
 * instances that this DAO holds.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import no.evralia.cardboard.input.InputFieldType;
import no.evralia.cardboard.input.InputFieldTypeConverter;
import no.evralia.cardboard.input.InputFieldUsageCategory;
import no.evralia.cardboard.input.InputFieldUsageCategoryConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REG_INPUT_FIELD_DEF".
 */
public class DBInputFieldDefinitionDao extends AbstractDao<DBInputFieldDefinition, Long> {

    /**
     * The SQL in createTable and dropTable spells this same table name literally, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "REG_INPUT_FIELD_DEF";

    /**
     * Both converters are used in both directions: bindValues stores the int that
     * convertToDatabaseValue returns, and readEntity rebuilds the enum from the stored int with
     * convertToEntityProperty.
     */
    private final InputFieldTypeConverter inputFieldTypeConverter = new InputFieldTypeConverter();
    private final InputFieldUsageCategoryConverter inputFieldUsageCategoryConverter = new InputFieldUsageCategoryConverter();

    public DBInputFieldDefinitionDao(DaoConfig config) {
        super( config );
    }

    /**
     * Both constructors only hand their arguments to AbstractDao.
     */
    public DBInputFieldDefinitionDao(DaoConfig config, DaoSession daoSession) {
        super( config, daoSession );
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order written here fixes the positions used by binding, reading and
        // Properties. An INTEGER PRIMARY KEY AUTOINCREMENT "_id" lets SQLite assign a new id when
        // the id is left NULL on insert, and the boolean and both enums are stored as INTEGER.
        db.execSQL( "CREATE TABLE " + constraint + "\"REG_INPUT_FIELD_DEF\" (" + //
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                    "\"PARKING_SERVICE_ID\" TEXT," + // 1: parkingServiceId
                    "\"INPUT_HINT\" TEXT," + // 2: inputHint
                    "\"FIELD_NAME\" TEXT," + // 3: fieldName
                    "\"FIELD_VALUE\" TEXT," + // 4: fieldValue
                    "\"REQUIRED\" INTEGER," + // 5: required
                    "\"INPUT_FIELD_TYPE\" INTEGER," + // 6: inputFieldType
                    "\"INPUT_FIELD_USAGE_CATEGORY\" INTEGER);" ); // 7: inputFieldUsageCategory
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REG_INPUT_FIELD_DEF\"";
        db.execSQL( sql );
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBInputFieldDefinition entity) {
        // The bindings are cleared first because each null field is skipped rather than bound, so
        // without the clear a reused statement would keep the previous entity's value in that slot
        // instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so the value at cursor offset i goes to parameter
            // i+1. A null id stays NULL, which lets AUTOINCREMENT pick the key.
            stmt.bindLong( 1, id );
        }

        String parkingServiceId = entity.getParkingServiceId();
        if (parkingServiceId != null) {
            stmt.bindString( 2, parkingServiceId );
        }

        String inputHint = entity.getInputHint();
        if (inputHint != null) {
            stmt.bindString( 3, inputHint );
        }

        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString( 4, fieldName );
        }

        String fieldValue = entity.getFieldValue();
        if (fieldValue != null) {
            stmt.bindString( 5, fieldValue );
        }

        Boolean required = entity.getRequired();
        if (required != null) {
            // Stored as 1 or 0, so Boolean.TRUE binds 1L, and readEntity turns any non-zero value
            // back into true.
            stmt.bindLong( 6, required ? 1L : 0L );
        }

        InputFieldType inputFieldType = entity.getInputFieldType();
        if (inputFieldType != null) {
            // A null enum leaves the column NULL, and readEntity maps NULL back to null without
            // calling the converter.
            stmt.bindLong( 7, inputFieldTypeConverter.convertToDatabaseValue( inputFieldType ) );
        }

        InputFieldUsageCategory inputFieldUsageCategory = entity.getInputFieldUsageCategory();
        if (inputFieldUsageCategory != null) {
            stmt.bindLong( 8, inputFieldUsageCategoryConverter.convertToDatabaseValue( inputFieldUsageCategory ) );
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBInputFieldDefinition entity) {
        // Binds exactly as the Database overload does, but for the Android SQLiteStatement path;
        // both overloads must change together when a column changes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong( 1, id );
        }

        String parkingServiceId = entity.getParkingServiceId();
        if (parkingServiceId != null) {
            stmt.bindString( 2, parkingServiceId );
        }

        String inputHint = entity.getInputHint();
        if (inputHint != null) {
            stmt.bindString( 3, inputHint );
        }

        String fieldName = entity.getFieldName();
        if (fieldName != null) {
            stmt.bindString( 4, fieldName );
        }

        String fieldValue = entity.getFieldValue();
        if (fieldValue != null) {
            stmt.bindString( 5, fieldValue );
        }

        Boolean required = entity.getRequired();
        if (required != null) {
            stmt.bindLong( 6, required ? 1L : 0L );
        }

        InputFieldType inputFieldType = entity.getInputFieldType();
        if (inputFieldType != null) {
            stmt.bindLong( 7, inputFieldTypeConverter.convertToDatabaseValue( inputFieldType ) );
        }

        InputFieldUsageCategory inputFieldUsageCategory = entity.getInputFieldUsageCategory();
        if (inputFieldUsageCategory != null) {
            stmt.bindLong( 8, inputFieldUsageCategoryConverter.convertToDatabaseValue( inputFieldUsageCategory ) );
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row segment that starts at offset, and a NULL id
        // reads back as null rather than 0.
        return cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 );
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBInputFieldDefinition readEntity(Cursor cursor, int offset) {
        // Every column checks isNull first so that the entity keeps null distinct from 0 or false.
        // The offset lets the row start mid-cursor: with offset 3, the id is read from column 3
        // and the usage category from column 10.
        DBInputFieldDefinition entity = new DBInputFieldDefinition( //
                cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 ), // id
                cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ), // parkingServiceId
                cursor.isNull( offset + 2 ) ? null : cursor.getString( offset + 2 ), // inputHint
                cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ), // fieldName
                cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ), // fieldValue
                cursor.isNull( offset + 5 ) ? null : cursor.getShort( offset + 5 ) != 0, // required
                cursor.isNull( offset + 6 ) ? null : inputFieldTypeConverter.convertToEntityProperty( cursor.getInt( offset + 6 ) ), // inputFieldType
                cursor.isNull( offset + 7 ) ? null: inputFieldUsageCategoryConverter.convertToEntityProperty( cursor.getInt( offset + 7 ) ) // inputFieldUsageCategory
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBInputFieldDefinition entity, int offset) {
        // Refills an existing instance in place with the same null handling, overwriting every
        // field, including those whose column is NULL.
        entity.setId( cursor.isNull( offset + 0 ) ? null : cursor.getLong( offset + 0 ) );
        entity.setParkingServiceId( cursor.isNull( offset + 1 ) ? null : cursor.getString( offset + 1 ) );
        entity.setInputHint( cursor.isNull( offset + 2 ) ? null : cursor.getString( offset + 2 ) );
        entity.setFieldName( cursor.isNull( offset + 3 ) ? null : cursor.getString( offset + 3 ) );
        entity.setFieldValue( cursor.isNull( offset + 4 ) ? null : cursor.getString( offset + 4 ) );
        entity.setRequired( cursor.isNull( offset + 5 ) ? null : cursor.getShort( offset + 5 ) != 0 );
        entity.setInputFieldType( cursor.isNull( offset + 6 ) ? null : inputFieldTypeConverter.convertToEntityProperty( cursor.getInt( offset + 6 ) ) );
        entity.setInputFieldUsageCategory( cursor.isNull( offset + 7 ) ? null : inputFieldUsageCategoryConverter.convertToEntityProperty( cursor.getInt( offset + 7 ) ) );
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DBInputFieldDefinition entity, long rowId) {
        // The row id from the insert becomes the entity's id, so a later update or delete of the
        // same object targets its row.
        entity.setId( rowId );
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBInputFieldDefinition entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DBInputFieldDefinition entity) {
        // A null id means the entity has no key yet, as before its first insert.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update stored rows of this entity.
        return true;
    }

    /**
     * Properties of entity DBInputFieldDefinition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must follow the createTable column order. The boolean marks Id as the primary
         * key, and the last argument is the SQL column name used in queries.
         */
        public final static Property Id = new Property( 0, Long.class, "id", true, "_id" );
        public final static Property ParkingServiceId = new Property( 1, String.class, "parkingServiceId", false, "PARKING_SERVICE_ID" );
        public final static Property InputHint = new Property( 2, String.class, "inputHint", false, "INPUT_HINT" );
        public final static Property FieldName = new Property( 3, String.class, "fieldName", false, "FIELD_NAME" );
        public final static Property FieldValue = new Property( 4, String.class, "fieldValue", false, "FIELD_VALUE" );
        public final static Property Required = new Property( 5, Boolean.class, "required", false, "REQUIRED" );
        /**
         * This column is declared as Integer although the entity field is an enum, so query
         * conditions on it and on the next column compare against the stored converter output.
         */
        public final static Property InputFieldType = new Property( 6, Integer.class, "inputFieldType", false, "INPUT_FIELD_TYPE" );
        public final static Property InputFieldUsageCategory = new Property( 7, Integer.class, "inputFieldUsageCategory", false, "INPUT_FIELD_USAGE_CATEGORY" );
    }

}
