/*
 * Styles the query-id label in the details card: adds the cardHeader style class, then calls
 * enableCopy on it.
 */
package io.alrelin.ksqldb

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

internal object KsqlDbQueryDetailsCardLabelStyle : (Label) -> Unit {
    
    override fun invoke(it: Label) {
        it.addClass(AlrelinStyles.cardHeader)
        it.enableCopy()
    }
    
}
