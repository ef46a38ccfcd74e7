/*
 * Fills a form field with a combo box bound to the cluster's color property, listing every
 * ClusterColor value and formatting its cells through a formatter in the view's scope.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterColor
import io.alrelin.models.ClusterConfigurationModel
import tornadofx.Field
import tornadofx.asObservable
import tornadofx.cellFormat
import tornadofx.combobox

class ColorField(
    private val cluster: ClusterConfigurationModel,
    private val view: ClusterConfigurationView
) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.combobox(cluster.color) {
            items = ClusterColor.values().asList().asObservable()
            cellFormat(view.scope, formatter = ClusterColorCellFormatter)
        }
    }
}
