/*
 * Maps DBParking objects to rows of the PARKINGS table and back, as a data access object built on
 * greenDAO's AbstractDao, keyed by the text parking id. Writes go through one of the two
 * bindValues methods, which fill a prepared statement's 1-based parameters, and reads go through
 * readKey and the two readEntity methods, which take values from a cursor starting at a 0-based
 * offset. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets all describe the same 25 columns, so each must shift together when a column is
 * added, removed or moved. The two list fields pass through converter instances to be stored as
 * single TEXT columns.
 */
package no.evralia.cardboard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import no.evralia.cardboard.main.parking.change.ParkingRestartCandidatePermit;
import no.evralia.cardboard.main.product.permit.Gate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBParkingDao extends AbstractDao<DBParking, String> {

    /**
     * Table name; the same name is written literally inside the SQL strings of createTable and
     * dropTable, so a rename must touch all three.
     */
    public static final String TABLENAME = "PARKINGS";

    /**
     * Turns the candidate agreement list into one TEXT value for column 20 and back; the same
     * instance serves both bindValues overloads and both readEntity methods.
     */
    private final PropertyConverterPermitCandidateList candidateAgreementsConverter = new PropertyConverterPermitCandidateList();
    /**
     * Does the same for the gate list, stored in the last column, GATES.
     */
    private final PropertyConverterGateList gatesConverter = new PropertyConverterGateList();

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name of
     * one column. The ordinal equals the cursor offset used in readEntity and is one less than the
     * bind index, so Price with ordinal 4 is bound at index 5 and read at offset + 4.
     */
    public static class Properties {
        public final static Property ParkingId = new Property(0, String.class, "parkingId", true, "PARKING_ID");
        public final static Property RegNumber = new Property(1, String.class, "regNumber", false, "REG_NUMBER");
        public final static Property ZoneId = new Property(2, String.class, "zoneId", false, "ZONE_ID");
        public final static Property DisplayZoneId = new Property(3, String.class, "displayZoneId", false, "DISPLAY_ZONE_ID");
        public final static Property Price = new Property(4, Double.class, "price", false, "PRICE");
        public final static Property ElapsedTime = new Property(5, Long.class, "elapsedTime", false, "ELAPSED_TIME");
        public final static Property StartDate = new Property(6, Date.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(7, Date.class, "endDate", false, "END_DATE");
        public final static Property AbsoluteEndDate = new Property(8, Date.class, "absoluteEndDate", false, "ABSOLUTE_END_DATE");
        public final static Property AutoparkStartDate = new Property(9, Date.class, "autoparkStartDate", false, "AUTOPARK_START_DATE");
        public final static Property ExtensionMinutes = new Property(10, Integer.class, "extensionMinutes", false, "EXTENSION_MINUTES");
        public final static Property ExpiryConfirmed = new Property(11, Boolean.class, "expiryConfirmed", false, "EXPIRY_CONFIRMED");
        public final static Property StopConfirmed = new Property(12, Boolean.class, "stopConfirmed", false, "STOP_CONFIRMED");
        public final static Property StoreFront = new Property(13, String.class, "storeFront", false, "STORE_FRONT");
        public final static Property SecondsPassed = new Property(14, Long.class, "secondsPassed", false, "SECONDS_PASSED");
        public final static Property SecondsRemaining = new Property(15, Long.class, "secondsRemaining", false, "SECONDS_REMAINING");
        public final static Property CanBeExtended = new Property(16, Boolean.class, "canBeExtended", false, "CAN_BE_EXTENDED");
        public final static Property PriceContext = new Property(17, String.class, "priceContext", false, "PRICE_CONTEXT");
        public final static Property CanBeRestarted = new Property(18, Boolean.class, "canBeRestarted", false, "CAN_BE_RESTARTED");
        public final static Property CandidateAgreements = new Property(19, String.class, "candidateAgreements", false, "CANDIDATE_AGREEMENTS");
        /**
         * These two use primitive boolean, unlike the Boolean flags above, to match the NOT NULL
         * columns in createTable, so a row always carries a value for them.
         */
        public final static Property CanBeEdited = new Property(20, boolean.class, "canBeEdited", false, "CAN_BE_EDITED");
        public final static Property CanBeStopped = new Property(21, boolean.class, "canBeStopped", false, "CAN_BE_STOPPED");
        public final static Property StartTime = new Property(22, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(23, String.class, "endTime", false, "END_TIME");
        public final static Property Gates = new Property(24, String.class, "gates", false, "GATES");
    }

    public DBParkingDao(DaoConfig config) {
        super(config);
    }

    public DBParkingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Properties ordinals, since readEntity reads by
        // position rather than by name. Dates are stored as INTEGER millisecond values, flags as
        // INTEGER 0 or 1, and the two lists as TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"PARKINGS\" (" +
                "\"PARKING_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"REG_NUMBER\" TEXT," +
                "\"ZONE_ID\" TEXT," +
                "\"DISPLAY_ZONE_ID\" TEXT," +
                "\"PRICE\" REAL," +
                "\"ELAPSED_TIME\" INTEGER," +
                "\"START_DATE\" INTEGER," +
                "\"END_DATE\" INTEGER," +
                "\"ABSOLUTE_END_DATE\" INTEGER," +
                "\"AUTOPARK_START_DATE\" INTEGER," +
                "\"EXTENSION_MINUTES\" INTEGER," +
                "\"EXPIRY_CONFIRMED\" INTEGER," +
                "\"STOP_CONFIRMED\" INTEGER," +
                "\"STORE_FRONT\" TEXT," +
                "\"SECONDS_PASSED\" INTEGER," +
                "\"SECONDS_REMAINING\" INTEGER," +
                "\"CAN_BE_EXTENDED\" INTEGER," +
                "\"PRICE_CONTEXT\" TEXT," +
                "\"CAN_BE_RESTARTED\" INTEGER," +
                "\"CANDIDATE_AGREEMENTS\" TEXT," +
                "\"CAN_BE_EDITED\" INTEGER NOT NULL ," +
                "\"CAN_BE_STOPPED\" INTEGER NOT NULL ," +
                "\"START_TIME\" TEXT," +
                "\"END_TIME\" TEXT," +
                "\"GATES\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARKINGS\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, one parameter per column with indexes 1
     * to 25. A null field is skipped, so its parameter stays unbound and is stored as SQL NULL.
     * The SQLiteStatement overload below repeats these steps for Android's own statement type and
     * must stay in step with this one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBParking entity) {
        // Statements can be reused for many entities, so earlier values are cleared first; without
        // this a field that is null now would keep the previous entity's value in its column.
        stmt.clearBindings();

        // The primary key is bound only when set; a null id leaves the parameter unbound, and the
        // NOT NULL key column then rejects the row.
        String parkingId = entity.getParkingId();
        if (parkingId != null) {
            stmt.bindString(1, parkingId);
        }

        String regNumber = entity.getRegNumber();
        if (regNumber != null) {
            stmt.bindString(2, regNumber);
        }

        String zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindString(3, zoneId);
        }

        String displayZoneId = entity.getDisplayZoneId();
        if (displayZoneId != null) {
            stmt.bindString(4, displayZoneId);
        }

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(5, price);
        }

        Long elapsedTime = entity.getElapsedTime();
        if (elapsedTime != null) {
            stmt.bindLong(6, elapsedTime);
        }

        // Each Date is stored as its getTime() millisecond count, so a Date whose getTime() is
        // 1500 becomes the integer 1500 and readEntity rebuilds it with new Date(1500).
        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(7, startDate.getTime());
        }

        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(8, endDate.getTime());
        }

        java.util.Date absoluteEndDate = entity.getAbsoluteEndDate();
        if (absoluteEndDate != null) {
            stmt.bindLong(9, absoluteEndDate.getTime());
        }

        java.util.Date autoparkStartDate = entity.getAutoparkStartDate();
        if (autoparkStartDate != null) {
            stmt.bindLong(10, autoparkStartDate.getTime());
        }

        // The Integer minutes value is widened to long for binding, and readEntity reads it back
        // with getInt.
        Integer extensionMinutes = entity.getExtensionMinutes();
        if (extensionMinutes != null) {
            stmt.bindLong(11, extensionMinutes);
        }

        // A Boolean is stored as 1 for true and 0 for false; null stays unbound, so the column
        // keeps three states: 1, 0 and NULL.
        Boolean expiryConfirmed = entity.getExpiryConfirmed();
        if (expiryConfirmed != null) {
            stmt.bindLong(12, expiryConfirmed ? 1L : 0L);
        }

        Boolean stopConfirmed = entity.getStopConfirmed();
        if (stopConfirmed != null) {
            stmt.bindLong(13, stopConfirmed ? 1L : 0L);
        }

        String storeFront = entity.getStoreFront();
        if (storeFront != null) {
            stmt.bindString(14, storeFront);
        }

        Long secondsPassed = entity.getSecondsPassed();
        if (secondsPassed != null) {
            stmt.bindLong(15, secondsPassed);
        }

        Long secondsRemaining = entity.getSecondsRemaining();
        if (secondsRemaining != null) {
            stmt.bindLong(16, secondsRemaining);
        }

        Boolean canBeExtended = entity.getCanBeExtended();
        if (canBeExtended != null) {
            stmt.bindLong(17, canBeExtended ? 1L : 0L);
        }

        String priceContext = entity.getPriceContext();
        if (priceContext != null) {
            stmt.bindString(18, priceContext);
        }

        Boolean canBeRestarted = entity.getCanBeRestarted();
        if (canBeRestarted != null) {
            stmt.bindLong(19, canBeRestarted ? 1L : 0L);
        }

        // The list is bound as the converter's string only when it is non-null; a null list leaves
        // the column NULL, and readEntity then skips the converter and sets null.
        List<ParkingRestartCandidatePermit> candidateAgreements = entity.getCandidateAgreements();
        if (candidateAgreements != null) {
            stmt.bindString(20, candidateAgreementsConverter.convertToDatabaseValue(candidateAgreements));
        }
        // Bound without a null check because getCanBeEdited and getCanBeStopped return primitive
        // booleans; these two columns therefore always get 0 or 1.
        stmt.bindLong(21, entity.getCanBeEdited() ? 1L : 0L);
        stmt.bindLong(22, entity.getCanBeStopped() ? 1L : 0L);

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(23, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(24, endTime);
        }

        // Gates fill the last parameter, index 25, which matches ordinal 24 and the final column
        // of createTable.
        List<Gate> gates = entity.getGates();
        if (gates != null) {
            stmt.bindString(25, gatesConverter.convertToDatabaseValue(gates));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; the indexes
     * and null handling must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBParking entity) {
        // Clears earlier values so a reused statement carries nothing into columns whose fields
        // are now null.
        stmt.clearBindings();

        String parkingId = entity.getParkingId();
        if (parkingId != null) {
            stmt.bindString(1, parkingId);
        }

        String regNumber = entity.getRegNumber();
        if (regNumber != null) {
            stmt.bindString(2, regNumber);
        }

        String zoneId = entity.getZoneId();
        if (zoneId != null) {
            stmt.bindString(3, zoneId);
        }

        String displayZoneId = entity.getDisplayZoneId();
        if (displayZoneId != null) {
            stmt.bindString(4, displayZoneId);
        }

        Double price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(5, price);
        }

        Long elapsedTime = entity.getElapsedTime();
        if (elapsedTime != null) {
            stmt.bindLong(6, elapsedTime);
        }

        java.util.Date startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindLong(7, startDate.getTime());
        }

        java.util.Date endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindLong(8, endDate.getTime());
        }

        java.util.Date absoluteEndDate = entity.getAbsoluteEndDate();
        if (absoluteEndDate != null) {
            stmt.bindLong(9, absoluteEndDate.getTime());
        }

        java.util.Date autoparkStartDate = entity.getAutoparkStartDate();
        if (autoparkStartDate != null) {
            stmt.bindLong(10, autoparkStartDate.getTime());
        }

        Integer extensionMinutes = entity.getExtensionMinutes();
        if (extensionMinutes != null) {
            stmt.bindLong(11, extensionMinutes);
        }

        Boolean expiryConfirmed = entity.getExpiryConfirmed();
        if (expiryConfirmed != null) {
            stmt.bindLong(12, expiryConfirmed ? 1L : 0L);
        }

        Boolean stopConfirmed = entity.getStopConfirmed();
        if (stopConfirmed != null) {
            stmt.bindLong(13, stopConfirmed ? 1L : 0L);
        }

        String storeFront = entity.getStoreFront();
        if (storeFront != null) {
            stmt.bindString(14, storeFront);
        }

        Long secondsPassed = entity.getSecondsPassed();
        if (secondsPassed != null) {
            stmt.bindLong(15, secondsPassed);
        }

        Long secondsRemaining = entity.getSecondsRemaining();
        if (secondsRemaining != null) {
            stmt.bindLong(16, secondsRemaining);
        }

        Boolean canBeExtended = entity.getCanBeExtended();
        if (canBeExtended != null) {
            stmt.bindLong(17, canBeExtended ? 1L : 0L);
        }

        String priceContext = entity.getPriceContext();
        if (priceContext != null) {
            stmt.bindString(18, priceContext);
        }

        Boolean canBeRestarted = entity.getCanBeRestarted();
        if (canBeRestarted != null) {
            stmt.bindLong(19, canBeRestarted ? 1L : 0L);
        }

        List<ParkingRestartCandidatePermit> candidateAgreements = entity.getCandidateAgreements();
        if (candidateAgreements != null) {
            stmt.bindString(20, candidateAgreementsConverter.convertToDatabaseValue(candidateAgreements));
        }
        stmt.bindLong(21, entity.getCanBeEdited() ? 1L : 0L);
        stmt.bindLong(22, entity.getCanBeStopped() ? 1L : 0L);

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(23, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(24, endTime);
        }

        List<Gate> gates = entity.getGates();
        if (gates != null) {
            stmt.bindString(25, gatesConverter.convertToDatabaseValue(gates));
        }
    }

    /**
     * The key is the first of this table's columns, so it sits at offset + 0; offset is where this
     * table's columns begin in the cursor row, and a SQL NULL there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from the row through the all-fields constructor, in ordinal order. Each
     * nullable column is checked with isNull first, so SQL NULL becomes a Java null rather than 0
     * or false; flags are read as getShort(...) != 0, so a stored 1 gives true and 0 gives false.
     */
    @Override
    public DBParking readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order; each trailing comment names the
        // field that position fills.
        DBParking entity = new DBParking( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // parkingId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // regNumber
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // zoneId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayZoneId
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // price
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // elapsedTime
                cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // startDate
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // endDate
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // absoluteEndDate
                cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // autoparkStartDate
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // extensionMinutes
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // expiryConfirmed
                cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // stopConfirmed
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // storeFront
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // secondsPassed
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // secondsRemaining
                cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // canBeExtended
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // priceContext
                cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // canBeRestarted
                cursor.isNull(offset + 19) ? null : candidateAgreementsConverter.convertToEntityProperty(cursor.getString(offset + 19)), // candidateAgreements
                cursor.getShort(offset + 20) != 0, // canBeEdited
                cursor.getShort(offset + 21) != 0, // canBeStopped
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // startTime
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // endTime
                cursor.isNull(offset + 24) ? null : gatesConverter.convertToEntityProperty(cursor.getString(offset + 24)) // gates
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, using the same offsets and
     * conversions as the constructor-based readEntity above, so the two must change together.
     */
    @Override
    public void readEntity(Cursor cursor, DBParking entity, int offset) {
        entity.setParkingId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRegNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setZoneId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayZoneId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setElapsedTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStartDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setAbsoluteEndDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setAutoparkStartDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        // getInt matches the Integer field; the value was bound as a widened long.
        entity.setExtensionMinutes(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        // A stored 1 becomes true and 0 becomes false, while SQL NULL becomes null and not false.
        entity.setExpiryConfirmed(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setStopConfirmed(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setStoreFront(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSecondsPassed(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setSecondsRemaining(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setCanBeExtended(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setPriceContext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCanBeRestarted(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        // The converter is called only for a non-NULL column, so it never receives a null string
        // from this method.
        entity.setCandidateAgreements(cursor.isNull(offset + 19) ? null : candidateAgreementsConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        // No isNull check here because CAN_BE_EDITED and CAN_BE_STOPPED are NOT NULL columns that
        // bindValues always fills.
        entity.setCanBeEdited(cursor.getShort(offset + 20) != 0);
        entity.setCanBeStopped(cursor.getShort(offset + 21) != 0);
        entity.setStartTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEndTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setGates(cursor.isNull(offset + 24) ? null : gatesConverter.convertToEntityProperty(cursor.getString(offset + 24)));
    }

    /**
     * The key is the text parking id already held by the entity, so the SQLite row id from the
     * insert is not used and nothing needs writing back.
     */
    @Override
    protected final String updateKeyAfterInsert(DBParking entity, long rowId) {
        return entity.getParkingId();
    }

    /**
     * Returns null for a null entity rather than failing.
     */
    @Override
    public String getKey(DBParking entity) {
        if (entity != null) {
            return entity.getParkingId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity, since it calls getParkingId directly; true means the text key is
     * set.
     */
    @Override
    public boolean hasKey(DBParking entity) {
        return entity.getParkingId() != null;
    }

    /**
     * Tells the base class that rows of this table may be changed in place through update calls.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
