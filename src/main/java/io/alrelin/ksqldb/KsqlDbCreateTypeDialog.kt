/*
 * Shows a dialog with a type name field and a definition text area and creates that type on one
 * ksqlDB server. The Create button is enabled only while both fields are non-empty. The creation
 * result has two layers: a transport failure, then either a ksqlDB error body or a command
 * response. Each failure raises an alert. Success shows the status message and runs the callback.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kInputs
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.addClass
import tornadofx.paddingAll

class KsqlDbCreateTypeDialog(
    val svc: KsqlDbService,
    val callbackOnSuccess: (Unit) -> Unit
) : TrackableFragment(Cluster.Ksqldb.Type, "Create ksqlDB type"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    /**
     * Bound two-way to the name input; its value is what createType receives.
     */
    val typeName = SimpleStringProperty()
    val typeDefinition = SimpleStringProperty()

    override val root = BorderPane().apply {
        addClass(AlrelinStyles.card)
        paddingAll = 10
        prefWidth = 600.0
        prefHeight = 300.0

        center = HBox(5.0, Label("Name your type: "), kInputs.ktextfield(typeName, TextFieldSettings("The name of your type, eg: ADDRESS"))).apply {
            alignment = Pos.CENTER_LEFT
        }.let {
            VBox(5.0, it, kInputs.ktextarea(typeDefinition, "The definition of your type, eg: STRUCT<number INTEGER, street VARCHAR, city VARCHAR>"))
        }

        // The last argument is the enable condition for the Create button, and the block's Boolean
        // result reports whether creation succeeded.
        bottom = with(kComponents) { this@KsqlDbCreateTypeDialog.kbuttonbar(
            Cluster.Ksqldb.Type,
            this@KsqlDbCreateTypeDialog,
            KUnion.Raw("Create"),
            KUnion.fa(FontAwesomeIcon.SAVE),
            typeName.isNotEmpty().and(typeDefinition.isNotEmpty())
        ) {
            // The outer Left is a request failure; the inner Either separates a ksqlDB error
            // response from a successful command response.
            when (val res = svc.createType(typeName.value, typeDefinition.value)) {
                is Either.Left -> {
                    safeAlert("Error creating type", res.value)
                    false
                }
                is Either.Right -> {
                    when (val kRes = res.value) {
                        is Either.Left -> {
                            safeAlert("ksqlDB Error creating type: ${kRes.value.message} (${kRes.value.errorCode})")
                            false
                        }
                        is Either.Right -> {
                            safeInformation(kRes.value.status.message)
                            // The callback runs only after a successful creation, after the
                            // information message.
                            callbackOnSuccess(Unit)
                            true
                        }
                    }
                }
            }
        } }
    }


}
