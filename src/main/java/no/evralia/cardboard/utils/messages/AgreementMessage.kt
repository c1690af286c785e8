/*
 * Carries an agreement dialog's title, intro text, terms link and click handlers; deny handler may
 * be null.
 */
package no.evralia.cardboard.utils.messages

import android.content.DialogInterface

data class AgreementMessage(val title: String, val messageIntro: String, val termsUrl: String,
                            val acceptListener: DialogInterface.OnClickListener,
                            val denyListener: DialogInterface.OnClickListener?)
