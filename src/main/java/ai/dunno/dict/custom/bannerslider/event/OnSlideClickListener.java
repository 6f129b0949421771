package ai.dunno.dict.custom.bannerslider.event;

/**
 * Interface for click listener of slide item
 */
public interface OnSlideClickListener {
    /**
     * On slide click event
     * @param position of a clicked slide
     * */
    void onSlideClick(int position);
}
