/*
 * Builds a "from … to" pair of editable number spinners inside a TornadoFX Field when the object
 * is invoked as a function of that Field. Both spinners share the minimum and maximum bounds. The
 * first spinner starts at initialMinimum and follows minModel, and the second starts at
 * initialMaximum and follows maxModel. For each spinner, invoke picks an integer or double
 * spinner, binds it two ways to its model when one is given, adds it to the field and then runs
 * the caller's op block on it. The "to" label goes between the two spinners.
 */
package io.alrelin.views.clients

import javafx.beans.property.DoubleProperty
import javafx.beans.property.FloatProperty
import javafx.beans.property.IntegerProperty
import javafx.beans.property.Property
import javafx.scene.control.Spinner
import tornadofx.Field
import tornadofx.ViewModel
import tornadofx.addChildIfPossible
import tornadofx.label

class ProducePopupByteMinMaxSpinners(
    private val minimum: Number?,
    private val maximum: Number?,
    private val initialMinimum: Number?,
    private val minModel: Property<Number>?,
    private val initialMaximum: Number?,
    private val maxModel: Property<Number>?,
    op: Spinner<Number>.() -> Unit
) : Function1<Field, Unit> {
    /**
     * The caller's block is stored once and later runs on each spinner, so anything it sets
     * applies to both the lower and the upper spinner.
     */
    private val op: Spinner<Number>.() -> Unit = {
        op()
    }

    override fun invoke(field: Field) {
        val spinnerTarget = field
        val min = minimum
        val max = maximum
        val initialValue = initialMinimum
        val property = minModel
        val minOp: Spinner<Number>.() -> Unit = {
            op()
        }
        // Integer spinner when the bound property or any bound is an integer
        val isInt = property is IntegerProperty && property !is DoubleProperty && property !is FloatProperty || min is Int || max is Int || initialValue is Int
                || Byte::class == Int::class
                || Byte::class == Int::class.java.kotlin
                || Byte::class.javaPrimitiveType == Int::class.javaObjectType
        // In the test above, && binds tighter than ||, so any Int bound alone selects an integer
        // spinner. For example, min 0 (Int) with max 2.5 gives an integer spinner capped at 2
        // after toInt. Missing values fall back to the range 0 to 100, starting at 0 with step 1.
        val minSpinner =
            if (isInt) Spinner<Number>(min?.toInt() ?: 0, max?.toInt() ?: 100, initialValue?.toInt() ?: 0, 1)
            else Spinner<Number>(min?.toDouble() ?: 0.0, max?.toDouble() ?: 100.0, initialValue?.toDouble() ?: 0.0, 1.0)
        if (property != null) {
            // bindBidirectional copies the model's current value into the spinner, so a bound
            // model replaces initialMinimum as the shown value.
            minSpinner.valueFactory.valueProperty().bindBidirectional(property)
            ViewModel.register(minSpinner.valueFactory.valueProperty(), property)
        }
        minSpinner.isEditable = true
        // Commit the typed text when the spinner loses focus
        minSpinner.focusedProperty().addListener { _, _, newValue ->
            if (!newValue) {
                minSpinner.increment(0)
            }
        }
        // The spinner is added before minOp runs, so the op block sees a spinner that is already
        // in the field.
        spinnerTarget.addChildIfPossible(minSpinner)
        minOp(minSpinner)

        field.label("to")

        val min2 = minimum
        val max2 = maximum
        val initialValue2 = initialMaximum
        val property2 = maxModel
        val maxOp: Spinner<Number>.() -> Unit = {
            op()
        }
        val isInt2 = property2 is IntegerProperty && property2 !is DoubleProperty && property2 !is FloatProperty || min2 is Int || max2 is Int || initialValue2 is Int
                || Byte::class == Int::class
                || Byte::class == Int::class.java.kotlin
                || Byte::class.javaPrimitiveType == Int::class.javaObjectType
        // Uses the same minimum and maximum as the first spinner. Each spinner clamps only to
        // those shared bounds and does not limit the other.
        val maxSpinner =
            if (isInt2) Spinner<Number>(min2?.toInt() ?: 0, max2?.toInt() ?: 100, initialValue2?.toInt() ?: 0, 1)
            else Spinner<Number>(min2?.toDouble() ?: 0.0, max2?.toDouble() ?: 100.0, initialValue2?.toDouble() ?: 0.0, 1.0)
        if (property2 != null) {
            maxSpinner.valueFactory.valueProperty().bindBidirectional(property2)
            ViewModel.register(maxSpinner.valueFactory.valueProperty(), property2)
        }
        maxSpinner.isEditable = true
        // Same zero-step on focus loss as the lower spinner, so text typed into the upper spinner
        // is handled the same way.
        maxSpinner.focusedProperty().addListener { _, _, newValue ->
            if (!newValue) {
                maxSpinner.increment(0)
            }
        }
        spinnerTarget.addChildIfPossible(maxSpinner)
        maxOp(maxSpinner)
    }
}
