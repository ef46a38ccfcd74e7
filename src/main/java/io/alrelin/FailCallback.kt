/*
 * Binds a throwable to its handler, giving a no-argument callback that reports it.
 */
package io.alrelin

internal class FailCallback(private val func: ((Throwable) -> Unit), private val ex: Throwable): () -> Unit {
    override fun invoke() { func.invoke(ex) }
}
