/*
 * Fills a VBox with the licence notice. It adds a label, a hyperlink to the licence text, and an
 * agreement label, in that order. Each part is wrapped with wrapTo(400.0), so the text breaks to
 * fit rather than widening the box.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.kjavafx.kExtensions.wrapTo
import io.alrelin.analytics.tracking.Links
import io.alrelin.hyperlinkUrl
import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.VBox
import tornadofx.label

internal object LicenceInformationContent : (VBox) -> Unit {
    override fun invoke(e: VBox): Unit = with(e) {
        label("This software is made available by Confluent, Inc., under the terms of the Confluent Community License Agreement, Version 1.0 located at ").wrapTo(400.0)
        hyperlinkUrl(null, "http://www.confluent.io/confluent-community-license", Links.ConfluentCloud).wrapTo(400.0).fontSize(12)
        // The leading newline puts a blank line between the link and the agreement text.
        label("\nBY INSTALLING, DOWNLOADING, ACCESSING, USING OR DISTRIBUTING ANY OF THE SOFTWARE," +
                "YOU AGREE TO THE TERMS OF SUCH LICENSE AGREEMENT.").wrapTo(400.0)
    }

}
