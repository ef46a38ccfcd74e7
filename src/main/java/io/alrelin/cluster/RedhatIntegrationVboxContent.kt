/*
 * Builds the integration view's content from top to bottom, with each section separated by 20px
 * spacers. It holds a left-aligned row from RedhatConnectStep, then the fragment's progress node,
 * then the Kafka instances and service account sections at 10px spacing.
 */
package io.alrelin.cluster

import io.alrelin.fixedSpacer
import tornadofx.hbox
import tornadofx.plusAssign
import tornadofx.vbox

class RedhatIntegrationVboxContent(private val fragment: RedhatIntegrationFragment) : (javafx.scene.layout.VBox) -> Unit {
	override fun invoke(vbox: javafx.scene.layout.VBox) {
		vbox.apply {
			vbox.fixedSpacer(20.0)
			vbox.hbox(50.0, javafx.geometry.Pos.CENTER_LEFT, RedhatConnectStep(fragment))
			vbox.fixedSpacer(20.0)
			// += adds the node built by the fragment from its login-in-progress flag and loading
			// message as a direct child.
			this += fragment.progressWithMessage(fragment.redhatLoginInProgress, fragment.loadingMessage)
			vbox.vbox(spacing = 10.0, op = RedhatKafkaInstancesStep(fragment))
			vbox.fixedSpacer(20.0)
			vbox.vbox(spacing = 10.0, op = RedhatServiceAccountStep(fragment))
		}
	}
}
