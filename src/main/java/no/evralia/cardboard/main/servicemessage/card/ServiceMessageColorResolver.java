/*
 * Maps a message type to a title colour and a background drawable resource, then resolves them
 * through ContextCompat. Colour lookups fall back to white and drawable lookups to null.
 */
package no.evralia.cardboard.main.servicemessage.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import no.evralia.cardboard.main.servicemessage.domain.ServiceMessageType;
import no.evralia.parko.fredrikstad.R;

public class ServiceMessageColorResolver {

    /**
     * CRITICAL gives red, IMPORTANT blue, INFORMATION black; null or any other value gives null.
     */
    @Nullable
    private static Integer getMessageTypeColorId(ServiceMessageType messageType) {
        if (messageType == null)
            return null;

        switch(messageType) {
            case CRITICAL:
                return R.color.red;
            case IMPORTANT:
                return R.color.blue;
            case INFORMATION:
                return R.color.black;
        }

        return null;
    }

    /**
     * Only CRITICAL and IMPORTANT have a drawable; INFORMATION, null and any other type give null.
     */
    @Nullable
    private static Integer getMessageTypeDrawableId(ServiceMessageType messageType) {
        if (messageType == null)
            return null;

        switch(messageType) {
            case CRITICAL:
                return R.drawable.bg_solid_line_red;
            case IMPORTANT:
                return R.drawable.bg_stroke_line_blue;
        }

        return null;
    }


    @Nullable
    public static Drawable getMessageTypeDrawable(Context context, ServiceMessageType messageType) {
        Integer drawableId = getMessageTypeDrawableId(messageType);

        if (drawableId != null) {
            return ContextCompat.getDrawable(context, drawableId);
        }
        return null;
    }


    public static int getMessageTypeColor(Context context, ServiceMessageType messageType) {
        Integer colorId = getMessageTypeColorId(messageType);

        if (colorId != null) {
            return ContextCompat.getColor(context, colorId);
        }
        // Any type without a colour id, null included, gets white text.
        return Color.WHITE;
    }
}
