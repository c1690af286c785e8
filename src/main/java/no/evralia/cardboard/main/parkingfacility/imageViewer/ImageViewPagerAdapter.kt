/*
 * Shows a swipeable list of remote images, one page per URL, loading each into its page's image
 * view with Glide. The adapter creates a view holder per page and binds the URL at that position.
 * On a successful load the holder hides the progress bar and failure views; on a failed load it
 * shows them, and Glide shows an error icon in place of the image.
 */
package no.evralia.cardboard.main.parkingfacility.imageViewer

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import no.evralia.cardboard.databinding.ImageViewerItemBinding
import no.evralia.parko.fredrikstad.R

/**
 * Holds the URLs in page order and never changes them, so page index and list index always match.
 */
class ImageViewPagerAdapter(
    val imageUrlList: List<String>
) : RecyclerView.Adapter<ImageViewPagerAdapter.ViewPagerViewHolder>() {

    /**
     * An empty list produces no pages at all.
     */
    override fun getItemCount(): Int = imageUrlList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
        // False for attachToParent because RecyclerView attaches the item view itself when laying
        // it out.
        val binding = ImageViewerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewPagerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
        holder.setData(imageUrlList[position])
    }

    inner class ViewPagerViewHolder(val binding: ImageViewerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Only starts the request; the listener's callbacks run later, once the load has succeeded
         * or failed.
         */
        fun setData(imageUrl: String) {
            Glide.with(binding.root.context)
                .load(imageUrl)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Success path: hides every loading and failure view and fits the whole
                        // image inside the view, keeping its aspect ratio.
                        binding.apply {
                            progressBar.visibility = View.GONE
                            squareView.visibility = View.GONE
                            imageFailedToLoadTextView.visibility = View.GONE
                            ivImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        }

                        // Returning false leaves the result to Glide, which then puts the drawable
                        // into ivImage with the cross-fade set below.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Failure path: swaps the progress bar for the failure views.
                        binding.apply {
                            progressBar.visibility = View.GONE
                            squareView.visibility = View.VISIBLE
                            imageFailedToLoadTextView.visibility = View.VISIBLE
                            // CENTER does no scaling, so the small error icon keeps its own size.
                            ivImage.scaleType = ImageView.ScaleType.CENTER
                        }

                        // False lets Glide go on to show the error drawable below.
                        return false
                    }
                })
                .error(R.drawable.ic_broken_image_44dp)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivImage)
        }
    }

}
