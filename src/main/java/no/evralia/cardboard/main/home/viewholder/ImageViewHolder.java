/*
 * Holds the image view that is the first child of a card container and lays it out once at
 * construction: full width, content height, centred, with 60dp side margins and no top or bottom
 * margin. Callers set the drawable on each bind through setImageResource.
 */
package no.evralia.cardboard.main.home.viewholder;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tortevio.aquarius.utils.DisplayUtils;

import no.evralia.parko.fredrikstad.R;

public class ImageViewHolder extends RecyclerView.ViewHolder{
    private ImageView imageView;

    public ImageViewHolder(View itemView) {
        super(itemView);

        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        ViewGroup cardContainer = itemView.findViewById(R.id.card_list_item_card_container);
        // Assumes the container's first child is an ImageView; any other type fails the cast with
        // a ClassCastException.
        imageView = (ImageView) cardContainer.getChildAt(0);
        configureImageView();
    }

    private void configureImageView() {
        Resources resources = imageView.getResources();
        // The 60dp margin is converted to pixels for the current display.
        int padding = DisplayUtils.dpToPixels(resources, 60);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = 0;
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        layoutParams.bottomMargin = 0;
        layoutParams.gravity = Gravity.CENTER;

        // Bounds adjustment is off, so the view does not resize itself to match the drawable's
        // aspect ratio.
        imageView.setAdjustViewBounds(false);
        imageView.setLayoutParams(layoutParams);
    }



    public void setImageResource(int drawableResource){
        imageView.setImageResource(drawableResource);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
