package io.alrelin.views.clients

import javafx.scene.control.Spinner

/**
 * Applies [op] to the given spinner.
 */
class ByteSpinnerOpSecond(private val op: (Spinner<Byte>) -> Unit) : (Spinner<Byte>) -> Unit {

    /**
     * Delegates directly to the wrapped op.
     */
    override fun invoke(spinner: Spinner<Byte>) {
        op(spinner)
    }
}
