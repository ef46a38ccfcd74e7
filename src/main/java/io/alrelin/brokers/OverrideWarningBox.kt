/*
 * Builds the warning shown when the edited broker or topic has sensitive overrides: a wrapped
 * warning label naming the resource type, followed by a documentation link.
 */
package io.alrelin.brokers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.analytics.tracking.Links
import io.alrelin.hyperlinkUrl
import io.alrelin.styles.AlrelinStyles

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

import tornadofx.addClass
import tornadofx.label
import tornadofx.removeWhen
import tornadofx.useMaxWidth
import tornadofx.vgrow

internal class OverrideWarningBox(private val owner: ConfigureDynamicConfig) : (VBox) -> Unit {
    override fun invoke(box: VBox) {
        with(box) {
            // The box leaves the layout while showOverrideWarning is false. Because that flag is
            // set asynchronously, the warning can appear after the dialog has opened.
            removeWhen(owner.showOverrideWarning.not())
            vgrow = Priority.ALWAYS
            label("This ${owner.resourceType} overrides sensitive configurations. Please be aware these configurations will be lost.", FontAwesomeIconView(FontAwesomeIcon.WARNING)) {
                isWrapText = true
                useMaxWidth = true
                addClass(AlrelinStyles.warningHeader)
                addClass(AlrelinStyles.whiteTextFill)
            }
            hyperlinkUrl("More info", "https://docs.product.example/features/brokers-management#configuration", Links.Alrelin.Documentation)
        }
    }
}
