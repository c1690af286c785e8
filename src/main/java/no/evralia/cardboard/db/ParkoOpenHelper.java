/*
 * Migrates an existing app database step by step from any older schema version up to 17, while new
 * databases are built by the inherited onCreate. onUpgrade calls one method per target version in
 * ascending order, and each method runs its SQL only when the stored version is below its number,
 * so a database at version 14 gets the version 15, 16 and 17 steps and nothing else. Later steps
 * rely on tables and columns made by earlier ones, so the call order must stay ascending and a new
 * schema version needs its step appended at the end.
 */
package no.evralia.cardboard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import no.evralia.cardboard.utils.ParkoLog;

public class ParkoOpenHelper extends DaoMaster.OpenHelper {

    private static final ParkoLog log = new ParkoLog();

    /**
     * Package-private; name and factory go unchanged to DaoMaster.OpenHelper, which fixes the
     * version at SCHEMA_VERSION.
     */
    ParkoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.v("Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Example: oldVersion 1 passes every guard and runs all sixteen steps in order; oldVersion
        // 16 runs only the version 17 step.
        upgradeToVersion2(db, oldVersion);
        upgradeToVersion3(db, oldVersion);
        upgradeToVersion4(db, oldVersion);
        upgradeToVersion5(db, oldVersion);
        upgradeToVersion6(db, oldVersion);
        upgradeToVersion7(db, oldVersion);
        upgradeToVersion8(db, oldVersion);
        upgradeToVersion9(db, oldVersion);
        upgradeToVersion10(db, oldVersion);
        upgradeToVersion11(db, oldVersion);
        upgradeToVersion12(db, oldVersion);
        upgradeToVersion13(db, oldVersion);
        upgradeToVersion14(db, oldVersion);
        upgradeToVersion15(db, oldVersion);
        upgradeToVersion16(db, oldVersion);
        upgradeToVersion17(db, oldVersion);
    }

