/*
 * Supplies the cells of the handicap images grid. Each cell inflates or reuses the item layout and
 * loads that entry's thumbnail URL with Glide into the square image view. A request listener hides
 * the progress bar when loading ends: CENTER scaling for the broken-image error drawable,
 * FIT_CENTER for a loaded thumbnail. Both callbacks return false, so Glide still places the
 * resource or the error drawable into the view.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import no.evralia.cardboard.R
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer

class ParkingFacilityDetailsViewImageAdapter(
  private val imageUrls: List<MapLayer.Point.Properties.ImageUrls>, private val context: Context
) : BaseAdapter() {

  private var layoutInflater: LayoutInflater? = null

  override fun getCount() = imageUrls.size
  /**
   * No item object is returned; the grid's click handler works from the position instead.
   */
  override fun getItem(position: Int) = null
  override fun getItemId(position: Int) = position.toLong()
  override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
    // The inflater is fetched from the context on the first getView call and kept for later calls.
    if (layoutInflater == null) {layoutInflater =
      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
    // A recycled convertView is reused. Loading into the same ImageView makes Glide replace that
    // view's earlier request.
    val view = convertView ?: layoutInflater!!.inflate(R.layout.parking_facility_image_item, parent, false)
    // The item layout comes from no.evralia.cardboard.R, while the view ids and the error drawable
    // come from no.evralia.parko.fredrikstad.R.
    val imageView = view.findViewById<SquareImageView>(no.evralia.parko.fredrikstad.R.id.imageView)
    val progressBar = view.findViewById<ProgressBar>(no.evralia.parko.fredrikstad.R.id.progressBar)

    Glide.with(context)
      .load(imageUrls[position].thumbnailUrl)
      .listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
          e: GlideException?,
          model: Any?,
          target: Target<Drawable>,
          isFirstResource: Boolean
        ): Boolean {
          progressBar.visibility = View.GONE
          imageView.scaleType = ImageView.ScaleType.CENTER
          // Returning false lets Glide go on to show the error drawable.
          return false
        }

        override fun onResourceReady(
          resource: Drawable,
          model: Any?,
          target: Target<Drawable>?,
          dataSource: DataSource,
          isFirstResource: Boolean
        ): Boolean {
          progressBar.visibility = View.GONE
          imageView.scaleType = ImageView.ScaleType.FIT_CENTER
          return false
        }
      })
      .apply(
        RequestOptions().error(no.evralia.parko.fredrikstad.R.drawable.ic_broken_image_24dp)
      )
      .into(imageView)

    return view
  }
}
