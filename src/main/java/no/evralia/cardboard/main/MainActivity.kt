/*
 * Hosts the app's main screen. It inflates the layout, colours the toolbar and status bar, shows
 * first-run dialogs, and builds the presenter, the action-content pager and the side drawer. It
 * then hands the home content to MainFragmentHandler. One BroadcastReceiver, built before it is
 * registered in onCreate and unregistered in onDestroy, sends push, beacon and
 * exact-alarm-permission broadcasts to the fragment handler or to background work. Drawer clicks
 * are dispatched by view id: most build an Intent that a worker thread starts after a 180 ms
 * pause, and the presenter reports permit updates and errors back through the View contract
 * methods.
 */
package no.evralia.cardboard.main

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.evralia.cardboard.MainFragmentHandler
import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.onboarding.OnBoardingManager
import no.evralia.cardboard.custom_menu.CustomMenuListener
import no.evralia.cardboard.databinding.MainBinding
import no.evralia.cardboard.feedback.SendFeedbackActivity
import no.evralia.cardboard.firebaseanalytics.AgreementDialogCallback
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.input.field.InputFieldDefinition
import no.evralia.cardboard.intro.fragment.NoScrollViewPager
import no.evralia.cardboard.login.services.client.store.ClientServicesStore
import no.evralia.cardboard.main.history.list.HistoryActivity
import no.evralia.cardboard.main.parking.comm.ParkingFacade
import no.evralia.cardboard.main.parkingfacility.ParkingFacilityMapActivity
import no.evralia.cardboard.main.parkingfacility.store.UpdateFrequencyStore
import no.evralia.cardboard.main.payment.PaymentListActivity
import no.evralia.cardboard.main.settings.SettingsListActivity
import no.evralia.cardboard.privacy.view.PrivacyActivity
import no.evralia.cardboard.profile.ProfileActivity
import no.evralia.cardboard.push.broadcast.PushEventBroadcaster
import no.evralia.cardboard.push.message.ChargingPushEvent
import no.evralia.cardboard.push.message.ParkingPushEvent
import no.evralia.cardboard.push.message.PermitPushEvent
import no.evralia.cardboard.terms.TermsActivity
import no.evralia.cardboard.utils.ActionBarManager
import no.evralia.cardboard.utils.ExactAlarmManager
import no.evralia.cardboard.utils.LogoutManager
import no.evralia.cardboard.utils.ToolbarManager
import no.evralia.cardboard.utils.error.ErrorHandler
import no.evralia.cardboard.view.action_button.ActionContentPagerAdapter
import no.evralia.cardboard.view.action_button.ActionContentPagerListener
import no.evralia.cardboard.waitlist.view.WaitlistReservationsActivity
import no.evralia.parko.fredrikstad.R

/**
 * Acts as the presenter's View, the drawer's click listener for both fixed and custom items, and
 * the listener the action-content pager adapter reports to.
 */
class MainActivity : AppCompatActivity(), CustomMenuListener, MainActivityContract.View, MenuClickListener, ActionContentPagerListener {
    /**
     * All lateinit fields are assigned during onCreate, so reading any of them from a callback
     * that runs before onCreate finishes would throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: MainActivityContract.Presenter
    private lateinit var binding: MainBinding
    private lateinit var errorHandler: ErrorHandler
    /**
     * Created by initBroadcastReceiver and registered afterwards; the same instance must be passed
     * to unregisterReceiver in onDestroy.
     */
    private lateinit var updateBroadcastReceiver: BroadcastReceiver
    private lateinit var actionContentPagerAdapter: ActionContentPagerAdapter
    private lateinit var mainFragmentHandler: MainFragmentHandler
    private lateinit var drawerConfigurator: DrawerConfigurator


