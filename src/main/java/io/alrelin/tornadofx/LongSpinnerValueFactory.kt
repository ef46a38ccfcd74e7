/*
 * Provides a JavaFX spinner value factory for Long values, held within a min..max range and moved
 * by a fixed step. The min and max properties correct each other and pull the current value back
 * into range when they change. A listener on the value property snaps null or out-of-range values
 * to a bound.
 */
package io.alrelin.tornadofx

import javafx.beans.NamedArg
import javafx.beans.property.LongProperty
import javafx.beans.property.SimpleLongProperty
import javafx.scene.control.SpinnerValueFactory
import javafx.util.converter.LongStringConverter

class LongSpinnerValueFactory @JvmOverloads constructor (
        @NamedArg("min") min: Long,
        @NamedArg("max") max: Long,
        @NamedArg("initialValue") initialValue: Long? = min,
        @NamedArg("amountToStepBy") amountToStepBy: Long = 1L
) : SpinnerValueFactory<Long>() {

    /**
     * When min is raised above max, it is reset to max, which runs this handler again. Otherwise a
     * current value below the new min is raised to it. Nothing happens while the value is null.
     */
    private val minProperty: LongProperty = object : SimpleLongProperty(this, "min") {
        override fun invalidated() {
            this@LongSpinnerValueFactory.value?.let {
                val currentValue = it
                val newMin = get()
                if (newMin > this@LongSpinnerValueFactory.max) {
                    this@LongSpinnerValueFactory.min = this@LongSpinnerValueFactory.max
                } else {
                    if (currentValue < newMin) {
                        this@LongSpinnerValueFactory.value = newMin
                    }
                }
            }
        }
    }

    /**
     * Mirrors the min handler: a max below min is reset to min, and a current value above the new
     * max is lowered to it.
     */
    private val maxProperty: LongProperty = object : SimpleLongProperty(this, "max") {
        override fun invalidated() {
            this@LongSpinnerValueFactory.value?.let {
                val currentValue = it
                val newMax = get()
                if (newMax < this@LongSpinnerValueFactory.min) {
                    this@LongSpinnerValueFactory.max = this@LongSpinnerValueFactory.min
                } else {
                    if (currentValue > newMax) {
                        this@LongSpinnerValueFactory.value = newMax
                    }
                }
            }
        }
    }

    private val amountToStepByProperty: LongProperty = SimpleLongProperty(this, "amountToStepBy")

    var min: Long
        get() = minProperty.get()
        set(value) = minProperty.set(value)

    var max: Long
        get() = maxProperty.get()
        set(value) = maxProperty.set(value)

    override fun decrement(steps: Int) {
        val min = min
        // Example: value 5, steps 2, step 3 gives -1, which becomes min if min is 0.
        val newIndex = (value as Number).toLong() - steps * amountToStepByProperty.get()
        value = if (newIndex >= min) newIndex else min
    }

    override fun increment(steps: Int) {
        val max = max
        val newIndex = value + steps * amountToStepByProperty.get()
        value = if (newIndex <= max) newIndex else max
    }

    init {
        this.min = min
        this.max = max
        amountToStepByProperty.set(amountToStepBy)
        converter = LongStringConverter()

        // Writing a bound here fires this listener again, but that value is in range, so it stops
        // after one pass.
        valueProperty().addListener { _, _, newValue ->
            when {
                newValue == null -> value = this.min
                newValue < this.min -> value = this.min
                newValue > this.max -> value = this.max
            }
        }

        // if the given initialValue is valid, we should use it
        this.value = if (initialValue != null && initialValue in min..max) initialValue else min
    }
}
