/*
 * Serialises save and get by running the subclass's synchronizedSave and synchronizedGet inside a
 * block on the object that staticSynchronizeLock returns. Calls exclude each other only when they
 * see the same lock object.
 */
package no.evralia.cardboard.login.services.client.store

import android.content.Context
import no.evralia.cardboard.login.services.client.ClientService

abstract class SynchronizedClientServiceStore(context: Context) : ClientServiceStore(context) {
    protected abstract val staticSynchronizeLock: Any
    protected abstract fun synchronizedGet(): ClientService?
    protected abstract fun synchronizedSave(service: ClientService?)

    override fun save(service: ClientService?) {
        synchronized(staticSynchronizeLock) { synchronizedSave(service) }
    }

    override fun get(): ClientService? {
        synchronized(staticSynchronizeLock) { return synchronizedGet() }
    }
}
