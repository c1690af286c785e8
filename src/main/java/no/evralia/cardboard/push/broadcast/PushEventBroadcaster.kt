/*
 * Carries a PushEvent across the app as a broadcast. send puts the event in an intent extra under
 * a fixed key, and extractEvent reads it back from a receiver's extras. extractEvent returns null
 * when the bundle is null or has no such extra.
 */
package no.evralia.cardboard.push.broadcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import no.evralia.cardboard.push.message.PushEvent

object PushEventBroadcaster {
    var ACTION_PUSH_EVENT = "no.evralia.parko.fredrikstad.ACTION_PUSH_EVENT"
        private set

    private const val EXTRA_PUSH_EVENT = "EXTRA_PUSH_EVENT"

    @JvmStatic
    fun send(context: Context, event: PushEvent) {
        val intent = Intent(ACTION_PUSH_EVENT)
        intent.putExtra(EXTRA_PUSH_EVENT, event)
        context.sendBroadcast(intent)
    }

    fun extractEvent(bundle: Bundle?): PushEvent? {
        return bundle?.getSerializable(EXTRA_PUSH_EVENT) as PushEvent?
    }
}
