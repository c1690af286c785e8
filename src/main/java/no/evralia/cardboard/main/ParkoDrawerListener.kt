/*
 * A drawer toggle that keeps ActionBarDrawerToggle's behaviour and adds an analytics event each
 * time the drawer opens.
 */
package no.evralia.cardboard.main

import android.app.Activity
import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import no.evralia.cardboard.firebaseanalytics.FbAnalytics

/**
 * This class override onDrawerOpened callback to use it to log event when draw is opened
 */
class ParkoDrawerListener(activity: Activity,
                          drawerLayout: DrawerLayout,
                          toolbar: Toolbar,
                          openDrawerContentDescRes: Int,
                          closeDrawerContentDescRes: Int) : ActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes) {

    override fun onDrawerOpened(drawerView: View) {
        // The base call runs first, so the toggle's own open-state handling happens before
        // logging. The event is logged with the drawer view's context.
        super.onDrawerOpened(drawerView)
        FbAnalytics.logDoOpenMenu(drawerView.context)
    }
}
