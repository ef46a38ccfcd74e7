/*
 * A zero-argument callback that does nothing when invoked.
 */
package io.alrelin.acls

object CreateAclPopupCallback: () -> Unit {
    override fun invoke() {

    }
}
