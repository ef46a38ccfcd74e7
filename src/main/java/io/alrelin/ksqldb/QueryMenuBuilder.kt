/*
 * Adds a QUERY menu button to the given box, with styling and items applied by
 * QueryMenuButtonSetup.
 */
package io.alrelin.ksqldb

import javafx.scene.layout.HBox
import tornadofx.menubutton

class QueryMenuBuilder(private val view: KsqlDbView) : (HBox) -> Unit {

    override fun invoke(featureAware: HBox) {
        featureAware.menubutton(
            "QUERY",
            op = QueryMenuButtonSetup(view)
        )
    }
}
