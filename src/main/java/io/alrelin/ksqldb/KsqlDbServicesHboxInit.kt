/*
 * Lays out an HBox as a row at least 30 px high, with an info-icon label about using several
 * ksqlDB services.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.label

object KsqlDbServicesHboxInit {
    operator fun invoke(it: HBox) {
        it.minHeight = 30.0
        // CENTER_LEFT centres the content vertically and keeps the icon and text together at the
        // left edge.
        it.alignment = Pos.CENTER_LEFT
        it.label(
            "Use multiple ksqlDB services (clusters) to isolate workloads per project or team",
            FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE),
        )
    }
}
