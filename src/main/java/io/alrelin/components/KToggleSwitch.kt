package io.alrelin.components

import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Control
import javafx.scene.control.Skin

/**
 * An on/off switch: a thumb that slides within its area, drawn by [KToggleSwitchSkin].
 */
class KToggleSwitch : Control() {

    /**
     * The bean and the name identify the property to listeners and bindings.
     */
    private val selected: BooleanProperty = SimpleBooleanProperty(this, "selected", false)

    /**
     * The JavaFX property pattern lets the skin and callers bind to or listen on the state.
     */
    fun selectedProperty(): BooleanProperty = selected

    var isSelected: Boolean
        get() = selected.get()
        set(value) = selected.set(value)

    init {
        // setAll replaces any style classes already set.
        styleClass.setAll("toggle-switch")
    }

    override fun createDefaultSkin(): Skin<*> = KToggleSwitchSkin(this)
}
