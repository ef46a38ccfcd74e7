/*
 * A Boolean handler that ignores its argument and does nothing.
 */
package io.alrelin.reassignment

private object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) = Unit
}
