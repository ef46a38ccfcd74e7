/*
 * Holds string-generation settings as JavaFX properties so they can be bound, with delegated vars
 * for plain access. asScala and fromScala convert to and from the Scala GeneratorOptions type,
 * reading the current values at call time.
 */
package io.alrelin.views.clients

import io.alrelin.generation.GeneratorOptions
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

/**
 * Defaults to lengths 20 to 50 with alphanumeric characters.
 */
class StringGeneratorOptions(
  minLength: Int = 20,
  maxLength: Int = 50,
  charsets: Charsets = Charsets.ALPHA_NUM
) {
  val minLengthProperty = SimpleIntegerProperty(minLength)
  var minLength by minLengthProperty

  val maxLengthProperty = SimpleIntegerProperty(maxLength)
  var maxLength by maxLengthProperty

  val charsetsProperty = SimpleObjectProperty<Charsets>(charsets)
  var charsets by charsetsProperty

  /**
   * Each call builds a new object, with the charset converted by Charsets.asScala.
   */
  fun asScala(): GeneratorOptions.StringGeneratorOptions =
    GeneratorOptions.StringGeneratorOptions(minLength, maxLength, charsets.asScala())

  companion object {
    fun fromScala(item: GeneratorOptions.StringGeneratorOptions) =
      StringGeneratorOptions(item.minLength(), item.maxLength(), Charsets.fromScala(item.charset()))
  }
}
