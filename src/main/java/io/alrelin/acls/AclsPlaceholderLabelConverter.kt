/*
 * Turns a nullable value into label text by passing it to the wrapped StringConverter's toString.
 */
package io.alrelin.acls

import javafx.beans.value.ObservableValue
import javafx.scene.Node
import javafx.util.StringConverter

class AclsPlaceholderLabelConverter<T>(
  val converter: StringConverter<T>,
  val observable: ObservableValue<T?>,
  val graphicProperty: ObservableValue<Node?>,
  val op: (T) -> String?
) : (T?) -> String {
  override fun invoke(it: T?) = converter.toString(it)
}
