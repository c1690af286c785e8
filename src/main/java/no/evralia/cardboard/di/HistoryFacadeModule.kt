/*
 * Builds the history feature's HistoryFacade from three request objects, each made with the same
 * Context, plus a HistoryStore passed in by the caller. providesHistoryStore can make that store
 * for the user id held by AccountPersistor, and its result is then passed to provideHistoryFacade.
 */
package no.evralia.cardboard.di

import android.content.Context
import no.evralia.cardboard.login.account.AccountPersistor
import no.evralia.cardboard.main.history.comm.HistoryFacade
import no.evralia.cardboard.main.history.comm.HistoryOrderReceiptRequest
import no.evralia.cardboard.main.history.comm.HistoryRequest
import no.evralia.cardboard.main.history.comm.UpdateNoteRequest
import no.evralia.cardboard.main.history.comm.store.HistoryStore
import no.evralia.cardboard.main.history.comm.store.StaticHistoryStore

object HistoryFacadeModule {

    fun provideHistoryFacade(
        context: Context,
        historyStore: HistoryStore
    ) = HistoryFacade(
        HistoryOrderReceiptRequest(context),
        HistoryRequest(context),
        UpdateNoteRequest(context),
        historyStore
    )

    fun providesHistoryStore(
        context: Context
    ): HistoryStore {
        // The user id is read once, when this is called, and handed to the store.
        val userId = AccountPersistor(context).userId
        return StaticHistoryStore(userId)
    }
}
