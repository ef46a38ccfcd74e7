/*
 * Fills a text flow with the view's title sentence: two plain labels around a GitHub hyperlink.
 * The link's action passes the GitHub URI and a Links tag to SystemUtils.openURI, and the title
 * style class goes on the whole flow.
 */
package io.alrelin.cluster

import io.alrelin.analytics.tracking.Links
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.scene.text.TextFlow
import tornadofx.action
import tornadofx.addClass
import tornadofx.hyperlink
import tornadofx.label

internal object GithubRootTextFlow : Function1<TextFlow, Unit> {
    override fun invoke(textflow: TextFlow) {
        textflow.label("Open the cluster configuration file in ")
        textflow.hyperlink("GitHub") {
            action { SystemUtils.openURI(URI.create("https://github.com"), Links.Github) }
            // The with block puts kExtensions in scope so that its fontSize(16) can be called on
            // this hyperlink.
            with(kExtensions) { fontSize(16) }
        }
        textflow.label(", then copy/paste the URL below:")
        textflow.addClass(AlrelinStyles.viewTitle)
        return
    }
}