    private void upgradeToVersion2(SQLiteDatabase db, int oldVersion) {
        // Adds the columns that step 4 later copies; DELITABLE is the spelling step 4's first
        // INSERT reads.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN ELAPSED_TIME INTEGER");
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS ADD COLUMN SOURCE_NAME TEXT");
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS ADD COLUMN DELITABLE BOOLEAN");
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS ADD COLUMN EDITABLE BOOLEAN");
        }
    }

    private void upgradeToVersion3(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 3) {
            // Creates PAYMENT_METHODS, which step 10 alters later, so this step must come first.
            db.execSQL("CREATE TABLE \"PAYMENT_METHODS\" " +
                    "(\"PAYMENT_METHOD_ID\" TEXT PRIMARY KEY NOT NULL ," + //0
                    "\"PAYMENT_METHOD_NAME\" TEXT," + //1
                    "\"SOURCE_NAME\" TEXT," + //2
                    "\"AGREEMENT_URL\" TEXT," + //3
                    "\"CATEGORY\" INTEGER);");
            // Adds a separate index on the primary-key column.
            db.execSQL("CREATE INDEX IDX_PAYMENT_METHOD_ID ON PAYMENT_METHODS (\"PAYMENT_METHOD_ID\");");
        }
    }

    private void upgradeToVersion4(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 4) {
            // Rebuilds the table by rename, create, copy and drop: the new PAYMENT_OPTIONS has a
            // DELETABLE column, and only the columns listed in the INSERT carry over, so any other
            // column of the old table is gone once the renamed copy is dropped.
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS RENAME TO PAYMENT_OPTIONS_ORIGINAL");
            db.execSQL("CREATE TABLE \"PAYMENT_OPTIONS\" (" +
                    "\"REFERENCE_ID\" TEXT PRIMARY KEY NOT NULL ," + //0
                    "\"CREATED_AT\" INTEGER," + //1
                    "\"SOURCE_NAME\" TEXT," + //2
                    "\"CAPTION\" TEXT," + //3
                    "\"EXPIRY_DATE\" INTEGER," + //4
                    "\"DELETABLE\" INTEGER," + //5
                    "\"EDITABLE\" INTEGER," + //6
                    "\"CATEGORY\" INTEGER);");
            // The first copy reads DELITABLE and writes it into DELETABLE; a missing column makes
            // the SELECT throw SQLiteException, which sends control to the catch, and an exception
            // from the fallback INSERT is not caught and ends the upgrade.
            try {
                db.execSQL("INSERT INTO PAYMENT_OPTIONS(REFERENCE_ID, CREATED_AT, SOURCE_NAME, CAPTION, EXPIRY_DATE, DELETABLE, EDITABLE, CATEGORY) " +
                        "SELECT REFERENCE_ID, CREATED_AT, SOURCE_NAME, CAPTION, EXPIRY_DATE, DELITABLE, EDITABLE, CATEGORY " +
                        "FROM PAYMENT_OPTIONS_ORIGINAL");
            } catch (SQLiteException e) {
                //Fall back for old tables whose column is named DELETABLE instead of DELITABLE
                db.execSQL("INSERT INTO PAYMENT_OPTIONS(REFERENCE_ID, CREATED_AT, SOURCE_NAME, CAPTION, EXPIRY_DATE, DELETABLE, EDITABLE, CATEGORY) " +
                        "SELECT REFERENCE_ID, CREATED_AT, SOURCE_NAME, CAPTION, EXPIRY_DATE, DELETABLE, EDITABLE, CATEGORY " +
                        "FROM PAYMENT_OPTIONS_ORIGINAL");
            }
            // Reached only after one of the two copies succeeded, so the old rows are already in
            // the new table when the renamed original is removed.
            db.execSQL("DROP TABLE PAYMENT_OPTIONS_ORIGINAL");
        }
    }

    private void upgradeToVersion5(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN DISPLAY_ZONE_ID TEXT");
        }
    }

    private void upgradeToVersion6(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE VEHICLES ADD COLUMN INFO TEXT");
        }
    }

    private void upgradeToVersion7(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 7) {
            // CREATE TABLE without IF NOT EXISTS fails if the table is already there, so only the
            // guard on oldVersion keeps this from running on a database that has it.
            db.execSQL("CREATE TABLE \"CHARGINGS\" (\"CHARGE_ID\" TEXT PRIMARY KEY NOT NULL ," + //0
                    "\"STATUS\" TEXT," + //1
                    "\"CONNECTOR_ID\" TEXT," + //2
                    "\"REG_NO\" TEXT," + //3
                    "\"START_TIME\" INTEGER," + //4
                    "\"CHARGING_DURATION\" INTEGER," + //5
                    "\"FEE_CENTS\" INTEGER);");
        }
    }

    private void upgradeToVersion8(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 8) {
            db.execSQL("CREATE TABLE \"SERVICE_MESSAGES\" (\"MESSAGE_ID\" TEXT PRIMARY KEY NOT NULL ," + //0
                    "\"MESSAGE_TITLE\" TEXT," + //1
                    "\"MESSAGE_DESCRIPTION\" TEXT," + //2
                    "\"MESSAGE_CREATED_AT\" INTEGER," + //3
                    "\"MESSAGE_IS_PINNED\" INTEGER," + //4
                    "\"SERVICE_MESSAGE_TYPE\" TEXT," + //5
                    "\"MESSAGE_CATEGORY\" TEXT," + //6
                    "\"MESSAGE_UPDATED_AT\" INTEGER," + //7
                    "\"MESSAGE_ACTION_URL\" TEXT," + //8
                    "\"MESSAGE_ACTION_TEXT\" TEXT);");//9
        }
    }

    private void upgradeToVersion9(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 9) {
            // No step here creates REG_INPUT_FIELD_DEF, so this ALTER needs that table to exist
            // already in any database below version 9.
            db.execSQL("ALTER TABLE REG_INPUT_FIELD_DEF ADD COLUMN INPUT_FIELD_USAGE_CATEGORY INTEGER");
        }
    }

    private void upgradeToVersion10(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN CONTINUOUS INTEGER");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN STORE_FRONT TEXT");
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS ADD COLUMN USER_NOTE TEXT");
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS ADD COLUMN IS_DEFAULT INTEGER");
            db.execSQL("ALTER TABLE PAYMENT_OPTIONS ADD COLUMN CAN_BE_SET_AS_DEFAULT INTEGER");
            db.execSQL("ALTER TABLE PAYMENT_METHODS ADD COLUMN ALLOW_MULTIPLE INTEGER");
        }
    }

    private void upgradeToVersion11(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 11) {
            // DEFAULT '0' fills both new columns with 0 for rows that already exist; the other
            // added columns start as NULL in old rows.
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN SECONDS_PASSED INTEGER DEFAULT '0'");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN SECONDS_REMAINING INTEGER DEFAULT '0'");
        }
    }

    private void upgradeToVersion12(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 12) {
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN CAN_BE_EXTENDED INTEGER");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN PRICE_CONTEXT TEXT");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN AUTOPARK_START_DATE INTEGER");
            db.execSQL("ALTER TABLE REG_INPUT_FIELD_DEF ADD COLUMN FIELD_VALUE TEXT");
        }
    }

    private void upgradeToVersion13(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 13) {
            // These five permit tables last only until step 15, which drops all of them.
            db.execSQL("CREATE TABLE \"PERMIT_SHOP\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //0
                    "\"START_ACTION_TEXT\" TEXT," + //1
                    "\"SHOP_TYPE\" TEXT," + //2
                    "\"PLACES\" TEXT);");
            db.execSQL("CREATE TABLE \"PERMIT_PRODUCT_GROUP\" (" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + //0
                    "\"PERMIT_SHOP_ID\" INTEGER NOT NULL ," + //1
                    "\"CATEGORY\" TEXT," + //2
                    "\"PLACES\" TEXT);");
            db.execSQL("CREATE TABLE \"PERMIT_PRODUCT\" (" +
                    "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + //0
                    "\"PRODUCT_GROUP_ID\" INTEGER NOT NULL ," + //1
                    "\"PROVIDER_ID\" TEXT," + //2
                    "\"NAME\" TEXT," + //3
                    "\"DESCRIPTION\" TEXT," + //4
                    "\"PLACES\" TEXT);");
            db.execSQL("CREATE TABLE \"PRODUCT_VARIANT\" (" +
                    "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + //0
                    "\"PERMIT_PRODUCT_ID\" TEXT," + //1
                    "\"SCOPE\" TEXT," + //2
                    "\"DESCRIPTION\" TEXT," + //3
                    "\"PRICE_CENTS\" INTEGER NOT NULL ," + //4
                    "\"TERMS_URL\" TEXT," + //5
                    "\"AVAILABILITY\" INTEGER," + //6
                    "\"IN_STOCK\" INTEGER NOT NULL ," + //7
                    "\"INPUT_FIELD_DEFINITIONS\" TEXT);");
            db.execSQL("CREATE TABLE \"LAST_USED_TIMESTAMP\" (" +
                    "\"ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + //0
                    "\"LAST_USED\" INTEGER);");
        }
    }

    private void upgradeToVersion14(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN CAN_BE_RESTARTED BOOLEAN");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN CANDIDATE_AGREEMENTS TEXT");
        }
    }

    private void upgradeToVersion15(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 15) {
            // DROP TABLE without IF EXISTS needs all five tables present; for databases older than
            // 13 they come from step 13. Every row in them is discarded.
            db.execSQL("DROP TABLE PERMIT_PRODUCT_GROUP");
            db.execSQL("DROP TABLE PERMIT_PRODUCT");
            db.execSQL("DROP TABLE PRODUCT_VARIANT");
            db.execSQL("DROP TABLE LAST_USED_TIMESTAMP");
            db.execSQL("DROP TABLE PERMIT_SHOP");
            // The rebuilt PERMIT_SHOP has no _id key and no PLACES column, and adds PATH.
            db.execSQL("CREATE TABLE \"PERMIT_SHOP\" (" +
                    "\"START_ACTION_TEXT\" TEXT," + //0
                    "\"SHOP_TYPE\" TEXT," + //1
                    "\"PATH\" TEXT);");
        }
    }

    private void upgradeToVersion16(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 16) {
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN CAN_BE_EDITED BOOLEAN");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN CAN_BE_STOPPED BOOLEAN");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN START_TIME TEXT");
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN END_TIME TEXT");
        }
    }

    private void upgradeToVersion17(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 17) {
            // Last step, matching DaoMaster.SCHEMA_VERSION 17; a version 18 step would be written
            // after this one and called last in onUpgrade.
            db.execSQL("ALTER TABLE PARKINGS ADD COLUMN GATES TEXT");
        }
    }
}
