/*
 * Error handler that takes any throwable or null and does nothing with it.
 */
package io.alrelin

private object LaunchWithProgressIgnoreError : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {}
}
