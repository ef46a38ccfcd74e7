/*
 * Function object that returns a ConnectorFX's typeProperty, usable wherever such a function is
 * expected.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.beans.property.SimpleStringProperty

object ConnectorTypeProperty : (ConnectorFX) -> SimpleStringProperty {
    override fun invoke(it: ConnectorFX) = (it.typeProperty)
}
