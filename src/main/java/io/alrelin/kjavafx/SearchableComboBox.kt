package io.alrelin.kjavafx

import javafx.scene.control.ComboBox
import javafx.scene.control.Skin

/**
 * The options are handed to the skin it creates.
 */
class SearchableComboBox<T>(val options: SearchableComboBoxOptions) : ComboBox<T>() {
    override fun createDefaultSkin(): Skin<*> {
        return SearchableComboBoxSkin(this, options);
    }
}
