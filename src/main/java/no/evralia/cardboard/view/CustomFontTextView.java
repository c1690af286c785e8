/*
 * Text view that applies a typeface loaded from an app asset. The asset is named either by the
 * first CustomFontTextView styleable attribute at construction, or later through setFontAssetName.
 */
package no.evralia.cardboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import no.evralia.cardboard.R;

public class CustomFontTextView extends AppCompatTextView {

    public CustomFontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        createTypefaceFromAttr(context, attrs);
    }

    private void createTypefaceFromAttr(Context context, AttributeSet attrs) {
        // With no attributes, the typeface from the theme and style is kept.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView, 0, 0);
            setFontAssetName(typedArray.getString(0));
            typedArray.recycle();
        }
    }

    public void setFontAssetName(String fontAssetName) {
        // A null or empty name is ignored and the current typeface stays.
        if (!TextUtils.isEmpty(fontAssetName)) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetName);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
