/*
 * Fills a VBox with the credential inputs for the chosen Kafka Connect auth type, as a function
 * object called with the box and the type. Each input is bound to a property of the shared auth
 * model, so typed values land in the model directly. Basic auth gets a username field and a masked
 * password field, and a static bearer token gets one masked field.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.auth.KafkaConnectAuthJsonType
import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.field
import tornadofx.hgrow
import tornadofx.passwordfield
import tornadofx.textfield

class KafkaConnectAuthContent(private val labelWidth: Double,
                              private val authModel: KafkaConnectConfigAuthModel
): (VBox, KafkaConnectAuthJsonType?) -> Unit {

    override fun invoke(dynamicContent: VBox, type: KafkaConnectAuthJsonType?) {
        // Any other type, including NONE and null, builds a bare Pane that is never added to the
        // box, so nothing new appears.
        val contents = when (type) {
            KafkaConnectAuthJsonType.BASIC_USERINFO -> dynamicContent.field("User Info") {
                labelContainer.prefWidth = labelWidth;
                textfield(authModel.username) {
                    hgrow = Priority.ALWAYS;
                    promptText = "username"
                }
                passwordfield(authModel.password) {
                    hgrow = Priority.ALWAYS;
                    promptText = "password"
                }
            }

            KafkaConnectAuthJsonType.BEARER_STATIC -> dynamicContent.field("Token") {
                labelContainer.prefWidth = labelWidth;
                passwordfield(authModel.token) {
                    hgrow = Priority.ALWAYS;
                    promptText = "token"
                }
            }

            else -> Pane()
        }
    }
}
