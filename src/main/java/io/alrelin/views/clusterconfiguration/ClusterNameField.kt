/*
 * Sets up the cluster name input. The object only adds a prompt and a required check to an
 * existing text field. The class builds a text field inside a form field, bound to the model's
 * cluster name, and focuses it once the view docks.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterConfigurationModel
import javafx.scene.control.TextField
import tornadofx.Field
import tornadofx.required
import tornadofx.textfield
import tornadofx.whenDocked

internal object ClusterNameField : (TextField) -> Unit {
    override fun invoke(textfield: TextField): Unit = with(textfield) {
        promptText = "Enter Cluster Name"
        required()
    }
}

internal class ClusterNameInputField(private val cluster: ClusterConfigurationModel, private val view: ClusterConfigurationView) :
    (Field) -> Unit {
    override fun invoke(field: Field) {
        field.textfield(cluster.clusterName) {
            promptText = "Enter Cluster Name"
            required()
            // Focus is requested when the view docks rather than at build time, because the field
            // only takes focus once it is part of a displayed scene.
            view.whenDocked {
                requestFocus()
            }
        }
    }
}
