/*
 * Shows a ComboBox as a text field followed by a graphic, with a hidden inner ComboBox supplying
 * the popup list. The inner box mirrors the outer control's items, cells, converter, disabled
 * state and value, and the showing state is relayed in both directions. Whenever the selection
 * changes, the field's text is rebound bidirectionally to the selected item's string property from
 * the accessor, so typing in the field edits that item.
 */
package io.alrelin.kjavafx

import javafx.beans.binding.Bindings
import javafx.beans.property.Property
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.SkinBase
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.onChange
import tornadofx.onLeftClick
import tornadofx.plusAssign
import tornadofx.hgrow

class EditableComboBoxSkin<T>(
    comboBox: ComboBox<T>,
    val options: EditableComboBoxOptions,
    val accessor: (T) -> Property<String>,
    val graphic: Node
) : SkinBase<ComboBox<T>>(comboBox) {

    /**
     * The run block also stops the outer control from growing horizontally before it builds the
     * inner box.
     */
    private val innerComboBox = run {
        skinnable.hgrow = Priority.NEVER
        ComboBox<T>().apply {
            id = "cb-editable"
            styleClass.add("combo-box-editable")
            isFocusTraversable = false
            // Keeps the inner style classes in step with the outer control's.
            Bindings.bindContent(styleClass, skinnable.styleClass)
            buttonCellProperty().bind(skinnable.buttonCellProperty())
            cellFactoryProperty().bind(skinnable.cellFactoryProperty())
            converterProperty().bind(skinnable.converterProperty())
            placeholderProperty().bind(skinnable.placeholderProperty())
            disableProperty().bind(skinnable.disableProperty())
            visibleRowCountProperty().bind(skinnable.visibleRowCountProperty())
            // Forwards opening and closing of the outer control to the inner box; the reverse
            // listener below mirrors it back, and the relay settles because setting the showing
            // property to its current value fires no change.
            skinnable.showingProperty().addListener { _, _, showing ->
                if (showing)
                    show()
                else
                    hide()
            }
            // The value is shared both ways, so picking an item in the inner popup sets the outer
            // value.
            valueProperty().bindBidirectional(skinnable.valueProperty())
        }
    }

    init {
        // Hidden and unmanaged, so only its popup is seen; layoutChildren still sizes it
        // explicitly.
        innerComboBox.isVisible = false
        innerComboBox.isManaged = false
        innerComboBox.buttonCell?.isVisible = false
        children.add(innerComboBox)
    }

    private val field = TextField().apply {
        promptTextProperty().bind(options.promptText)
        disableProperty().bind(options.fieldDisabled)
    }

    // Item property currently bound bidirectionally to the search field
    private var boundText: Property<String>? = null

    init {
        children.add(HBox().apply {
            this += field

            // Clicking the graphic opens the outer control, which the showing listener passes on
            // to the inner popup.
            graphic.onLeftClick { skinnable.show() }
            this += graphic
        })
    }

    override fun layoutChildren(x: Double, y: Double, w: Double, h: Double) {
        super.layoutChildren(x, y, w, h)
        // The inner box and the field both get the full skin bounds.
        innerComboBox.resizeRelocate(x, y, w, h)
        field.resizeRelocate(x, y, w, h)
    }


    init {
        bindSearchFieldAndFilteredComboBox()
    }

    private fun bindSearchFieldAndFilteredComboBox() {
        // Bind inner ComboBox content :
        innerComboBox.items = skinnable.items

        // Propagate changes from parent to InnerComboBox
        skinnable.itemsProperty().onChange {
            // The assignment above shares only the list present at that moment, so a replaced
            // outer list must be copied over.
            innerComboBox.items = skinnable.items
        }

        // Listen for inner ComboBox selection and display it in search field :
        innerComboBox.selectionModel.selectedItem?.let {
            val text = accessor(it)
            field.textProperty().bindBidirectional(text)
            boundText = text
        }
        innerComboBox.selectionModel.selectedItemProperty().onChange {
            // Removes any previous binding first, so the old item's property stops following the
            // field's text.
            field.textProperty().unbind()
            boundText?.let { previous -> field.textProperty().unbindBidirectional(previous) }
            boundText = null
            if (it != null) {
                val text = accessor(it)
                field.textProperty().bindBidirectional(text)
                boundText = text
            } else {
                // With no selection the field is cleared; the old item's text is unaffected
                // because its binding was removed first.
                field.text = null
            }
        }

        // show List propagation from inner comboBox to parent comboBox
        innerComboBox.showingProperty().addListener { _, _, showing ->
            if (showing)
                skinnable.show()
            else
                skinnable.hide()
        }
    }

}
