/*
 * Keeps a most-recent-first list of email addresses through JsonFileDao. addOrUpdateEmail moves an
 * address to the front, or inserts it there if it is new, then saves the whole list.
 */
package no.evralia.cardboard.main.history.email

import android.content.Context
import com.tortevio.aquarius.storage.JsonFileDao
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class EmailAddressesStore(context: Context) : JsonFileDao<String>(context, String::class.java, Any()) {

    fun getEmails(): MutableList<String> {
        return getAll() ?: mutableListOf()
    }

    override fun getType(): Type {
        // TypeToken keeps the generic List<String> type that a plain class literal loses to
        // erasure.
        return object : TypeToken<List<String>>() {}.type
    }

    fun addOrUpdateEmail(newOrUpdatedEmail: String) {
        val emails = getEmails()
        var indexOfEmailToRemove = -1
        emails.forEach { email: String ->
            if (newOrUpdatedEmail == email) {
                indexOfEmailToRemove = emails.indexOf(email)
            }
        }
        if (indexOfEmailToRemove != -1) {
            emails.removeAt(indexOfEmailToRemove);
        }
        // For example, [b, a] plus a gives [a, b], and plus c gives [c, b, a].
        emails.add(0, newOrUpdatedEmail)
        save(emails)
    }
}
