/*
 * Sets up a titled pane that starts collapsed and expands without animation, then adds a form
 * whose contents come from SslForm.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel

import javafx.scene.control.TitledPane

import tornadofx.form

class SslTitledPane(private val authModel: KafkaConnectConfigAuthModel) : (TitledPane) -> Unit {
    override fun invoke(titledPane: TitledPane) {
        titledPane.isAnimated = false
        titledPane.isExpanded = false
        titledPane.form(op = SslForm(authModel))
    }
}
