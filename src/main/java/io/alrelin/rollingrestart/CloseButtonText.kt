/*
 * Returns CANCEL & CLOSE only for true; null or false give CLOSE.
 */
package io.alrelin.rollingrestart

internal object CloseButtonText : (Boolean?) -> String? {
    override fun invoke(running: Boolean?): String? = if (running == true) { "CANCEL & CLOSE" } else { "CLOSE" }
}
