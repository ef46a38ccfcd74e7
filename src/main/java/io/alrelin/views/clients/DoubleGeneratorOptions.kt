/*
 * Keeps a min and a max double as JavaFX properties so a form can bind them, and converts to and
 * from the Scala generator options by copying the two bounds across.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions
import javafx.beans.property.SimpleDoubleProperty
import tornadofx.getValue
import tornadofx.setValue

/**
 * Defaults span the whole finite double range, -Double.MAX_VALUE to Double.MAX_VALUE.
 */
class DoubleGeneratorOptions(
    min: Double = -Double.MAX_VALUE,
    max: Double = Double.MAX_VALUE
) {
    val minProperty = SimpleDoubleProperty(min)
    var min by minProperty

    val maxProperty = SimpleDoubleProperty(max)
    var max by maxProperty

    /**
     * Copies the bounds as they are when called, so later edits to the properties do not reach the
     * returned object.
     */
    fun asScala(): GeneratorOptions.DoubleGeneratorOptions =
        GeneratorOptions.DoubleGeneratorOptions(min, max)

    companion object {
        fun fromScala(item: GeneratorOptions.DoubleGeneratorOptions): DoubleGeneratorOptions =
            DoubleGeneratorOptions(min = item.min(), max = item.max())
    }
}
