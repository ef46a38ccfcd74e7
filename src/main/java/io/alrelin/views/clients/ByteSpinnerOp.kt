package io.alrelin.views.clients

import javafx.scene.control.Spinner

/**
 * Applies [op] to the given spinner.
 */
class ByteSpinnerOp(private val op: (Spinner<Byte>) -> Unit) : (Spinner<Byte>) -> Unit {

    /**
     * Passes the spinner straight to the wrapped op, unchanged.
     */
    override fun invoke(spinner: Spinner<Byte>) {
        op(spinner)
    }
}
