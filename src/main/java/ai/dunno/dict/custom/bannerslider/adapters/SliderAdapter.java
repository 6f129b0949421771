/*
 * Abstract data source for the slider: subclasses report how many slides exist and fill each image
 * view holder by position, while the slide type is fixed for every position.
 */
package ai.dunno.dict.custom.bannerslider.adapters;

import ai.dunno.dict.custom.bannerslider.SlideType;
import ai.dunno.dict.custom.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Implement the SliderAdapter class in order to provide the slider with data
 * and binding each slide to its view holder
 */
public abstract class SliderAdapter {

    /**
     * Returns full items count that will be used inside the slider
     * @return Items count
     */
    public abstract int getItemCount();

    /**
     * Called by slider adapter to determine view type of particular item.
     * @param position the item position in adapter
     * @return Slide type
     */
    public final SlideType getSlideType(int position) {
        // Always IMAGE whatever the position, and final, so every slide is bound through
        // onBindImageSlide.
        return SlideType.IMAGE;
    }


    /**
     * Called to bind the {@link ImageSlideViewHolder} at specified position with image url.
     * @param position the item position in view
     * @param viewHolder ImageSlideViewHolder to be bound
     */
    public abstract void onBindImageSlide(int position, ImageSlideViewHolder viewHolder);
}
