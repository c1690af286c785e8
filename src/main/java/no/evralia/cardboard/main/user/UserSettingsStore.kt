/*
 * Persists a single UserSettings as a one-element JSON list through JsonFileDao. It keeps the
 * object in memory so later reads skip the file.
 */
package no.evralia.cardboard.main.user

import android.content.Context
import com.tortevio.aquarius.storage.JsonFileDao
import com.google.gson.reflect.TypeToken
import no.evralia.cardboard.main.user.domain.UserSettings
import java.lang.reflect.Type

class UserSettingsStore(context: Context) : JsonFileDao<UserSettings>(context, UserSettings::class.java, Any()) {

    private var userSettingsCache: UserSettings? = null

    fun getUserSettings(): UserSettings? {
        if (userSettingsCache == null) {
            // A null list leaves the cache null, so the file is read again next time. An empty
            // list makes first() throw.
            userSettingsCache = getAll()?.first()
        }
        // A copy is returned because the fields are var, so callers who edit it leave the cache
        // unchanged.
        return userSettingsCache?.copy()
    }

    /**
     * Gson needs the generic list type to read the stored list back.
     */
    override fun getType(): Type = object : TypeToken<List<UserSettings?>?>() {}.type

    fun update(newUserSettings: UserSettings) {
        userSettingsCache = newUserSettings
        save(listOf(newUserSettings))
    }
}
