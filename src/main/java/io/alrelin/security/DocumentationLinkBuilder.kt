/*
 * Configures a hyperlink so that clicking it runs OpenDocumentationAction to open the
 * documentation page.
 */
package io.alrelin.security

import javafx.scene.control.Hyperlink
import tornadofx.action

internal object DocumentationLinkBuilder : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.action(OpenDocumentationAction)
    }
}
