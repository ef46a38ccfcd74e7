/*
 * Sets up any Labeled for a subject's topic link: enableCopy with the subject name, a leading
 * ellipsis and the supplied tooltip text.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.enableCopy
import javafx.scene.control.Labeled
import javafx.scene.control.OverrunStyle
import tornadofx.tooltip

internal class TopicLinkLabel(private val item: SubjectFX, private val tooltipText: String) : (Labeled) -> Unit {
  override fun invoke(labeled: Labeled) {
    labeled.enableCopy(item.name)
    labeled.textOverrun = OverrunStyle.LEADING_ELLIPSIS
    labeled.tooltip(tooltipText)
  }
}
