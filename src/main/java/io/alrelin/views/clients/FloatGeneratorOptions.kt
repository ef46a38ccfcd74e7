/*
 * Keeps float min and max bounds as JavaFX properties that UI controls can bind to, and converts
 * them to and from GeneratorOptions.FloatGeneratorOptions.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions
import javafx.beans.property.SimpleFloatProperty
import tornadofx.getValue
import tornadofx.setValue

/**
 * The default bounds cover the whole finite float range.
 */
class FloatGeneratorOptions(
    min: Float = -Float.MAX_VALUE,
    max: Float = Float.MAX_VALUE
){
    val minProperty = SimpleFloatProperty(min)
    var min by minProperty

    val maxProperty = SimpleFloatProperty(max)
    var max by maxProperty

    /**
     * Copies the current values, so later property changes don't reach the returned object.
     */
    fun asScala(): GeneratorOptions.FloatGeneratorOptions =
        GeneratorOptions.FloatGeneratorOptions(min,max)

    companion object {
        fun fromScala(item: GeneratorOptions.FloatGeneratorOptions): FloatGeneratorOptions =
            FloatGeneratorOptions(
                min=item.min(),
                max=item.max()
            )
    }
}
