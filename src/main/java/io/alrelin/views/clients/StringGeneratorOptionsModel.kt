/*
 * Wraps a StringGeneratorOptions for UI binding, exposing its minimum length, maximum length and
 * charsets as view-model properties.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import tornadofx.ItemViewModel

class StringGeneratorOptionsModel : ItemViewModel<StringGeneratorOptions>() {
    /**
     * Autocommit writes each edit straight to the wrapped item, so no commit() call is needed.
     */
    val minLength: SimpleIntegerProperty = bind(StringGeneratorOptions::minLengthProperty, autocommit = true)
    val maxLength: SimpleIntegerProperty = bind(StringGeneratorOptions::maxLengthProperty, autocommit = true)
    val charsets: SimpleObjectProperty<Charsets> = bind(StringGeneratorOptions::charsetsProperty, autocommit = true)
}
