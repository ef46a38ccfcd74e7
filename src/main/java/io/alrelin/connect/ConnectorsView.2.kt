package io.alrelin.connect

import io.alrelin.app.AlrelinUI
import io.alrelin.connect.models.ConnectorState
import io.alrelin.connect.models.TaskState
import javafx.beans.property.ObjectProperty
import javafx.beans.property.Property
import javafx.event.EventTarget
import tornadofx.label
import tornadofx.objectBinding
import tornadofx.stringBinding

/**
 * Builds a label that follows the connector state: text, colour and weight are bound, so later
 * state changes update it.
 */
fun EventTarget.labelWithConnectorState(prop: ObjectProperty<ConnectorState>) {
    label {
        // A null state, or one not listed, leaves the label with no text.
        textProperty().bind(stringBinding(prop) {
            when (it) {
                ConnectorState.RUNNING -> "Running"
                ConnectorState.FAILED -> "Failed!"
                ConnectorState.PAUSED -> "Paused"
                ConnectorState.UNASSIGNED -> "Unassigned"
                ConnectorState.DESTROYED -> "Destroyed"
                else -> null
            }
        })
        // The fill is recomputed when either the state or the theme changes, so a theme switch
        // recolours the label without a state change.
        textFillProperty().bind(objectBinding(prop, AlrelinUI.theme) {
            when (it) {
                ConnectorState.RUNNING -> AlrelinUI.theme.value.text.darkest
                ConnectorState.FAILED -> AlrelinUI.theme.value.text.warning
                else -> AlrelinUI.theme.value.text.info
            }
        })
        // Every listed state other than RUNNING is bold so it stands out; a null or unlisted state
        // clears the inline style.
        styleProperty().bind(stringBinding(prop) {
            when (it) {
                ConnectorState.RUNNING -> "-fx-font-weight: normal"
                ConnectorState.FAILED -> "-fx-font-weight: bold"
                ConnectorState.PAUSED -> "-fx-font-weight: bold"
                ConnectorState.UNASSIGNED -> "-fx-font-weight: bold"
                ConnectorState.DESTROYED -> "-fx-font-weight: bold"
                else -> null
            }
        })
    }
}


/**
 * Task counterpart of the connector label; it takes any Property, not only an ObjectProperty.
 */
fun EventTarget.labelWithTaskState(prop: Property<TaskState>) {
    label {
        textProperty().bind(stringBinding(prop) {
            when (it) {
                TaskState.RUNNING -> "Running"
                TaskState.FAILED -> "Failed!"
                TaskState.PAUSED -> "Paused"
                TaskState.UNASSIGNED -> "Unassigned"
                TaskState.DESTROYED -> "Destroyed"
                else -> null
            }
        })
        // Same theme-aware fill as the connector label: RUNNING is darkest, FAILED uses the
        // warning colour, anything else including null uses info.
        textFillProperty().bind(objectBinding(prop, AlrelinUI.theme) {
            when (it) {
                TaskState.RUNNING -> AlrelinUI.theme.value.text.darkest
                TaskState.FAILED -> AlrelinUI.theme.value.text.warning
                else -> AlrelinUI.theme.value.text.info
            }
        })
        styleProperty().bind(stringBinding(prop) {
            when (it) {
                TaskState.RUNNING -> "-fx-font-weight: normal"
                TaskState.FAILED -> "-fx-font-weight: bold"
                TaskState.PAUSED -> "-fx-font-weight: bold"
                TaskState.UNASSIGNED -> "-fx-font-weight: bold"
                TaskState.DESTROYED -> "-fx-font-weight: bold"
                // A null task state clears the inline style with an empty string rather than null.
                null -> ""
            }
        })
    }
}

/**
 * Matches by substring, not prefix, and the first matching branch wins, so a name holding two
 * packages gets the earlier link. Returns null when nothing matches.
 */
fun connectorUrlFromClass(className: String): String? =
    when {

        className.contains("io.confluent.kafka.connect.datagen") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-datagen"

        className.contains("io.confluent.connect.elasticsearch") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-elasticsearch"

        className.contains("io.confluent.connect.s3") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-s3"

        className.contains("io.confluent.connect.gcs") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-gcs"

        className.contains("io.confluent.connect.hdfs") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-hdfs"

        className.contains("io.confluent.connect.activemq") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-activemq"

        className.contains("io.confluent.connect.jms") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-jms"

        className.contains("io.confluent.connect.ibm.mq") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-ibmmq"

        className.contains("com.google.pubsub") ->
            "https://github.com/GoogleCloudPlatform/pubsub/tree/master/kafka-connector"

        className.contains("io.confluent.connect.jdbc") ->
            "https://www.confluent.io/hub/confluentinc/kafka-connect-jdbc"

        className.contains("io.debezium") ->
            "https://github.com/debezium/debezium/"

        className.contains("io.aiven.connect.jdbc") ->
            "https://github.com/aiven/aiven-kafka-connect-jdbc"

        className.contains("io.aiven.connect.gcs") ->
            "https://github.com/aiven/aiven-kafka-connect-gcs"

        className.contains("com.splunk.kafka.connect") ->
            "https://github.com/splunk/kafka-connect-splunk"

        else -> null
    }
