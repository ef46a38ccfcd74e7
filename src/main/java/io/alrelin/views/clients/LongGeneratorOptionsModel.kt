/*
 * Wraps a LongGeneratorOptions item so form controls can bind to its min and max values.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleLongProperty
import tornadofx.ItemViewModel

class LongGeneratorOptionsModel : ItemViewModel<LongGeneratorOptions>() {
    /**
     * With autocommit, each edit writes straight to the item without calling commit().
     */
    val min: SimpleLongProperty = bind(LongGeneratorOptions::minProperty, autocommit = true)
    val max: SimpleLongProperty = bind(LongGeneratorOptions::maxProperty, autocommit = true)
}
