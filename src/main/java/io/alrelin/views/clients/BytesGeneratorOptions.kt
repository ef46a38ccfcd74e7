/*
 * Holds byte-generation settings, a byte value range and a length range, as JavaFX properties that
 * a view can bind to. It converts to and from the Scala options type, with asScala substituting
 * full-range defaults for cleared bounds.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

class BytesGeneratorOptions(
    min: Byte = Byte.MIN_VALUE,
    max: Byte = Byte.MAX_VALUE,
    minLength: Int = 128,
    maxLength: Int = 1024) {
    val minProperty = SimpleObjectProperty(min)
    /**
     * Nullable so the bound can be cleared; asScala then uses Byte.MIN_VALUE, which is -128.
     */
    var min: Byte? by minProperty
    val maxProperty = SimpleObjectProperty(max)
    var max: Byte? by maxProperty
    val minLengthProperty = SimpleIntegerProperty(minLength)
    var minLength by minLengthProperty
    val maxLengthProperty = SimpleIntegerProperty(maxLength)
    var maxLength by maxLengthProperty

    companion object {
        fun fromScala(item: GeneratorOptions.BytesGeneratorOptions) = BytesGeneratorOptions(
            item.min(),
            item.max(),
            item.minLength(),
            item.maxLength()
        )
    }

    fun asScala(): GeneratorOptions.BytesGeneratorOptions {
        // Passes the lengths before the byte bounds, an order different from this class's
        // constructor.
        return GeneratorOptions.BytesGeneratorOptions(
            minLength,
            maxLength,
            min ?: Byte.MIN_VALUE,
            max ?: Byte.MAX_VALUE
        )
    }
}
