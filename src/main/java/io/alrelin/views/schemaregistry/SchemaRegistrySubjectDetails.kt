/*
 * Loads every version of the subject each time the fragment docks and lists them newest first in a
 * combo box; choosing a version fills the read-only schema text, the reference links and the
 * record summaries through the listener set in init. The buttons follow that state: update needs
 * any loaded version, the Avro check needs an Avro selection, and delete needs a selection that is
 * not soft-deleted. Update and delete both reload the list when they succeed. Following a
 * reference opens this same fragment for the referenced subject.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.app.Alrelin
import io.alrelin.avro.AvroTools
import io.alrelin.avro.ProtoTools
import io.alrelin.common.scala.features.SchemaregistrySubjectsCreate
import io.alrelin.common.scala.features.SchemaregistrySubjectsDelete
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAware
import io.alrelin.jsonarea
import io.alrelin.json.JsonTools
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.schemas.SchemaRecordSummary
import io.alrelin.styles.AlrelinStyles
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import javafx.beans.binding.Bindings
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.geometry.Pos
import javafx.scene.control.Button
import javafx.scene.layout.Priority
import javafx.util.StringConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.action
import tornadofx.addClass
import tornadofx.bindChildren
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.combobox
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.visibleWhen

/**
 * Shows one subject of the schema registry: its versions, newest first, and the schema of the
 * chosen version with the subjects it references and the records it defines. From here the
 * subject gets a new version (UpdateSubjectDialog), an Avro schema is checked against its
 * versions (AvroCompatibilityDialog), and a version is deleted.
 */
