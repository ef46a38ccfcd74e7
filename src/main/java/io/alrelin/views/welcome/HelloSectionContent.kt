/*
 * Fills a vertical box with a bold label bound to the view's hello message, then a spacer, then a
 * row spaced 5 pixels apart that HelloSection builds from the same view.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.paddingVertical
import tornadofx.plusAssign
import tornadofx.spacer

internal class HelloSectionContent(
    private val view: WelcomeScreenView
) : Function1<VBox, Unit> {
    override fun invoke(vbox: VBox) {
        vbox.paddingVertical = 10.0
        vbox += with(kExtensions) { kComponents.klabel(KUnion.Obs(view.helloMessage)).bold() }
        vbox.spacer()
        vbox += vbox.hbox(spacing = 5.0, op = HelloSection(view))
    }
}
