/*
 * Keeps editable min and max bounds for generating Long values as JavaFX properties, and converts
 * them to and from GeneratorOptions.LongGeneratorOptions through asScala and fromScala.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions
import javafx.beans.property.SimpleLongProperty
import tornadofx.getValue
import tornadofx.setValue

class LongGeneratorOptions(
    min: Long = Long.MIN_VALUE,
    max: Long = Long.MAX_VALUE
) {
    val minProperty = SimpleLongProperty(min)
    var min: Long by minProperty
    val maxProperty = SimpleLongProperty(max)
    var max: Long by maxProperty

    /**
     * Copies the current bound values, so later edits to the properties do not change the returned
     * object.
     */
    fun asScala(): GeneratorOptions.LongGeneratorOptions =
        GeneratorOptions.LongGeneratorOptions(
            min,
            max,
        )

    companion object {
        fun fromScala(item: GeneratorOptions.LongGeneratorOptions) =
            LongGeneratorOptions(
                item.min(),
                item.max()
            )
    }
}
