package ai.dunno.dict.new_chathead.helper

/**
 * Coordinates are the floating view's center in screen pixels, as DragViewHelper passes them.
 */
interface DragListener {
    fun onDragStart(x:Float,y:Float)
    fun onDragTo(x:Float,y:Float)
    fun onPress(x:Float,y:Float)

    /**
     * Lifts the finger from the view after a drag.
     *
     */
    fun onReleasedAt(x:Float,y:Float)

    /**
     * Non-drag tap on the floating view.
     *
     */
    fun onTap()
}
