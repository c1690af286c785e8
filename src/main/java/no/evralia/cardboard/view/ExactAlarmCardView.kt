/*
 * A banner card prompting for the exact-alarm permission. The constructor sets a default title
 * from resources. bindExactAlarmBannerConfig then replaces that title with the config's text and
 * makes a click run the config's action and log an analytics event.
 */
package no.evralia.cardboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import no.evralia.cardboard.databinding.ExactAlarmBannerCardBinding
import no.evralia.cardboard.firebaseanalytics.FbAnalytics
import no.evralia.cardboard.main.home.config.ExactAlarmBannerCardConfig
import no.evralia.parko.fredrikstad.R

class ExactAlarmCardView : LinearLayout {
    private val binding = ExactAlarmBannerCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Default text, shown until a config is bound.
        binding.exactAlarmBannerCard.text = context.getString(R.string.exact_alarm_permission_reminder_title)
    }

    constructor(context: Context) : this(context, null, 0)

    fun bindExactAlarmBannerConfig(exactAlarmBannerCardConfig: ExactAlarmBannerCardConfig) {
        binding.exactAlarmBannerCard.text = exactAlarmBannerCardConfig.text
        // Each bind replaces the previous click listener, and the config's action runs before the
        // press is logged.
        binding.exactAlarmBannerCard.setOnClickListener {
            exactAlarmBannerCardConfig.onActionListener()
            FbAnalytics.logExactAlarmMessagePressed(context)
        }
    }
}
