/*
 * Adds a full-width "APPLICATION RESET..." button to a VBox, built inside featureAware for the
 * KstreamsReset feature, which opens a reset dialog for the view's Kafka Streams application.
 */
package io.alrelin.kstreams

import io.alrelin.common.scala.features.KstreamsReset
import io.alrelin.feature.featureAware
import io.alrelin.kstreams.reset.KafkaStreamsResetApplicationDialog
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.button
import tornadofx.useMaxWidth

internal class ResetSectionBuilder(
    private val view: KafkaStreamsDetailedView
) : Function1<VBox, Unit> {
    override fun invoke(vbox: VBox) {
        vbox.featureAware(KstreamsReset.getInstance(), emptyArray(), view.featureController, op = {
            button("APPLICATION RESET...") {
                useMaxWidth = true
                action {
                    // The dialog gets the view's admin controller, service and streams model, and
                    // opens modal over the view's current window.
                    KafkaStreamsResetApplicationDialog(view.kafkaAdminController, view.service, view.kafkaStreamsFx)
                        .openModal(owner = view.currentWindow)
                }
            }
        })

    }

}
