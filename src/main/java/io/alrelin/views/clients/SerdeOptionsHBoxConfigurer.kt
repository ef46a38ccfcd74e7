/*
 * Builds the serde row for Avro settings from three controls. A strategy menu is bound to
 * strategyProperty, and a searchable subject combo is bound to subjectProperty. A search button
 * shows schemaProperty in a modal viewer. Two popup calls at the end are registered to keep the
 * subject in step with the strategy and the schema in step with the subject. settings must be
 * AvroDataSettings; the cast at the strategy menu throws otherwise, and the later reads rely on
 * the resulting smart cast.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.forceWidth
import io.alrelin.kjavafx.CategoryMenu
import io.alrelin.kjavafx.CategoryMenu.Companion.categoryMenu
import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.kjavafx.SearchableComboBoxOptions
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.popups.JsonViewerFragment
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.bind
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hgrow
import tornadofx.isNotBlank
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.plusAssign
import tornadofx.tooltip
import tornadofx.useMaxHeight

/**
 *
 * Fills the serde options row of an avro record: the subject name strategy, the subject selector
 * and a button to see the latest schema of the subject.
 **/
internal class SerdeOptionsHBoxConfigurer(private val settings: ProduceDataSettings,
                                 private val target: RecordFieldTarget,
                                 private val popup: ProducePopup
): (HBox) -> Unit {

    override fun invoke(it: HBox) {

        // Lets the row stretch horizontally in its parent, and keeps its controls vertically
        // centred.
        it.hgrow = Priority.ALWAYS
        it.alignment = Pos.CENTER_LEFT
        it.paddingBottom = 5

        // pick strategy
        it.categoryMenu(listOf(
                CategoryMenu(header = "Subject Name Strategy", items = listOf("topic-name", "record-name", "topic-record-name")
            )), (settings as ProduceDataSettings.AvroDataSettings).strategyProperty,
            labelize = SubjectStrategyLabel).forceWidth(150.0)

        // pick subject
        val isKey = target == RecordFieldTarget.KEY
        // isKey, computed just above, is used only by the strategy synchronizer call at the end.
        it += SearchableComboBox<String>(SearchableComboBoxOptions("Pick a Subject")).apply {
            items = popup.subjects
            paddingAll = 0
            // A very large preferred width lets the combo take the row's spare space beside the
            // strategy menu, which is forced to 150 wide.
            prefWidth = 9999.9
            bind(settings.subjectProperty)

            tooltip { textProperty().bind(settings.subjectProperty) }
            // The subject is editable only for record-based strategies. Under TopicNameStrategy
            // the combo is disabled, because that strategy derives the subject from the topic.
            enableWhen(settings.avroStrategyClass.booleanBinding {
                it !is TopicNameStrategy
            })
        }
        it.button("", FontAwesomeIconView(FontAwesomeIcon.SEARCH)) {
            addClass(AlrelinStyles.borderless)
            // Like the subject combo, the button reacts to schemaProperty, so it turns on only
            // once a schema has been loaded for the subject.
            enableWhen(settings.schemaProperty.isNotBlank())
            tooltip("See the latest schema for this subject")
            useMaxHeight = true
            action {
                // This builds the same viewer as OpenJsonViewerAction, but passes no second
                // argument to find. The file name is derived from the current subject, so
                // payments-value gives schema_payments-value.proto.
                val jsonViewer: JsonViewerFragment = popup.find(mapOf(
                    JsonViewerFragment::customTitle to settings.subject,
                    JsonViewerFragment::json to settings.schemaProperty.value,
                    JsonViewerFragment::defaultFilename to "schema_${settings.subjectProperty.value}.proto",
                    JsonViewerFragment::origin to Cluster.Topics.Produce
                ))
                jsonViewer.openModal(owner = popup.currentWindow)
            }
        }

        // make sure changing the strategy affects the subject and schema automatically
        popup.synchronizeSubjectNameWhenStrategyChanges(isKey, settings.strategyProperty, settings.subjectProperty)
        // Subject changes, whether picked in the combo or derived from the strategy, refresh
        // schemaProperty. That in turn enables or disables the search button.
        popup.synchronizeSchemaWhenSubjectChanges(settings.subjectProperty, settings.schemaProperty)

    }

}
