/*
 * Turns a map layer point type into a Google Maps marker icon by drawing its drawable resource
 * onto a new ARGB bitmap of the same size.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.parko.fredrikstad.R

class MapLayerIconGenerator(private val context: Context) {

    /**
     * The when is an expression, so it must cover every Type value; adding a type means adding a
     * branch here or the code will not compile.
     */
    fun getBitmapDescriptorForType(type: MapLayer.Point.Type): BitmapDescriptor =
        when (type) {
            MapLayer.Point.Type.HC -> {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_handicap_space)!!
                // A drawable's bounds start out empty, so without this nothing would be painted.
                // Using the intrinsic size for both the bounds and the bitmap gives a one-to-one
                // copy.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                )
                val c = Canvas(bitmap)
                drawable.draw(c)
                BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }
}