    /**
     * If the AlarmManager service can't be obtained the property is simply not set. This runs at
     * startup and again whenever the exact-alarm permission broadcast arrives, so the analytics
     * property follows the current grant.
     */
    private fun setUserPropertyCanScheduleExactAlarm() {
        ContextCompat.getSystemService(this, AlarmManager::class.java)?.let { alarmManager ->
            FbAnalytics.setUserPropertyCanScheduleExactAlarm(
                this, ExactAlarmManager.getUserPropertyForCanScheduleExactAlarms(alarmManager)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureToolbar()
        // Must come after configureToolbar, because it reads window.statusBarColor, which
        // configureToolbar sets.
        configureStatusBar()
        showFirstTimeDialogs()
        setUserPropertyCanScheduleExactAlarm()
        // Created before the receiver is built and registered, since onReceive reads
        // isHomeFragmentVisible from it.
        mainFragmentHandler = MainFragmentHandler(supportFragmentManager)
        initPresenter()
        configureActionContent()
        errorHandler = ErrorHandler(this)
        mainFragmentHandler.restoreAddedHomeFragment()
        initBroadcastReceiver()
        // Registered once here and unregistered in onDestroy, so the exact-alarm permission change
        // granted in the system settings, while this activity is paused, still reaches it.
        registerUpdateBroadcastReceiver()
        setUpMenuDrawer()
        mainFragmentHandler.setHomeFragment()
        startLowPowerBeaconScannerIfApplicable()
    }

    /**
     * Chains the analytics consent dialog and onboarding. If the consent dialog will show,
     * onboarding waits until the user accepts or denies; otherwise onboarding is offered at once.
     * Only acceptance also sets the partner-id user property.
     */
    private fun showFirstTimeDialogs() {
        val onBoardingManager = OnBoardingManager(this)
        val firebaseAnalyticsDecisionDialogWillShow = FbAnalytics.showFirebaseLoggingDecisionDialogIfNecessary(this, object : AgreementDialogCallback {
            override fun onAcceptClicked() {
                setFireBaseAnalyticsUserPropertyPartnerId()
                onBoardingManager.showOnBoardingIfAppropriate(this@MainActivity)
            }

            override fun onDenyClicked() {
                onBoardingManager.showOnBoardingIfAppropriate(this@MainActivity)
            }
        })

        if (!firebaseAnalyticsDecisionDialogWillShow) {
            onBoardingManager.showOnBoardingIfAppropriate(this)
        }
    }

    private fun startLowPowerBeaconScannerIfApplicable() {
        BeaconPayManager.startLowPowerBeaconScanner(this)
    }

    /**
     * FCM token registration is requested as soon as the presenter exists.
     */
    private fun initPresenter() {
        presenter = MainActivityPresenter(this, this)
        presenter.registerFcmToken()
    }

    /**
     * The more button advances the pager by one page through onMoreActionsClicked.
     */
    private fun configureActionContent() {
        actionContentPagerAdapter = ActionContentPagerAdapter(this)
        binding.mainCoordinator.actionContentViewPager.adapter = actionContentPagerAdapter
        binding.mainCoordinator.actionContentMoreButton.setClickListener {
            onMoreActionsClicked()
        }
    }

    /**
     * The drawer is configured first; menu texts, listeners and width are applied to the bound
     * views afterwards.
     */
    private fun setUpMenuDrawer() {
        val clientServicesStore = ClientServicesStore(this)
        drawerConfigurator = DrawerConfigurator(this, binding, this, clientServicesStore)
        drawerConfigurator.configureDrawer()
        configureMenuItems()
        configureDrawerWidth()
    }

    /**
     * Only home, payment, history, terms and logout get their text here. Every one of the eleven
     * items gets this activity as its listener, so all clicks funnel into onMenuItemClick. Home
     * starts marked as selected.
     */
    private fun configureMenuItems() {
        binding.menuItemHome.setMenuText(getString(R.string.menu_home))
        binding.menuItemHome.setIsSelected(true)
        binding.menuItemPayment.setMenuText(getString(R.string.menu_payment))
        binding.menuItemHistory.setMenuText(getString(R.string.menu_history))
        binding.menuItemTerms.setMenuText(getString(R.string.terms))
        binding.menuItemLogout.setMenuText(getString(R.string.menu_logout))

        binding.menuItemProfile.setMenuClickListener(this)
        binding.menuItemHome.setMenuClickListener(this)
        binding.menuItemPayment.setMenuClickListener(this)
        binding.menuItemHistory.setMenuClickListener(this)
        binding.menuItemFacilityShop.setMenuClickListener(this)
        binding.menuItemFeedback.setMenuClickListener(this)
        binding.menuItemTerms.setMenuClickListener(this)
        binding.menuItemLogout.setMenuClickListener(this)
        binding.menuItemSettings.setMenuClickListener(this)
        binding.menuItemWaitlist.setMenuClickListener(this)
        binding.menuItemPrivacy.setMenuClickListener(this)
    }

    private fun configureDrawerWidth() {
        // The division truncates before multiplying, so a 1080 px screen gives 216 * 4 = 864, and
        // 1081 px also gives 864.
        val width = (resources.displayMetrics.widthPixels / 5) * 4
        val drawerParams = binding.mainNavigation.layoutParams as DrawerLayout.LayoutParams
        drawerParams.width = width
        binding.mainNavigation.layoutParams = drawerParams
    }

    private fun initBroadcastReceiver() {
        // Push and beacon actions are acted on only while the home fragment is visible; at other
        // times they are dropped, not queued.
        updateBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (mainFragmentHandler.isHomeFragmentVisible) {
                    val action = intent.action
                    if (action == PushEventBroadcaster.ACTION_PUSH_EVENT) {
                        handlePushEventAction(intent)
                    } else if (action == "no.evralia.parko.fredrikstad.ACTION_ENTERED_BEACON_ZONE") {
                        mainFragmentHandler.onEnteredBeaconZone(intent.extras)
                    }else if (action == "no.evralia.parko.fredrikstad.ACTION_REMOVE_BEACON_CARD") {
                        mainFragmentHandler.onRemoveBeaconCard(intent.extras)
                    }
                }
                // A separate if, not part of the chain above, so a permission change is handled
                // even when the home fragment is hidden. It refreshes the analytics property and
                // reschedules parking notifications off the main thread.
                if (intent.action == AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED) {
                    setUserPropertyCanScheduleExactAlarm()

                    GlobalScope.launch {
                        updateNotificationsForActiveParkings(context)
                    }
                }
            }
        }
    }


