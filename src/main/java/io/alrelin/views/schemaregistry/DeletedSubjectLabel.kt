/*
 * Sets up a label for a deleted subject: grey text and a tooltip warning that it still counts in
 * quota.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import tornadofx.addClass
import tornadofx.tooltip

internal class DeletedSubjectLabel(private val item: SubjectFX) : (Label) -> Unit {
  override fun invoke(label: Label) {
    label.enableCopy(item.name)
    // A leading ellipsis cuts the start of long names, so their end stays visible.
    label.textOverrun = OverrunStyle.LEADING_ELLIPSIS
    label.tooltip("This subject is deleted but not permanently (still count in quota)")
    label.addClass(AlrelinStyles.mediumGreyTextFill)
  }
}
