package ai.dunno.dict.custom.bannerslider.event;

/**
 * Interface definition for a callback to be invoked when the slide is changed.
 */
public interface OnSlideChangeListener {

    /**
     * Called when an item is changed and set as selected
     *
     * @param position of newly selected slide
     */
    void onSlideChange(int position);
}
