/*
 * Returns the subfields of the FieldFX held by a tree item, possibly null.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TreeItem

internal object KsqlDbQueryDetailsSubfields : (TreeItem<FieldFX>) -> Iterable<FieldFX>? {

  override fun invoke(it: TreeItem<FieldFX>): Iterable<FieldFX>? {
    return it.value.subfields
  }
}
