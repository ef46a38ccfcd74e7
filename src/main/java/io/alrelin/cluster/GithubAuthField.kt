/*
 * Fills a form field with an auth choice, two radio buttons sharing one toggle group, and a
 * documentation link.
 */
package io.alrelin.cluster

import io.alrelin.analytics.tracking.Links
import io.alrelin.hyperlinkUrl
import io.alrelin.toggleradiobutton
import tornadofx.Field
import tornadofx.togglegroup

internal class GithubAuthField(private val view: GithubIntegrationView) : Function1<Field, Unit> {
    override fun invoke(field: Field) {
        field.togglegroup {
            field.toggleradiobutton("None") {
                isSelected = true
            }
            field.toggleradiobutton("Access Token") {
                // Bound both ways to hasAuthToken, so picking None deselects this button through
                // the group and sets the flag false.
                selectedProperty().bindBidirectional(view.model.hasAuthToken)
            }
            field.hyperlinkUrl(
                "Using a Private Repository?",
                "https://docs.vendor.example/kafka-cluster-connection/import-export-configurations",
                Links.Alrelin.Documentation
            )
        }
        return
    }
}
