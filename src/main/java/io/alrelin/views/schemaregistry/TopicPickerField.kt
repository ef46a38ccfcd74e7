/*
 * Builds a searchable topic selector, passed to renderWhen for the TopicName and TopicRecordName
 * strategies, that lists allTopics, marks favourite topics with a star and writes the user's
 * choice into selectedTopic.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kafka.models.Topic
import io.alrelin.kjavafx.SearchableComboBox
import io.alrelin.kjavafx.SearchableComboBoxOptions
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import tornadofx.Field
import tornadofx.addClass
import tornadofx.bindSelected
import tornadofx.style
import tornadofx.paddingAll
import tornadofx.useMaxWidth
import tornadofx.plusAssign
import tornadofx.multi
import tornadofx.box
import tornadofx.px

fun CreateSubjectDialog.topicPickerField(): (Field.() -> Unit) = {
    this.renderWhen(
        subjectStrategyProperty.isEqualTo(SubjectStrategy.TopicName)
            .or(subjectStrategyProperty.isEqualTo(SubjectStrategy.TopicRecordName))
    )

    val topicsComboBoxOptions = SearchableComboBoxOptions("Pick a Topic to define the name of the Subject")
    val topicsComboBox = SearchableComboBox<Topic>(topicsComboBoxOptions)
    topicsComboBox.items = allTopics
    topicsComboBox.useMaxWidth = true
    topicsComboBox.prefWidth = 999.0
    topicsComboBox.paddingAll = 0
    topicsComboBox.addClass(AlrelinStyles.borderless)
    topicsComboBox.style {
        borderWidth = multi(box(1.px))
    }
    topicsComboBox.cellFormat { topic ->
        text = topic.name
        // Favourites are matched by topic name against alrelinConfig.favoriteTopics, checked each
        // time a cell is formatted.
        val isFavorite = alrelinConfig.favoriteTopics.contains(topic.name)
        if (isFavorite) {
            graphic = FontAwesomeIconView(FontAwesomeIcon.STAR)
            addClass(AlrelinStyles.star, AlrelinStyles.favorited)
        } else {
            // Cells are reused for different topics, so a star left from an earlier favourite is
            // cleared here.
            graphic = null
        }
    }
    topicsComboBox.bindSelected(selectedTopic)

    this += topicsComboBox
}
