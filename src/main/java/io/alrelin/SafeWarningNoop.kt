/*
 * Zero-argument callback that does nothing when it is invoked.
 */
package io.alrelin

internal object SafeWarningNoop : () -> Unit {
    override fun invoke() {
    }
}
