/*
 * Shared callback that makes a labeled control's text copyable; it is used for subject links.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.enableCopy
import javafx.scene.control.Labeled

object SubjectLinkCopyEnabler : Function1<Labeled, Unit> {
  override fun invoke(labeled: Labeled) {
    labeled.enableCopy()
  }
}
