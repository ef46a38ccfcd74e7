/*
 * Sets up the fields tab: its title tracks the field count through FieldsTitle, and its content is
 * the field tree table.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Tab
import tornadofx.sizeProperty
import tornadofx.stringBinding
import tornadofx.treetableview

class KsqlDbStreamDetailsTab(private val details: KsqlDbStreamDetails) : (Tab) -> Unit {
  override fun invoke(tab: Tab) {
    with(tab) {
      textProperty().bind(details.fx.fields.sizeProperty.stringBinding(op = KsqlDbStreamDetailsFieldsTitle.instance))
      treetableview(op = KsqlDbStreamDetailsFieldTree(details))
    }
  }
}
