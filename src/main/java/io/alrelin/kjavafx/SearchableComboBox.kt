package io.alrelin.kjavafx

import javafx.scene.control.ComboBox
import javafx.scene.control.Skin

/**
 * The constructor is private, so instances only come from code inside this class; the options are
 * handed to the skin it creates.
 */
class SearchableComboBox<T> private constructor(val options: SearchableComboBoxOptions) : ComboBox<T>() {
    override fun createDefaultSkin(): Skin<*> {
        return SearchableComboBoxSkin(this, options);
    }
}
