package io.alrelin.views.clients

import io.confluent.kafka.serializers.subject.RecordNameStrategy as ProtobufRecordNameStrategy
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.forceWidth
import io.alrelin.kjavafx.CategoryMenu
import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.kjavafx.SearchableComboBoxOptions
import javafx.geometry.Pos
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.bind
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.paddingAll
import tornadofx.paddingBottom
import tornadofx.plusAssign
import tornadofx.tooltip

/**
 * A Function that adds some Serde options to the [dynamicContentSelfCleaning] based on the given [ProduceDataSettings].
 * For example, if you pick [ProduceOptionsModel.protobufDataSettingsModel] as settings,
 * the Function may add a `hbox` that allows you to select what subject strategy to use.
 * While for [ProduceOptionsModel.jsonDataSettingsModel], since no options are available, it may add nothing.
 */
internal class SerdeOptionsSection(
    private val target: RecordFieldTarget,
    private val popup: ProducePopup
) : (VBox, ProduceDataSettings?) -> Unit {

    /**
     * A null or unrecognised settings value falls to the else branch, which builds a detached Pane
     * and adds nothing to the box.
     */
    override fun invoke(dynamicContentSelfCleaning: VBox, settings: ProduceDataSettings?) {
        when (settings) {
            is ProduceDataSettings.AvroDataSettings -> dynamicContentSelfCleaning.hbox(spacing = 5, op = SerdeOptionsHBoxConfigurer(settings, target, popup))
            is ProduceDataSettings.ProtobufDataSettings -> dynamicContentSelfCleaning.hbox(spacing = 5) {
                hgrow = Priority.ALWAYS
                alignment = Pos.CENTER_LEFT
                paddingBottom = 5
                // pick a subject naming strategy
                val hyperlink = with(CategoryMenu) {
                    this@hbox.categoryMenu(
                        listOf(CategoryMenu("Subject Name Strategy", listOf("topic-name", "record-name", "topic-record-name"))),
                        settings.strategyProperty,
                        { it.orEmpty() }
                    )
                }
                hyperlink.forceWidth(150.0)
                // pick a subject name
                val isKey = target == RecordFieldTarget.KEY
                val options = SearchableComboBoxOptions("Pick a Subject")
                val box = SearchableComboBox<String>(options).apply {
                    items = popup.subjects
                    paddingAll = 0
                    // take all the available width of the row
                    prefWidth = 9999.9

                    // Binds the combo box value to the subject property so picking an item writes
                    // the subject back into the settings.
                    bind(settings.subjectProperty)

                    tooltip {
                        // The tooltip follows the bound subject, so a name too long for the field
                        // can still be read in full.
                        textProperty().bind(settings.subjectProperty)
                    }
                }
                // The subject picker is only enabled while the strategy class is
                // ProtobufRecordNameStrategy; under any other strategy the subject is driven by
                // the synchronisers below.
                val booleanBinding = settings.protobufStrategyClass.booleanBinding {
                    it is ProtobufRecordNameStrategy
                }
                box.enableWhen(booleanBinding)
                this += box
                this@hbox.button(graphic = FontAwesomeIconView(FontAwesomeIcon.SEARCH)) {
                }
                // Registered after the box is bound, so a strategy change that rewrites the
                // subject is also shown in the combo box.
                popup.synchronizeSubjectNameWhenStrategyChanges(isKey, settings.strategyProperty, settings.subjectProperty)
                // Each subject change then reloads the schema, so strategy, subject and schema
                // stay in step along this chain.
                popup.synchronizeSchemaWhenSubjectChanges(settings.subjectProperty, settings.schemaProperty)
            }
            else -> Pane()
        }
    }
}
