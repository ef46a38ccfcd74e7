package io.alrelin.kjavafx

import javafx.beans.binding.Bindings
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList
import javafx.scene.control.ComboBox
import javafx.scene.control.SkinBase
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import tornadofx.onChange

/**
 * Combo box skin with a search field: while the list is open, a field with the prompt text lies
 * over the box, and what is typed there keeps only the items whose text contains it (case
 * ignored). Picking an item sets the skinnable's value; closing the list clears the search.
 */
class SearchableComboBoxSkin<T>(
    comboBox: ComboBox<T>,
    val options: SearchableComboBoxOptions
) : SkinBase<ComboBox<T>>(comboBox) {

    /**
     * Replaced whenever the skinnable gets a new items list. A null list is shown as empty.
     */
    private var filteredItems = FilteredList(skinnable.items ?: FXCollections.observableArrayList())

    // Set while the filter or the value is being updated from here, so the selection changes that
    // follow are not taken as a pick by the user.
    private var updating = false

    private val searchField = TextField().apply {
        promptText = options.promptText
        isVisible = false
    }

    /**
     * This is the box the user sees. It mirrors the skinnable through bindings, but its items are
     * the filtered view.
     */
    private val filteredComboBox = ComboBox<T>(filteredItems).apply {
        Bindings.bindContent(styleClass, skinnable.styleClass)
        buttonCellProperty().bind(skinnable.buttonCellProperty())
        cellFactoryProperty().bind(skinnable.cellFactoryProperty())
        converterProperty().bind(skinnable.converterProperty())
        placeholderProperty().bind(skinnable.placeholderProperty())
        disableProperty().bind(skinnable.disableProperty())
        visibleRowCountProperty().bind(skinnable.visibleRowCountProperty())
        promptText = options.promptText
        value = skinnable.value
    }

    init {
        children.addAll(filteredComboBox, searchField)

        // This fires only when a new list is set. Edits inside the list already reach the
        // FilteredList through its source.
        skinnable.itemsProperty().onChange { items -> setItems(items) }

        // Value from the skinnable to the visible box, and picks in the visible box back.
        skinnable.valueProperty().onChange { value ->
            withoutPick { filteredComboBox.value = value }
        }
        // Null is never copied back, so a filter that leaves no matching item cannot clear the
        // skinnable's value.
        filteredComboBox.valueProperty().onChange { value ->
            if (!updating && value != null) skinnable.value = value
        }

        // The search field covers the box only while the list is open.
        filteredComboBox.showingProperty().onChange { showing ->
            searchField.isVisible = showing
            if (showing) {
                searchField.requestFocus()
            } else {
                // Clearing the query refilters to all items before the next opening.
                searchField.clear()
            }
            // The guards here and below keep the two showing listeners from calling each other
            // without end.
            if (skinnable.isShowing != showing) {
                if (showing) skinnable.show() else skinnable.hide()
            }
        }
        skinnable.showingProperty().onChange { showing ->
            if (filteredComboBox.isShowing != showing) {
                if (showing) filteredComboBox.show() else filteredComboBox.hide()
            }
        }

        searchField.textProperty().onChange { query -> filter(query) }
        searchField.addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            when (event.code) {
                KeyCode.DOWN -> {
                    // Arrow keys move the highlight in the filtered list while focus stays in the
                    // search field.
                    filteredComboBox.selectionModel.selectNext()
                    // Consumed so the text field does not also handle the key.
                    event.consume()
                }
                KeyCode.UP -> {
                    filteredComboBox.selectionModel.selectPrevious()
                    event.consume()
                }
                KeyCode.ENTER -> {
                    // Enter without a highlighted item picks the first match.
                    if (filteredComboBox.selectionModel.isEmpty) filteredComboBox.selectionModel.selectFirst()
                    filteredComboBox.hide()
                    event.consume()
                }
                KeyCode.ESCAPE -> {
                    filteredComboBox.hide()
                    event.consume()
                }
                else -> {}
            }
        }
    }

    private fun setItems(items: ObservableList<T>?) {
        withoutPick {
            // A new FilteredList is needed because a FilteredList cannot change its source list.
            filteredItems = FilteredList(items ?: FXCollections.observableArrayList())
            filteredComboBox.items = filteredItems
            filteredComboBox.value = skinnable.value
        }
        // This runs outside the block because withoutPick does not nest: filter's own call would
        // reset the flag early.
        filter(searchField.text)
    }

    private fun filter(query: String?) {
        withoutPick {
            filteredItems.setPredicate { item ->
                query.isNullOrBlank() || textOf(item).contains(query.trim(), ignoreCase = true)
            }
            // Filtering may drop the shown value from the list; it is put back as it was.
            filteredComboBox.value = skinnable.value
        }
    }

    /**
     * This matches the shown text when a converter is set. Without one, a null item counts as
     * empty text.
     */
    private fun textOf(item: T): String =
        skinnable.converter?.toString(item) ?: item?.toString() ?: ""

    private inline fun withoutPick(op: () -> Unit) {
        updating = true
        try {
            op()
        } finally {
            updating = false
        }
    }

    /**
     * Both children take the full area, so the search field lies exactly over the box while it is
     * visible.
     */
    override fun layoutChildren(x: Double, y: Double, w: Double, h: Double) {
        filteredComboBox.resizeRelocate(x, y, w, h)
        searchField.resizeRelocate(x, y, w, h)
    }
}
