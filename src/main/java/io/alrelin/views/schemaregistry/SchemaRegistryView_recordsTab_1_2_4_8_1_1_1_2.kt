package io.alrelin.views.schemaregistry

import io.alrelin.enableCopy
import javafx.scene.control.Labeled

/**
 * Makes each subject link's text copyable.
 */
object SchemaRegistryView_recordsTab_1_2_4_8_1_1_1_2 : Function1<Labeled, Unit> {
  override fun invoke(labeled: Labeled) {
    labeled.enableCopy()
  }
}
