/*
 * Identity function on Boolean: invoke returns its argument unchanged.
 */
package io.alrelin.connect

object ConnectorsViewSelectionIdentity : (Boolean) -> Boolean {
    override fun invoke(p1: Boolean): Boolean = p1
}