    /**
     * Runs the facade call on the IO dispatcher. Any Exception is recorded to Crashlytics and
     * printed instead of rethrown, so the launching coroutine completes normally.
     */
    internal suspend fun updateNotificationsForActiveParkings(context: Context) {
        withContext(Dispatchers.IO) {
            try {
                ParkingFacade(context).updateNotificationsForActiveParkings()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Parking and charging events reach the handler only while the home fragment is visible. A
     * permit event triggers fetchPermits unconditionally, and the presenter's answer comes back
     * through onUpdatePermits. Any other event type is ignored.
     */
    private fun handlePushEventAction(intent: Intent) {
        val event = PushEventBroadcaster.extractEvent(intent.extras)
        if (event is ParkingPushEvent) {
            if (mainFragmentHandler.isHomeFragmentVisible) {
                mainFragmentHandler.onParkingPushEvent(event)
            }
        } else if (event is ChargingPushEvent) {
            if (mainFragmentHandler.isHomeFragmentVisible) {
                mainFragmentHandler.onChargingPushEvent(event)
            }
        } else if (event is PermitPushEvent) {
            presenter.fetchPermits()
        }
    }

    /**
     * The toolbar and status bar are both painted with the brand background colour. The
     * translucent-status flag is cleared and the draw-system-bar-backgrounds flag added, which
     * Android needs before window.statusBarColor takes effect.
     */
    private fun configureToolbar() {
        val toolbar = binding.mainCoordinator.appBar.toolbar.root
        ToolbarManager.setDefaultElevation(toolbar)
        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.brandBackgroundColor))
        ActionBarManager.configure(supportActionBar, getString(R.string.app_name), false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.brandBackgroundColor)
    }

    private fun configureStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Luminance runs from 0 to 1. A white bar (1.0) switches to dark status icons, while a
            // black bar (0.0) keeps the default light icons. The assignment replaces any other
            // systemUiVisibility flags.
            if (ColorUtils.calculateLuminance(window.statusBarColor) > 0.5) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Scroll flags of 0 pin the toolbar, and removing the behaviour stops the app bar from
     * reacting to scrolling content. Each LayoutParams object is reassigned so the view picks up
     * the change.
     */
    fun turnOffToolbarScrolling() {
        val appBarLayout = binding.mainCoordinator.appBar
        val toolbarParams = appBarLayout.toolbar.root.layoutParams as AppBarLayout.LayoutParams
        toolbarParams.scrollFlags = 0
        appBarLayout.toolbar.root.layoutParams = toolbarParams

        val coordinatorLayoutParams = appBarLayout.root.layoutParams as CoordinatorLayout.LayoutParams
        coordinatorLayoutParams.behavior = null
        appBarLayout.root.layoutParams = coordinatorLayoutParams
    }

    fun turnOnToolbarScrolling() {
        val appBarLayout = binding.mainCoordinator.appBar
        val toolbarParams = appBarLayout.toolbar.root.layoutParams as AppBarLayout.LayoutParams
        // SCROLL plus ENTER_ALWAYS lets the toolbar scroll away with the content and come back on
        // any downward scroll.
        val layoutParamsOriginalFlag = (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS)
        toolbarParams.scrollFlags = layoutParamsOriginalFlag
        appBarLayout.toolbar.root.layoutParams = toolbarParams

        val coordinatorLayoutParams = appBarLayout.root.layoutParams as CoordinatorLayout.LayoutParams
        // A fresh Behavior is attached on each call, replacing the null set by
        // turnOffToolbarScrolling.
        coordinatorLayoutParams.behavior = AppBarLayout.Behavior()
        appBarLayout.root.layoutParams = coordinatorLayoutParams
    }

    override fun onBackPressed() {
        // closeDrawer returning true means the press was used to close an open drawer.
        if (drawerConfigurator.closeDrawer()) {
            return
        }

        // Outside the home fragment the press is consumed with no effect, because super is not
        // called.
        if (mainFragmentHandler.isHomeFragmentVisible) {
            super.onBackPressed()
        }
    }

    /**
     * Profile, payment, history, settings, waitlist, privacy, feedback and terms produce an
     * Intent. Home, facility shop and logout act directly and leave intent null, which makes
     * startActivityAfterDrawerClosed do nothing. The drawers close in every case, and the options
     * menu is then rebuilt.
     */
    override fun onMenuItemClick(menuItemId: Int) {
        val layout = findViewById<View>(R.id.main_drawer) as DrawerLayout
        var intent: Intent? = null

        if (menuItemId == binding.menuItemProfile.getId()) {
            intent = onMenuItemProfileClicked()
        } else if (menuItemId == binding.menuItemHome.id) {
            onMenuItemHomeClicked()
        } else if (menuItemId == binding.menuItemPayment.id) {
            intent = onMenuItemPaymentClickedIntent()
        } else if (menuItemId == binding.menuItemHistory.id) {
            intent = onMenuItemHistoryClickedIntent()
        } else if (menuItemId == binding.menuItemFacilityShop.id) {
            onMenuItemFacilityMapShopClicked()
        } else if (menuItemId == binding.menuItemSettings.id) {
            intent = onMenuItemSettingsClicked()
        } else if (menuItemId == binding.menuItemWaitlist.id) {
            intent = onMenuItemWaitlistClicked()
        } else if (menuItemId == binding.menuItemPrivacy.id) {
            intent = onMenuItemPrivacyClicked()
        } else if (menuItemId == binding.menuItemFeedback.id) {
            intent = SendFeedbackActivity.createLaunchIntent(this)
        } else if (menuItemId == binding.menuItemTerms.id) {
            intent = onMenuItemTermsClickedIntent()
        } else if (menuItemId == binding.menuItemLogout.id) {
            onMenuItemLogoutClicked()
        }

        layout.closeDrawers()
        startActivityAfterDrawerClosed(intent)
        invalidateOptionsMenu()
    }

    /**
     * Passes fetched profile fields to the drawer so its profile item can be refreshed.
     */
    fun onProfileFetched(profileFields: List<InputFieldDefinition>) {
        drawerConfigurator.updateProfileItem(profileFields)
    }

    private fun onMenuItemProfileClicked(): Intent {
        FbAnalytics.logDoMenuProfileClick(this)
        return ProfileActivity.createLaunchIntent(this)
    }

    private fun onMenuItemHomeClicked() {
        FbAnalytics.logDoMenuHomeClick(this)
        mainFragmentHandler.setHomeFragment()
    }

    private fun onMenuItemPaymentClickedIntent(): Intent {
        FbAnalytics.logDoMenuPaymentClick(this)
        return PaymentListActivity.createLaunchIntent(this)
    }

    private fun onMenuItemHistoryClickedIntent(): Intent {
        FbAnalytics.logDoMenuHistoryClick(this)
        return HistoryActivity.createLaunchIntent(this)
    }

    /**
     * Uses the same 180 ms delay on a new thread as startActivityAfterDrawerClosed, but launches
     * through the home fragment so the result is delivered there.
     */
    private fun onMenuItemFacilityMapShopClicked() {
        FbAnalytics.logDoMenuFacilityClick(this)
        object : Thread() {
            override fun run() {
                try {
                    sleep(180)
                    val intent = ParkingFacilityMapActivity.createLaunchIntent(this@MainActivity)
                    // 103 is the request code for the facility map
                    mainFragmentHandler.homeFragment.startActivityWithExpectedResult(intent, 103, null, true)
                } catch (ex: InterruptedException) {
                    ErrorHandler(baseContext).handleError(ex)
                }

            }
        }.start()
    }

    private fun onMenuItemSettingsClicked(): Intent {
        return SettingsListActivity.createLaunchIntent(this)
    }

    private fun onMenuItemWaitlistClicked(): Intent {
        return WaitlistReservationsActivity.createLaunchIntent(this)
    }

    private fun onMenuItemPrivacyClicked(): Intent {
        return PrivacyActivity.createLaunchIntent(this)
    }

    private fun onMenuItemTermsClickedIntent(): Intent {
        FbAnalytics.logDoMenuTermsClick(this)
        return TermsActivity.createLaunchIntent(this)
    }

    private fun onMenuItemLogoutClicked() {
        showLogoutDialog()
    }

    /**
     * Cancel only dismisses the dialog, and back or an outside tap also dismiss it. Only the
     * positive button logs the click and logs out.
     */
    private fun showLogoutDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(getString(R.string.menu_logout))
                .setMessage(R.string.logout_dialog_message_text)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.menu_logout)) { _, _ ->
                    onLogoutConfirmed()
                }.setCancelable(true)
                .create()
                .show()
    }

    private fun onLogoutConfirmed() {
        FbAnalytics.logDoMenuLogoutClick(this)
        LogoutManager.logOut(this)
    }

    /**
     * Opens the item's URL first, then logs the URL to analytics.
     */
    override fun onCustomMenuItemClick(customMenuUrl: String) {
        onNavigateToUrl(customMenuUrl)
        FbAnalytics.logDoOpenCustomMenuItem(this, customMenuUrl)
    }

    /**
     * The 180 ms wait on a new thread gives the drawer's close animation time to run before the
     * next activity covers it. For a null intent the thread ends without doing anything.
     */
    private fun startActivityAfterDrawerClosed(intent: Intent?) {
        object : Thread() {
            override fun run() {
                if (intent != null) {
                    try {
                        sleep(180)
                        startActivity(intent)
                    } catch (ex: InterruptedException) {
                        ErrorHandler(baseContext).handleError(ex)
                    }
                }

            }
        }.start()
    }

    /**
     * Mirrors every title change into the action bar, turning a null title into an empty string.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        ActionBarManager.setTitle(supportActionBar, title?.toString() ?: "")
    }

    /**
     * The aggressive scanner is started on each resume, while onCreate starts only the low-power
     * scanner.
     */
    override fun onResume() {
        super.onResume()
        BeaconPayManager.startAggressiveBeaconScanner(this)
    }

    private fun registerUpdateBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(PushEventBroadcaster.ACTION_PUSH_EVENT)
        intentFilter.addAction("no.evralia.parko.fredrikstad.ACTION_ENTERED_BEACON_ZONE")
        intentFilter.addAction("no.evralia.parko.fredrikstad.ACTION_REMOVE_BEACON_CARD")
        // The exact-alarm permission action exists only from API 31, so older devices never
        // register for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intentFilter.addAction(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)
        }

        // From API 33 an export flag is required. RECEIVER_NOT_EXPORTED keeps other apps from
        // sending these actions to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(updateBroadcastReceiver, intentFilter)
        }
    }

    /**
     * The URI is handed to any app that handles ACTION_VIEW. If none does, startActivity throws
     * ActivityNotFoundException.
     */
    fun onNavigateToUrl(destinationUrl: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(destinationUrl)
        startActivity(browserIntent)
    }

    private fun setFireBaseAnalyticsUserPropertyPartnerId() {
        FbAnalytics.setUserPropertyPartnerId(this, "fredrikstad")
    }

    /**
     * Unregisters the receiver registered in onCreate, stores a zero facility-update time and lets
     * the presenter release its work.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(updateBroadcastReceiver)
        resetUpdateFrequency()
        presenter.onDestroy()
    }

    private fun resetUpdateFrequency() {
        // Writes 0 under this key, so the next read sees 0 rather than the last recorded time.
        UpdateFrequencyStore(this).setUpdateTime("KEY_TIME_SINCE_LAST_FACILITY_UPDATE", 0L)
    }

    fun fetchPermitShops() {
        presenter.fetchPermitShops(this)
    }

    fun fetchPermits() {
        presenter.fetchPermits()
    }

    /**
     * Called by the presenter after permits are fetched; the update is dropped if the home
     * fragment is not visible.
     */
    override fun onUpdatePermits() {
        if (mainFragmentHandler.isHomeFragmentVisible) {
            mainFragmentHandler.onPermitsUpdated()
        }
    }

    /**
     * Same visibility rule as onUpdatePermits, but for permit shops requested through
     * fetchPermitShops.
     */
    override fun onUpdatePermitShops() {
        if (mainFragmentHandler.isHomeFragmentVisible) {
            mainFragmentHandler.onPermitShopsUpdated()
        }
    }

    override fun onHandleError(e: Exception) {
        // Only errors that the handler flags as needing action are handled; all others are
        // ignored.
        val errorRequiresAction = errorHandler.actionRequired(e)
        if (errorRequiresAction) {
            errorHandler.handleError(e)
        }
    }

    fun getActionContentViewPager(): NoScrollViewPager {
        return binding.mainCoordinator.actionContentViewPager
    }

    fun onMoreActionsClicked() {
        // Moves one page forward with smooth scrolling.
        binding.mainCoordinator.actionContentViewPager.setCurrentItem(binding.mainCoordinator.actionContentViewPager.currentItem + 1, true)
    }

    override fun configureMoreActionsButton(showButton: Boolean) {
        if (showButton) {
            binding.mainCoordinator.actionContentMoreButton.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden button leaves no empty space in the
            // layout.
            binding.mainCoordinator.actionContentMoreButton.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Builds a plain explicit Intent with no extras or flags.
         */
        fun createLaunchIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }
}
