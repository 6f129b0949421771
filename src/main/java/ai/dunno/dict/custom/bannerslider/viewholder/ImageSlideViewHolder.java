/*
 * Holds the image view of one slide and hands image loading to the image loading service obtained
 * from Slider, accepting a URL, a drawable resource id, or a URL with placeholder and error
 * drawables.
 */
package ai.dunno.dict.custom.bannerslider.viewholder;

import ai.dunno.dict.custom.bannerslider.Slider;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slide holder for type {@link ai.dunno.dict.custom.bannerslider.SlideType#IMAGE}
 */
public class ImageSlideViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageSlideViewHolder(View view) {
        super(view);
        // The item view itself must be an ImageView; any other view makes this cast throw.
        this.imageView = (ImageView) view;
    }

    /**
     * Called by adapter to load image into {@link ImageSlideViewHolder#imageView}
     *
     * @param imageUrl Url of an image
     */
    public void bindImageSlide(String imageUrl) {
        // A null URL leaves the view as it was, with no load requested.
        if (imageUrl != null) {
            Slider.getImageLoadingService().loadImage(imageUrl, imageView);
        }
    }

    public void bindImageSlide(int resId) {
        Slider.getImageLoadingService().loadImage(resId, imageView);
    }

    public void bindImageSlide(String imageUrl, int placeHolder, int errorDrawable) {
        Slider.getImageLoadingService().loadImage(imageUrl, placeHolder, errorDrawable, imageView);
    }
}
