/*
 * Restores background work after the device boots, but only for a user who is logged in. onReceive
 * accepts only the two boot actions and checks the stored login. It then launches a coroutine that
 * refreshes active parking notifications and then schedules card reminders. Both steps run on the
 * IO dispatcher and send any failure to Crashlytics. The beacon scanner starts right away without
 * waiting for that coroutine.
 */
package no.evralia.cardboard.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.login.account.AccountPersistor
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.payment.store.PaymentOptionStore
import no.evralia.cardboard.notify.NotificationFacade

class BootReceiver : BroadcastReceiver() {

	companion object

	/**
	 * Assigned at the start of every onReceive. The coroutine reads it in the payment-option step,
	 * so it must be set before launch.
	 */
	private lateinit var notificationFacade: NotificationFacade

	override fun onReceive(context: Context, intent: Intent) {
		notificationFacade = NotificationFacade(context)
		if (isBootOrReboot(intent.action)) {
			val accountPersistor = AccountPersistor(context)
			if (accountPersistor.isLoggedIn()) {
				// The two steps run one after the other in a single coroutine. tryWithIoContext
				// catches exceptions, so a failed parking update does not stop the card reminders.
				GlobalScope.launch {
					updateNotificationsForActiveParkings(context)
					updateNotificationsForPaymentOptions()
				}
				startBeaconScanner(context)
			} else {
				FirebaseCrashlytics.getInstance()
					.log("BootReceiver.onReceive() called when not logged in.")
			}
		}
	}

	private suspend fun updateNotificationsForActiveParkings(context: Context) {
		tryWithIoContext {
			ParkingFacade(context).updateNotificationsForActiveParkings()
		}
	}

	private suspend fun updateNotificationsForPaymentOptions() {
		tryWithIoContext {
			val paymentOptions = PaymentOptionStore().paymentOptions
			paymentOptions.forEach { paymentOption ->
					notificationFacade.scheduleCreditCardReminderNotifications(paymentOption)
			}
		}
	}

	// Runs the block on the IO dispatcher and reports any exception to Crashlytics instead of throwing
	private suspend fun tryWithIoContext(
		run: () -> Unit) {
		withContext(Dispatchers.IO) {
			try {
				run()
			} catch (e: Exception) {
				FirebaseCrashlytics.getInstance().recordException(e)
				e.printStackTrace()
			}
		}
	}

	private fun startBeaconScanner(context: Context) {
		BeaconPayManager.startLowPowerBeaconScanner(context)
	}


	private fun isBootOrReboot(action: String?): Boolean {
		if (action == null) return false
		// QUICKBOOT_POWERON is matched by its raw action string. A null action or any other action
		// returns false.
		return action == Intent.ACTION_BOOT_COMPLETED || action == "android.intent.action.QUICKBOOT_POWERON"
	}
}
