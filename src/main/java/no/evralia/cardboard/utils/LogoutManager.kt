/*
 * Signs the user out and returns the app to StartupActivity. logOut first unregisters push. Only
 * in its callback does it clear credentials and cached user data, reset the base URL, restart at
 * the startup screen and release the database session. eraseUserDatabaseAndLogOut skips push and
 * the base URL and instead erases the database.
 */
package no.evralia.cardboard.utils

import android.content.Context
import android.content.Intent

import no.evralia.cardboard.StartupActivity
import no.evralia.cardboard.comm.ConnectionPersistor
import no.evralia.cardboard.db.GreenDaoSessionProvider
import no.evralia.cardboard.input.field.InputFieldDefinitionStore
import no.evralia.cardboard.login.account.AccountPersistor
import no.evralia.cardboard.main.history.email.EmailAddressesStore
import no.evralia.cardboard.main.user.UserSettingsFacade
import no.evralia.cardboard.main.user.UserSettingsStore
import no.evralia.cardboard.push.register.PushFacadeFactory

object LogoutManager {

    @JvmStatic
    fun logOut(context: Context) {
        // Everything in this block waits until unregister calls back. Nothing is cleared if that
        // callback never runs.
        PushFacadeFactory.create(context).unregister {
            clearAuthenticationData(context)
            ConnectionPersistor(context).resetBaseUrl()
            launchStartupActivity(context)
            GreenDaoSessionProvider.uninitialize()
        }
    }

    fun eraseUserDatabaseAndLogOut(context: Context) {
        clearAuthenticationData(context)
        launchStartupActivity(context)
        GreenDaoSessionProvider.eraseDatabase()
    }

    fun clearAuthenticationData(context: Context) {
        val accountPersistor = AccountPersistor(context)
        // Input field definitions are deleted only when a user id is stored. This check runs
        // before the credentials are deleted.
        if (accountPersistor.getUserId() != null) {
            InputFieldDefinitionStore().deleteAll()
        }
        accountPersistor.deleteCredentials()
        UserSettingsFacade(UserSettingsStore(context)).clearCache()
        EmailAddressesStore(context).deleteFile()
    }

    private fun launchStartupActivity(context: Context) {
        val intent = Intent(context, StartupActivity::class.java)
        // NEW_TASK allows starting from a context that is not an Activity. Together with
        // CLEAR_TASK it drops the existing task, so Back cannot return to logged-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

}
