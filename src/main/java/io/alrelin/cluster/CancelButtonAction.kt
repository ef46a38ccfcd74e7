/*
 * Zero-argument callback that closes the given integration fragment when invoked.
 */
package io.alrelin.cluster

class CancelButtonAction(private val fragment: RedhatIntegrationFragment) : () -> Unit {
    override fun invoke() {
        fragment.close()
    }
}
