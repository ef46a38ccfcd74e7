/*
 * Click handler that launches createAclsAndCommit on the fragment and passes it the clicked button
 * for tracking.
 */
package io.alrelin.cluster

import javafx.scene.control.Button
import kotlinx.coroutines.launch

class ImportClusterAction(private val fragment: RedhatIntegrationFragment, private val button: Button) : () -> Unit {
    override fun invoke() {
        fragment.launch { createAclsAndCommit(fragment = fragment, button = button) }
    }
}
