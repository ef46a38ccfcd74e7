/*
 * Initializer for a check combo box that leaves it unchanged.
 */
package io.alrelin

import org.controlsfx.control.CheckComboBox

internal object CheckComboBoxInit : (CheckComboBox<*>) -> Unit {
  override fun invoke(box: CheckComboBox<*>) {
    // nothing
  }
}
