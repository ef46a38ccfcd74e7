/*
 * Configures a tree table of a collection's fields. The Name and Type columns each get a value
 * callback bound to a FieldFX property, then their column styling. The tree is rooted at a
 * synthetic hidden item that holds the top-level fields.
 */
package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.addColumnInternal
import tornadofx.hgrow
import tornadofx.populate

class KsqlDbStreamDetailsFieldTree(private val details: KsqlDbStreamDetails) : (TreeTableView<FieldFX>) -> Unit {
  override fun invoke(treetable: TreeTableView<FieldFX>) {
    with(treetable) {
      hgrow = Priority.ALWAYS
      addClass(AlrelinStyles.noHeaders)
    }
    with(TreeTableColumn<FieldFX, String>("Name")) {
      cellValueFactory = KsqlDbStreamDetailsNameCallback(KsqlDbStreamDetailsNameProperty.instance)
      treetable.addColumnInternal(this)
      KsqlDbStreamDetailsNameColumn.instance(this)
    }
    with(TreeTableColumn<FieldFX, String>("Type")) {
      cellValueFactory = KsqlDbStreamDetailsTypeCallback(KsqlDbStreamDetailsTypeProperty.instance)
      treetable.addColumnInternal(this)
      KsqlDbStreamDetailsTypeColumn.instance(this)
    }
    with(treetable) {
      // The root is a placeholder FieldFX whose subfields are the collection's fields. It is
      // hidden below, so those fields show as the top-level rows.
      root = TreeItem(FieldFX("Root", "", details.fx.fields, FieldLevelDepth.ROOT))
      root.isExpanded = true
      root.children.forEach { it.isExpanded = true }
      populate(childFactory = KsqlDbStreamDetailsSubfieldsChildren.instance)
      isShowRoot = false
    }
  }
}
