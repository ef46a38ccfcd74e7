/*
 * Binds a text field to the model's HTTP2 multiplexing limit and restricts typing to integers.
 * When the model property is writable it binds both ways through a string converter; otherwise it
 * binds one way and renders the value through ConverterStringCall. The input filter is installed
 * only after the binding is in place.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import java.math.BigDecimal
import java.math.BigInteger
import java.text.Format
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Date
import javafx.beans.binding.Bindings
import javafx.beans.property.Property
import javafx.beans.value.ObservableValue
import javafx.scene.control.TextField
import javafx.util.StringConverter
import javafx.util.converter.BigDecimalStringConverter
import javafx.util.converter.BigIntegerStringConverter
import javafx.util.converter.BooleanStringConverter
import javafx.util.converter.DateStringConverter
import javafx.util.converter.DoubleStringConverter
import javafx.util.converter.FloatStringConverter
import javafx.util.converter.IntegerStringConverter
import javafx.util.converter.LocalDateStringConverter
import javafx.util.converter.LocalDateTimeStringConverter
import javafx.util.converter.LocalTimeStringConverter
import javafx.util.converter.LongStringConverter
import javafx.util.converter.NumberStringConverter
import tornadofx.ViewModel
import tornadofx.filterInput

/** HTTP2 protocol limit TextField */
class Http2LimitTextField(private val ksqlDbServerSelected: KsqlDbServerConfigModel): (TextField) -> Unit {

  override fun invoke(textField: TextField) {

    val prop = ksqlDbServerSelected.http2MultiplexingLimit

    // Only a writable property can be bound both ways
    val bindingDirection = Property::class.java.isAssignableFrom(prop::class.java)
    // Both stay null, so on the one-way path ConverterStringCall falls back to the value's own
    // toString.
    val converter: StringConverter<Number>? = null
    val format: Format? = null
    val textProperty = textField.textProperty()


    // Clears an earlier one-way binding, because JavaFX refuses to set a bound property, and a
    // two-way binding has to set it.
    if (textProperty.isBound) textProperty.unbind()
    // Fixed to Number, which has no primitive type, so the lookup below falls back to
    // Number::class and picks NumberStringConverter.
    val fxPropertyType = Number::class

    // Registers the control's text property with TornadoFX's ViewModel against the model property.
    ViewModel.register(textProperty, prop)
    @Suppress("UNCHECKED_CAST")
    when {
      fxPropertyType == String::class -> {
        if (bindingDirection)
          textProperty.bindBidirectional(prop as Property<String>)
        else
          textProperty.bind(prop as ObservableValue<String>)
      }
      else -> {
        val effectiveConverter = when (fxPropertyType.javaPrimitiveType ?: fxPropertyType) {
          Int::class.javaPrimitiveType -> IntegerStringConverter()
          Long::class.javaPrimitiveType -> LongStringConverter()
          Double::class.javaPrimitiveType -> DoubleStringConverter()
          Float::class.javaPrimitiveType -> FloatStringConverter()
          Date::class -> DateStringConverter()
          BigDecimal::class -> BigDecimalStringConverter()
          BigInteger::class -> BigIntegerStringConverter()
          Number::class -> NumberStringConverter()
          LocalDate::class -> LocalDateStringConverter()
          LocalTime::class -> LocalTimeStringConverter()
          LocalDateTime::class -> LocalDateTimeStringConverter()
          Boolean::class.javaPrimitiveType -> BooleanStringConverter()
          else -> null
        } as StringConverter<Number>?
        if (!bindingDirection) {
          // The text recomputes each time prop changes, since prop is the binding's only
          // dependency.
          textProperty.bind(Bindings.createStringBinding(ConverterStringCall(converter, prop as ObservableValue<Number>, format), prop))
        } else {
          if (effectiveConverter == null)
            // Reached only on the writable path, when no converter matched the property type.
            throw IllegalArgumentException("Cannot convert from $fxPropertyType to String without an explicit converter or format")
          textProperty.bindBidirectional(prop as Property<Number>, effectiveConverter)
        }
      }
    }

    // Rejects any edit whose resulting text is not an Int, such as typing "12a".
    textField.filterInput(IntTextFilter)
  }
}
