/*
 * Fills a block card: the given box gets actions that depend on the instance count, and the card's
 * content gets the tab pane built by ContentBuilder.
 */
package io.alrelin.ksqldb

import io.alrelin.views.components.BlockCard
import io.alrelin.views.components.content
import javafx.scene.layout.VBox
import tornadofx.dynamicContent

class BlockCardActionsBuilder(private val view: KsqlDbView, private val blockCard: BlockCard) : Function1<VBox, Unit> {
  override fun invoke(vBox: VBox) {

    with(vBox) {
      // dynamicContent rebuilds the box's children each time instancesCount changes, so the
      // actions follow the current number of instances.
      dynamicContent(view.instancesCount, InstancesContentBuilder(view))
    }

    with(blockCard) {
      content(ContentBuilder(view))
    }
  }
}
