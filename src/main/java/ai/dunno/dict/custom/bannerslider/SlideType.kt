/*
 * Enum of slide kinds; IMAGE is its single constant.
 */
package ai.dunno.dict.custom.bannerslider

/** The kinds of slide a SliderAdapter can give; every slide here is an image. */
enum class SlideType {
    IMAGE
}
