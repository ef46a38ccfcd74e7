/*
 * A stateless shared instance that forces a separator's height to 20.0, which spaces the size
 * fields apart from the fields above them.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.forceHeight
import javafx.scene.control.Separator

internal object SeparatorHeightConfigurator : (Separator) -> Unit {

    override fun invoke(separator: Separator) {
        separator.forceHeight(20.0)
    }
}
