/*
 * Child factory for the field tree: each item's children are its FieldFX subfields, and null means
 * none.
 */
package io.alrelin.ksqldb

import javafx.scene.control.TreeItem

class KsqlDbStreamDetailsSubfieldsChildren private constructor() : (TreeItem<FieldFX>) -> Iterable<FieldFX>? {
  companion object {
    val instance = KsqlDbStreamDetailsSubfieldsChildren()
  }

  override fun invoke(it: TreeItem<FieldFX>) = it.value.subfields
}
