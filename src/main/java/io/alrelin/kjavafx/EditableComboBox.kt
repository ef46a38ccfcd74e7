/*
 * A ComboBox whose default skin is an EditableComboBoxSkin, given this control together with its
 * options, the per-item text property accessor and a trailing graphic node.
 */
package io.alrelin.kjavafx

import javafx.beans.property.Property
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.Skin

class EditableComboBox<T>(
    val options: EditableComboBoxOptions,
    val accessor: (T) -> Property<String>,
    val graphic: Node
) : ComboBox<T>() {

    override fun createDefaultSkin(): Skin<*> {
        return EditableComboBoxSkin(this, options, accessor, graphic)
    }

}
