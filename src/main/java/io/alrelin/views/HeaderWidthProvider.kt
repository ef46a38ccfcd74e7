/*
 * Maps a flag to a width: true gives -1.0, JavaFX's computed-size value, and false or null gives
 * 260.0.
 */
package io.alrelin.views

object HeaderWidthProvider : (Boolean?) -> Double {
    override fun invoke(extended: Boolean?): Double = when (extended) {
        true -> -1.0
        else -> 260.0
    }

}
