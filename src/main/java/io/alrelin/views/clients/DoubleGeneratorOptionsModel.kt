/*
 * Wraps a DoubleGeneratorOptions item so its min and max are editable through bound properties.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleDoubleProperty
import tornadofx.ItemViewModel

class DoubleGeneratorOptionsModel : ItemViewModel<DoubleGeneratorOptions>(
) {

    /**
     * Autocommit writes each edit straight back to the item, with no commit call.
     */
    val min: SimpleDoubleProperty = bind(DoubleGeneratorOptions::minProperty, autocommit = true)
    val max: SimpleDoubleProperty = bind(DoubleGeneratorOptions::maxProperty, autocommit = true)

}
