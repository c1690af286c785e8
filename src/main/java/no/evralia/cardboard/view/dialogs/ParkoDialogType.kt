/*
 * Describes a dialog's content as a Parcelable sealed type, so it can sit in fragment arguments
 * and survive recreation. Loading carries a title and a cancel flag. Info carries texts, optional
 * button labels and an optional icon, and it is cancellable by default.
 */
package no.evralia.cardboard.view.dialogs

import android.os.Parcelable

import androidx.annotation.DrawableRes

import kotlinx.parcelize.Parcelize

sealed class ParkoDialogType : Parcelable {
    @Parcelize
    class Loading(
            val title: String?,
            private val body: String?,
            val cancellable: Boolean
    ) : ParkoDialogType()

    @Parcelize
    class Info(
            val title: String?,
            val body: String?,
            val positiveButtonText: String?,
            val neutralButtonText: String?,
            val negativeButtonText: String?,
            @DrawableRes val iconRes: Int?,
            val cancellable: Boolean = true
    ) : ParkoDialogType()
}