class SchemaRegistrySubjectDetails : TrackableFragment(Cluster.SchemaRegistry.Subject, "Subject"),
    CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {

    private val srController: SchemaRegistryController by inject()
    private val featureController: FeatureController by inject()

    /**
     * Read as a parameter during construction, before title and root use it, so the fragment must
     * be opened with it.
     */
    val subjectName: String by param()

    private val versions = FXCollections.observableArrayList<VersionWithSchema>()
    /**
     * Drives every detail pane below; a null value empties them all.
     */
    private val selectedVersion = SimpleObjectProperty<VersionWithSchema>()
    private val schemaText = SimpleStringProperty("")
    /**
     * Null hides the error label; set when a load fails and cleared on the next successful load.
     */
    private val loadError = SimpleStringProperty()
    private val references = FXCollections.observableArrayList<SchemaReference>()
    private val records = FXCollections.observableArrayList<SchemaRecordSummary>()

    init {
        title = subjectName
        // Every change of selection, including one to null, rewrites the schema text, the
        // references and the records together; a version without references or records gives empty
        // lists through orEmpty.
        selectedVersion.onChange {
            schemaText.value = it?.schema ?: ""
            references.setAll(it?.references.orEmpty())
            records.setAll(it?.let { v -> recordsOf(v) }.orEmpty())
        }
    }

    override val root = vbox(10) {
        paddingAll = 10
        vgrow = Priority.ALWAYS
        label(subjectName) {
            addClass(AlrelinStyles.h1)
        }
        hbox(10) {
            alignment = Pos.CENTER_LEFT
            featureAware(SchemaregistrySubjectsCreate.getInstance(), featureController = featureController) {
                button("UPDATE") {
                    // Enabled while the loaded list is not empty, soft-deleted versions included.
                    enableWhen(Bindings.isNotEmpty(versions))
                    action { openUpdate() }
                }
            }
            button("CHECK AVRO COMPATIBILITY") {
                // The checker reads Avro only.
                enableWhen(selectedVersion.booleanBinding { it?.isAvro == true })
                // The dialog gets every live Avro version of the subject, not only the selected
                // one.
                action { AvroCompatibilityDialog(SubjectToTestAgainst(subjectName, versions.filter { !it.deleted && it.isAvro })).openModal() }
            }
            featureAware(SchemaregistrySubjectsDelete.getInstance(), featureController = featureController) {
                button("DELETE VERSION") {
                    // A soft-deleted version cannot be deleted again from here.
                    enableWhen(selectedVersion.booleanBinding { it != null && !it.deleted })
                    action { deleteSelectedVersion(this) }
                }
            }
        }
        hbox(10) {
            alignment = Pos.CENTER_LEFT
            label("Version:")
            // Bound two-way, so the selection that reload makes shows in the box, and a choice
            // made in the box updates selectedVersion.
            combobox(selectedVersion, versions) {
                converter = VersionLabelConverter
            }
        }
        label(loadError) {
            visibleWhen(loadError.isNotNull)
            // Binding managed to visible keeps the hidden label from taking any space in the
            // layout.
            managedProperty().bind(visibleProperty())
        }
        this += jsonarea(schemaText) {
            isEditable = false
            vgrow = Priority.ALWAYS
        }
        label("References:")
        vbox(2) {
            addClass("subject-references")
            // Rebuilds one link for each reference whenever the list is reset by a selection
            // change.
            bindChildren(references) { ref ->
                hyperlink("${ref.name} (${ref.subject} v${ref.version})") {
                    action { goToSubject(ref.subject) }
                }
            }
        }
        label("Records:")
        vbox(2) {
            addClass("subject-records")
            // A summary with an empty record name shows as a dash.
            bindChildren(records) { summary ->
                label(if (summary.record.isEmpty()) "-" else "${summary.record} (${summary.fieldsCount} fields)")
            }
        }
    }

    /**
     * Reloads on every dock, so coming back to the view refreshes the versions.
     */
    override fun onDock() {
        super.onDock()
        reload()
    }

    private fun reload() {
        // Runs on this fragment's JavaFX dispatcher, so the list updates happen on the UI thread;
        // a failure leaves the previous versions in place and only sets the error text.
        launch {
            try {
                // Versions 1, 3 and 2 become 3, 2, 1, so the first element, which is selected
                // next, is the newest.
                val all = srController.loadSubject(subjectName).sortedByDescending(VersionWithSchema::version)
                versions.setAll(all)
                // Null when the subject has no versions, which clears the detail panes.
                selectedVersion.value = all.firstOrNull()
                loadError.value = null
            } catch (e: Exception) {
                loadError.value = "Cannot load the subject $subjectName: ${e.message}"
            }
        }
    }

    /** The format of the subject is that of its latest version. */
    private fun openUpdate() {
        // Soft-deleted versions are left out of both the format choice and the list the dialog
        // receives.
        val live = versions.filter { !it.deleted }
        // The format comes from the highest live version number; an absent schema type reaches
        // fromUnsafe as an empty string.
        val format = SchemaFormat.fromUnsafe(live.maxByOrNull { it.version }?.schemaType.orEmpty())
        // The dialog's callback reloads this view after an update.
        UpdateSubjectDialog(SubjectToUpdate(subjectName, format, live), srController) { reload() }.openModal()
    }

    private fun deleteSelectedVersion(button: Button) {
        // Taken once, before the confirmation, so the message and the delete use the same version.
        val version = selectedVersion.value ?: return
        safeConfirm("Delete Version", "You're about to delete the version ${version.version} of the subject $subjectName.\n\nAre you sure?") {
            launchWithProgress(button) {
                try {
                    srController.deleteSubjectVersion(subjectName, version.version)
                    // On success the list is reloaded, which selects the newest remaining version.
                    reload()
                } catch (e: Exception) {
                    safeAlert("Error deleting the version ${version.version}: ${e.message}", e)
                }
            }
        }
    }

    private fun goToSubject(subject: String) {
        // Opens this fragment again in the same scope, with the referenced subject as its
        // parameter, through the history's replace call.
        Alrelin.history.replaceWithFragment<SchemaRegistrySubjectDetails>(mapOf(SchemaRegistrySubjectDetails::subjectName to subject), scope)
    }

    /** The records the version's schema defines, read as the subjects table reads them. */
    private fun recordsOf(v: VersionWithSchema): List<SchemaRecordSummary>? = when (SchemaFormat.fromUnsafe(v.schemaType.orEmpty())) {
        is SchemaFormat.Protobuf -> ProtoTools.recordSummary(srController.protobufProvider(), v.schema)
        is SchemaFormat.Json -> JsonTools.recordSummary(srController.jsonProvider(), v.schema)
        else -> AvroTools.recordSummary(srController.avroProvider(), v.schema, v.references.orEmpty())
    }

    /** Labels a version by its number and schema id, and marks soft-deleted ones. */
    private object VersionLabelConverter : StringConverter<VersionWithSchema>() {
        /**
         * A soft-deleted version 4 with schema id 27 shows as "v4 (id 27) - deleted".
         */
        override fun toString(v: VersionWithSchema?): String =
            if (v == null) "" else "v${v.version} (id ${v.id})" + if (v.deleted) " - deleted" else ""

        /**
         * Always null: the combo box is never made editable here, so text is never turned back
         * into a version.
         */
        override fun fromString(string: String?): VersionWithSchema? = null
    }
}
