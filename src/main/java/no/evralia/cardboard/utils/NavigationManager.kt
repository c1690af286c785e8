/*
 * Finds which of a fixed set of navigation apps can handle a route intent on this device and
 * starts one of them for a latitude/longitude pair. isNavigationEnabled must run first: it probes
 * each supported entry once, stores the resolved icon and label on it and keeps the entries that
 * resolve. startNavigation then launches the single available app directly, or opens a picker
 * dialog built on those entries when there are several.
 */
package no.evralia.cardboard.utils

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.parko.fredrikstad.R

object NavigationManager {

    /**
     * Every app the code can build an intent for, filled in init; the picker shows the found ones
     * in this same order.
     */
    private val sSupportedSoftware = mutableListOf<NavigationSoftware>()
    /**
     * Subset of the supported entries whose intent resolved on this device; filled during the
     * single probe and never cleared.
     */
    private val sAvailableSoftware = mutableListOf<NavigationSoftware>()
    /**
     * Set after the first probe so later calls skip it; nothing resets it if apps are installed or
     * removed while the process lives.
     */
    private var sInitialized = false

    init {
        sSupportedSoftware.add(object : NavigationSoftware() {
            override fun intent(latitude: Double, longitude: Double): Intent {
                // Coordinates are inlined into the query, e.g. 59.2 and 10.9 give
                // google.navigation:q=59.2,10.9; setPackage restricts the intent to that one
                // package, so it resolves only when that package is installed.
                val uri = Uri.parse("google.navigation:q=$latitude,$longitude")
                return Intent(Intent.ACTION_VIEW, uri).apply { setPackage("com.google.android.apps.maps") }
            }
        })
        sSupportedSoftware.add(object : NavigationSoftware() {
            override fun intent(latitude: Double, longitude: Double): Intent =
                Intent("android.intent.action.navigon.START_PUBLIC").apply {
                    putExtra("free_text_latitude", latitude)
                    putExtra("free_text_longitude", longitude)
                }
        })
    }

    private fun locateNavigationSoftware(context: Context) {
        val pm = context.packageManager
        for (software in sSupportedSoftware) {
            // The coordinates don't matter for probing, so 0,0 is used; a null result means no
            // activity matches and the entry is left out.
            val resolved = software.intent(0.0, 0.0).resolveActivityInfo(pm, 0)
            if (resolved != null) {
                software.setIcon(resolved.loadIcon(pm))
                software.setName(resolved.loadLabel(pm) as String)
                sAvailableSoftware.add(software)
            }
        }
        sInitialized = true
    }

    @JvmStatic
    fun isNavigationEnabled(context: Context): Boolean {
        // Lazy probe on the first call; the context is used only for its package manager.
        if (!sInitialized) {
            locateNavigationSoftware(context)
        }
        return sAvailableSoftware.isNotEmpty()
    }

    @JvmStatic
    fun startNavigation(context: Context, latitude: Double, longitude: Double) {
        // Chooses by how many apps were found: one launches immediately, several ask the user,
        // none shows the generic error. Only isNavigationEnabled fills the list, so calling this
        // first lands in the error branch.
        when {
            sAvailableSoftware.size == 1 -> {
                context.startActivity(sAvailableSoftware[0].intent(latitude, longitude))
                FbAnalytics.logDoNavigateToFacility(context)
            }
            sAvailableSoftware.size > 1 -> showSoftwarePicker(context, latitude, longitude)
            else -> Toast.makeText(context, R.string.error_unknown, Toast.LENGTH_LONG).show()
        }
    }

    private fun showSoftwarePicker(context: Context, latitude: Double, longitude: Double) {
        val builder = AlertDialog.Builder(context)
        val adapter = SoftwareListAdapter(context, 0, sAvailableSoftware)
        // which is the tapped row index, mapped back through the adapter to the entry that row
        // displayed; analytics is logged after startActivity returns.
        builder.setAdapter(adapter) { _, which ->
            val item = adapter.getItem(which)
            context.startActivity(item?.intent(latitude, longitude))
            FbAnalytics.logDoNavigateToFacility(context)
        }
        builder.setTitle(R.string.navigation_select_application)
        builder.create().show()
    }

    private class SoftwareListAdapter(context: Context, resource: Int, objects: List<NavigationSoftware>)
        : ArrayAdapter<NavigationSoftware>(context, resource, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            // Reuses the recycled row when one is offered; otherwise inflates a fresh row with no
            // parent.
            val view = convertView ?: createView()
            val software = getItem(position)

            view.findViewById<ImageView>(R.id.softwareListItemIcon).apply {
                setImageDrawable(software?.mIcon)
            }

            view.findViewById<TextView>(R.id.softwareListItemText).apply {
                text = software?.mName
            }

            return view
        }

        private fun createView(): View {
            val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return vi.inflate(no.evralia.cardboard.R.layout.software_list_item, null)
        }
    }

    /**
     * One navigation app: subclasses build the launch intent, and the icon and label are filled in
     * from the resolved activity during probing.
     */
    abstract class NavigationSoftware {
        var mIcon: Drawable? = null
            private set
        var mName: String? = null
            private set

        fun setName(name: String) {
            mName = name
        }

        fun setIcon(icon: Drawable) {
            mIcon = icon
        }

        abstract fun intent(latitude: Double, longitude: Double): Intent
    }

}
