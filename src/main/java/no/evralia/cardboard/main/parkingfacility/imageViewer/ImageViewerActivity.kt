/*
 * Full-screen gallery that pages horizontally through a list of image URLs and has back, close and
 * next buttons. A caller builds the launch intent with the image list and a start index. onCreate
 * reads both back, builds the pager adapter, creates the buttons, and then opens the pager at the
 * start page. A page-change callback enables or disables the back and next buttons to match the
 * current page.
 */
package no.evralia.cardboard.main.parkingfacility.imageViewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import no.evralia.cardboard.databinding.ActivityImageViewerBinding
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.fredrikstad.R

class ImageViewerActivity : AppCompatActivity() {

    private lateinit var imageViewPagerAdapter: ImageViewPagerAdapter
    private lateinit var binding: ActivityImageViewerBinding

    private lateinit var prevActionButton: ParkoFloatingActionButton
    private lateinit var closeActionButton: ParkoFloatingActionButton
    private lateinit var nextActionButton: ParkoFloatingActionButton

    companion object {
        /**
         * Keys shared by createLaunchIntent and onCreate; both sides must use the same key for
         * each value.
         */
        private const val EXTRA_KEY_SELECTED_FACILITY = "EXTRA_KEY_SELECTED_FACILITY"
        private const val EXTRA_KEY_INITIAL_POSITION = "EXTRA_KEY_INITIAL_POSITION"

        fun createLaunchIntent(
            context: Context,
            imageUrls: List<MapLayer.Point.Properties.ImageUrls>,
            position: Int
        ) = Intent(context, ImageViewerActivity::class.java).apply {
            // Copied into an ArrayList because putParcelableArrayListExtra only accepts that type.
            putParcelableArrayListExtra(EXTRA_KEY_SELECTED_FACILITY, ArrayList(imageUrls))
            putExtra(EXTRA_KEY_INITIAL_POSITION, position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives an empty gallery, and an entry with a null imageUrl still keeps
        // its place as an empty string, so page indexes stay in line with the list.
        val customFacilityInfoList: List<String> = intent.getParcelableArrayListExtra(
            EXTRA_KEY_SELECTED_FACILITY,
            MapLayer.Point.Properties.ImageUrls::class.java
        )?.map { it.imageUrl ?: "" } ?: emptyList()

        imageViewPagerAdapter = ImageViewPagerAdapter(customFacilityInfoList)

        // Must run before setUpViewPager, because the page callback reads the lateinit button
        // fields and would throw if they were not yet assigned.
        setupBottomActions()

        // Defaults to the first page when the caller gave no position.
        val startPosition = intent.getIntExtra(EXTRA_KEY_INITIAL_POSITION, 0)
        setUpViewPager(startPosition)
    }

    private fun setUpViewPager(position: Int) {
        binding.viewPager.apply {
            adapter = imageViewPagerAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // Keeps one page on each side laid out, so the next image can start loading before the
            // user swipes to it.
            offscreenPageLimit = 1
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Despite its name this is the last index, not the count; for 3 URLs it is 2.
                val itemCount = imageViewPagerAdapter.imageUrlList.size - 1
                val disabledTintColor = ContextCompat.getColor(baseContext, R.color.gray_dark)
                val enabledTintColor = ContextCompat.getColor(baseContext, R.color.white)

                // Branches are tested in order. With 3 pages: position 0 disables back, position 2
                // disables next, and position 1 falls to else and enables both.
                when (position) {
                    0 -> {
                        // Handle first page: Disable back button
                        setButtonState(
                            prevActionButton,
                            R.drawable.ic_btn_back_inactive,
                            false,
                            disabledTintColor
                        )
                        setButtonState(
                            nextActionButton,
                            R.drawable.ic_btn_next,
                            true,
                            enabledTintColor
                        )
                    }

                    itemCount -> {
                        // Handle last page: Disable next button
                        setButtonState(
                            prevActionButton,
                            R.drawable.ic_btn_back,
                            true,
                            enabledTintColor
                        )
                        setButtonState(
                            nextActionButton,
                            R.drawable.ic_btn_next_inactive,
                            false,
                            disabledTintColor
                        )
                    }

                    else -> {
                        // Handle middle pages: Enable both back and next buttons
                        setButtonState(
                            prevActionButton,
                            R.drawable.ic_btn_back,
                            true,
                            enabledTintColor
                        )
                        setButtonState(
                            nextActionButton,
                            R.drawable.ic_btn_next,
                            true,
                            enabledTintColor
                        )
                    }
                }
            }
        })

        // Jumps straight to the start page with no scroll animation, and the callback above then
        // sets the button states for it.
        binding.viewPager.setCurrentItem(position, false)
    }

    /**
     * Updates the icon, the enabled flag and the label color together, so a button's look always
     * matches whether it can be pressed.
     */
    private fun setButtonState(
        button: ParkoFloatingActionButton,
        iconRes: Int,
        isEnabled: Boolean,
        textColor: Int
    ) {
        button.setImageDrawable(ContextCompat.getDrawable(baseContext, iconRes))
        button.isEnabled = isEnabled
        button.setTextColor(textColor)
    }

    private fun setupBottomActions() {
        binding.actionContentContainer.hideBackground()
        val backText = getString(R.string.back)
        // Each button starts enabled with its active icon; the page callback corrects this once a
        // page is selected.
        prevActionButton = ParkoFloatingActionButton(this).apply {
            setText(backText)
            setTextColor(ContextCompat.getColor(this@ImageViewerActivity, R.color.white))
            hideBackground()
            setImageDrawable(ContextCompat.getDrawable(this@ImageViewerActivity, R.drawable.ic_btn_back))
            setClickListener {
                // Steps back one page; this is reached only while the button is enabled, which is
                // never on the first page.
                binding.viewPager.currentItem = binding.viewPager.currentItem - 1
            }
        }
        // The buttons are added in the order back, close, next.
        binding.actionContentContainer.addOrUpdateFloatingAction(prevActionButton)

        val closeText = getString(R.string.close)
        closeActionButton = ParkoFloatingActionButton(this).apply {
            setText(closeText)
            setTextColor(ContextCompat.getColor(this@ImageViewerActivity, R.color.white))
            hideBackground()
            setImageDrawable(ContextCompat.getDrawable(this@ImageViewerActivity, R.drawable.ic_btn_close))
            setClickListener {
                // Closes the gallery and returns to the screen that launched it.
                finish()
            }
        }
        binding.actionContentContainer.addOrUpdateFloatingAction(closeActionButton)

        val nextText = getString(R.string.next)
        nextActionButton = ParkoFloatingActionButton(this).apply {
            setText(nextText)
            setTextColor(ContextCompat.getColor(this@ImageViewerActivity, R.color.white))
            hideBackground()
            setImageDrawable(ContextCompat.getDrawable(this@ImageViewerActivity, R.drawable.ic_btn_next))
            setClickListener {
                // Steps forward one page; the next button is disabled on the last page.
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }
        binding.actionContentContainer.addOrUpdateFloatingAction(nextActionButton)
    }
}
