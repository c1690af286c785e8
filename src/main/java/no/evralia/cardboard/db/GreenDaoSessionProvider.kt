/*
 * Lazily opens one greenDAO session per signed-in user, backed by a writable SQLite database named
 * after the user id. getSession and uninitialize lock on this object, so the session and database
 * references are set and cleared together. eraseDatabase closes them before deleting the file. On
 * first open, a database stored under an older naming scheme is moved to the current name.
 */
package no.evralia.cardboard.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File

import kotlin.io.FileAlreadyExistsException

import no.evralia.cardboard.ParkoApplication
import no.evralia.cardboard.login.account.AccountPersistor

object GreenDaoSessionProvider {
  private var daoSession: DaoSession? = null
  private var database: SQLiteDatabase? = null

  @JvmStatic
  fun getSession(): DaoSession =
    synchronized(this) {
      // Returns the cached session if one exists; otherwise initialize opens the database and
      // caches both references.
      daoSession ?: initialize()
    }

  @JvmStatic
  fun uninitialize() {
    synchronized(this) {
      // Closes the database before dropping the references, so the next getSession reopens it from
      // disk.
      database?.close()
      daoSession?.clear()
      database = null
      daoSession = null
    }
  }

  /**
   * Every failure, including having no open database, is printed and recorded to Crashlytics
   * rather than thrown to the caller.
   */
  fun eraseDatabase() {
    try {
      // Keep the path before uninitialize() clears the reference.
      val databasePath = checkNotNull(database).path
      uninitialize()
      databasePath.let {
        val file = File(it)

        if (file.exists()) {
          if (!file.delete()) {
            throw IllegalStateException("Could not successfully delete database.")
          }
        } else {
          throw IllegalStateException("Could not delete database, because database file does not exist.")
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      FirebaseCrashlytics.getInstance().recordException(e)
    }
  }

  @JvmStatic
  private fun initialize(): DaoSession {
    val context = ParkoApplication.getContext()
    val accountPersistor = AccountPersistor(context)

    if (isMissingUserIdForDatabase(accountPersistor)) {
      throw IllegalStateException("Tried to initialize database without user id.")
    }

    // For a user id 42 the database file is 42.db.
    val databaseName = "${accountPersistor.userId}.db"

    // Move databases stored under older naming schemes to the current name.
    replaceOldParkoDatabasesIfAppropriate(context, databaseName, accountPersistor)

    val parkoOpenHelper = ParkoOpenHelper(context, databaseName, null)
    database = parkoOpenHelper.writableDatabase
    daoSession = DaoMaster(database).newSession()

    return daoSession!!
  }

  private fun replaceOldParkoDatabasesIfAppropriate(
    context: Context,
    databaseName: String,
    accountPersistor: AccountPersistor
  ) {
    // The V2 name adds the active service id, as in 7_42.db; it is checked first, and when it is
    // found the V1 parko.db is not considered in this call.
    val oldV2DatabaseName = "${accountPersistor.activeServiceId}_${accountPersistor.userId}.db"
    val oldV2DatabaseFile = context.getDatabasePath(oldV2DatabaseName)

    if (oldV2DatabaseFile.exists()) {
      FirebaseCrashlytics.getInstance().log("Replacing old V2 database.")
      replaceOldParkoDatabaseIfExists(databaseName, oldV2DatabaseFile)
      return
    }

    val oldV1DatabaseName = "parko.db"
    val oldV1DatabaseFile = context.getDatabasePath(oldV1DatabaseName)
    if (oldV1DatabaseFile.exists()) {
      FirebaseCrashlytics.getInstance().log("Replacing old V1 database.")
      replaceOldParkoDatabaseIfExists(databaseName, oldV1DatabaseFile)
    }
  }

  private fun replaceOldParkoDatabaseIfExists(databaseName: String, oldParkoDbFile: File) {
    try {
      // Closes any open database before its file is copied.
      uninitialize()
      val folderPath = oldParkoDbFile.parent
      // With overwrite disabled, an existing file under the current name raises
      // FileAlreadyExistsException, and the catch below then deletes the old file while keeping
      // the current one.
      oldParkoDbFile.copyTo(File("$folderPath/$databaseName"), overwrite = false)
      oldParkoDbFile.delete()
      FirebaseCrashlytics.getInstance().log("Successfully replaced database.")
    } catch (e: FileAlreadyExistsException) {
      // A database with the current name already exists; drop the old one.
      oldParkoDbFile.delete()
      FirebaseCrashlytics.getInstance().recordException(e)
    } catch (e: Exception) {
      // Any other failure is only recorded, and initialize goes on to open the database under the
      // current name.
      FirebaseCrashlytics.getInstance().recordException(e)
    }
  }

  private fun isMissingUserIdForDatabase(accountPersistor: AccountPersistor): Boolean =
    accountPersistor.userId == null
}
