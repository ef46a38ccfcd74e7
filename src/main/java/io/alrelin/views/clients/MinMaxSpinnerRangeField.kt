/*
 * Adds a minimum spinner, a "to" label and a maximum spinner to a TornadoFX Field, and can bind
 * each spinner both ways to a numeric model property. Each side chooses integer or double spinners
 * on its own. Both sides use the same minimum and maximum bounds. Each spinner gets the same
 * focus-loss commit and the caller's op.
 */
package io.alrelin.views.clients

import javafx.beans.property.IntegerProperty
import javafx.beans.property.Property
import javafx.scene.control.Spinner
import tornadofx.Field
import tornadofx.ViewModel
import tornadofx.addChildIfPossible
import tornadofx.label

class MinMaxSpinnerRangeField(
    private val minimum: Number?,
    private val maximum: Number?,
    private val initialMinimum: Number?,
    private val minModel: Property<Number>?,
    private val initialMaximum: Number?,
    private val maxModel: Property<Number>?,
    private val op: Spinner<*>.() -> kotlin.Unit
) : (Field) -> kotlin.Unit {

    override fun invoke(field: Field) {

        // Chooses an integer spinner if the min model is an IntegerProperty or if minimum, maximum
        // or initialMinimum is an Int. For example, minimum=1 and maximum=10 give bounds 1..10
        // with step 1, and the spinner starts at 0 when initialMinimum is null.
        if (minModel is IntegerProperty ||
            minimum is Int ||
            maximum is Int ||
            initialMinimum is Int ||
            Number::class == Int::class ||
            Number::class == Integer::class ||
            Number::class.javaPrimitiveType == Integer::class.java
        ) {
            val minSpinner = Spinner<Number>(minimum?.toInt() ?: 0, maximum?.toInt() ?: 100, initialMinimum?.toInt() ?: 0, 1)
            // Without a model, the spinner stays unbound and its value is not stored anywhere.
            if (minModel != null) {
                minSpinner.valueFactory.valueProperty().bindBidirectional(minModel)
                ViewModel.register(minSpinner.valueFactory.valueProperty(), minModel)
            }
            minSpinner.isEditable = true
            // increment(0) leaves the value unchanged, but it is a common way to make the spinner
            // accept text typed into its editor when focus leaves.
            minSpinner.focusedProperty().addListener { _, _, newValue ->
                if (!newValue) minSpinner.increment(0)
            }
            field.addChildIfPossible(minSpinner)
            // op runs after the spinner is added, so its settings can override the editable flag
            // set above.
            op(minSpinner)
            field.label("to")
        } else {
            // Chooses a double spinner. For example, minimum=0.5 and maximum=2.5 give bounds
            // 0.5..2.5 with step 1.0, and the spinner starts at 0.0 when initialMinimum is null.
            val minSpinner = Spinner<Number>(minimum?.toDouble() ?: 0.0, maximum?.toDouble() ?: 100.0, initialMinimum?.toDouble() ?: 0.0, 1.0)
            if (minModel != null) {
                minSpinner.valueFactory.valueProperty().bindBidirectional(minModel)
                ViewModel.register(minSpinner.valueFactory.valueProperty(), minModel)
            }
            minSpinner.isEditable = true
            minSpinner.focusedProperty().addListener { _, _, newValue ->
                if (!newValue) minSpinner.increment(0)
            }
            field.addChildIfPossible(minSpinner)
            op(minSpinner)
            field.label("to")
        }

        // This choice is made apart from the min side and uses maxModel and initialMaximum. So an
        // IntegerProperty min model, a double maxModel and all numbers null give an integer min
        // spinner beside a double max spinner.
        if (maxModel is IntegerProperty ||
            minimum is Int ||
            maximum is Int ||
            initialMaximum is Int ||
            Number::class == Int::class ||
            Number::class == Integer::class ||
            Number::class.javaPrimitiveType == Integer::class.java
        ) {
            val maxSpinner = Spinner<Number>(minimum?.toInt() ?: 0, maximum?.toInt() ?: 100, initialMaximum?.toInt() ?: 0, 1)
            if (maxModel != null) {
                maxSpinner.valueFactory.valueProperty().bindBidirectional(maxModel)
                ViewModel.register(maxSpinner.valueFactory.valueProperty(), maxModel)
            }
            maxSpinner.isEditable = true
            maxSpinner.focusedProperty().addListener { _, _, newValue ->
                if (!newValue) maxSpinner.increment(0)
            }
            field.addChildIfPossible(maxSpinner)
            op(maxSpinner)
        } else {
            val maxSpinner = Spinner<Number>(minimum?.toDouble() ?: 0.0, maximum?.toDouble() ?: 100.0, initialMaximum?.toDouble() ?: 0.0, 1.0)
            if (maxModel != null) {
                maxSpinner.valueFactory.valueProperty().bindBidirectional(maxModel)
                ViewModel.register(maxSpinner.valueFactory.valueProperty(), maxModel)
            }
            maxSpinner.isEditable = true
            maxSpinner.focusedProperty().addListener { _, _, newValue ->
                if (!newValue) maxSpinner.increment(0)
            }
            field.addChildIfPossible(maxSpinner)
            op(maxSpinner)
        }
    }

}
