/*
 * Builds the topics view's right-aligned toolbar from left to right. It starts with a menu of
 * actions on the selected topics, then a spacer. Next come an optional marked-for-deletion control
 * and the view-options menu. It ends with an export menu and a topic-name search field. The
 * top-level builders below each return a configured MenuButton, and the toolbar adds them to the
 * HBox.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.TopicsConfigRead
import io.alrelin.common.scala.features.TopicsSmartgroups
import io.alrelin.feature.featureAwareCustomItem
import io.alrelin.mapObservable
import io.alrelin.menuexporter
import io.alrelin.renderWhen
import io.alrelin.searchfield
import io.alrelin.sizeProperty
import io.alrelin.styles.AlrelinStyles
import javafx.geometry.Pos
import javafx.scene.control.MenuButton
import javafx.scene.layout.HBox
import tornadofx.addClass
import tornadofx.customitem
import tornadofx.gt
import tornadofx.hbox
import tornadofx.item
import tornadofx.paddingAll
import tornadofx.plusAssign
import tornadofx.separator
import tornadofx.spacer
import tornadofx.stringBinding

internal class TopicsViewToolbar(private val topicsView: TopicsView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        hbox.paddingAll = 10
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT

        val selectionMenuButton = buildSelectionActionMenuButton(topicsView)
        // Bound, not set once, so the title follows the selection size through
        // ActionsTitleFormatter as rows are selected and deselected.
        selectionMenuButton.textProperty()
            .bind(topicsView.selection.sizeProperty.stringBinding(op = ActionsTitleFormatter))
        hbox.children += selectionMenuButton

        // The spacer takes the free width, so every control added after it is pushed to the right
        // edge.
        hbox.spacer()

        // Checked once when the toolbar is built. A later change to the ZooKeeper setup does not
        // add or remove this control.
        if (topicsView.kafkaAdminController.kafkaAdmin.isZookeeperConfigured()) {
            hbox.hbox(op = MarkedForDeletionSetup(topicsView))
        }

        hbox += buildViewButtonMenu(topicsView)

        val rawConf = topicsView.alrelinConfig.raw()
        // Exports the filtered items, so the export holds only topics that pass the current search
        // and view filters.
        hbox += topicsView.menuexporter(
            "topics-metadata",
            topicsView.allTopics.filteredItems,
            Cluster.Topics.Metadata,
            TopicDescriptionExporterFactory(rawConf, topicsView),
        ).apply {
            // Adds a Terraform entry to the export menu next to the exporter's own entries.
            item("Terraform (config)", op = SaveTopicsMenuItem(topicsView))
        }

        // Typing here updates topicFilterTitleValue, which filters allTopics by topic name.
        hbox.searchfield(
            topicsView.topicFilterTitleValue,
            "Filter topics name...",
            topicsView.allTopics,
        )
    }
}

// Actions on the selected topics; only shown while at least one topic is selected.
private fun buildSelectionActionMenuButton(topicsView: TopicsView): MenuButton = MenuButton().apply {
    // One derived list of selected topic names, shared by the consume and empty actions so both
    // see the same current names.
    val selectedTopicNames = topicsView.selection.mapObservable(TopicNameSelector)
    renderWhen(topicsView.selection.sizeProperty.gt(0))
    item("Consume selected Topics...", op = ConsumerMenuItemBuilder(topicsView, selectedTopicNames))
    item("Empty selected Topics...", op = PartitionsCleanupItemSetup(selectedTopicNames, topicsView, this, this))
    separator()
    item("Create consumer group for selected topics...", op = ConsumerGroupCreateItemSetup(topicsView, this))
    separator()
    item("Delete selected Topics...", op = TopicsDeleteItemSetup(topicsView, this, this))
}

/**
 * The view-options menu is an eye icon. Each entry is added with hideOnClick set to false, so the
 * menu stays open while several options are toggled.
 */
private fun buildViewButtonMenu(topicsView: TopicsView): MenuButton = MenuButton().apply {
    addClass(AlrelinStyles.smallMenuButton)
    graphic = FontAwesomeIconView(FontAwesomeIcon.EYE)
    customitem(hideOnClick = false, op = HidePrivateTopicsMenuItem(topicsView))
    // Added through featureAwareCustomItem with the TopicsConfigRead feature and the view's
    // feature controller, unlike the plain custom items.
    featureAwareCustomItem(
        TopicsConfigRead.getInstance(),
        topicsView.featureController,
        hideOnClick = false,
        op = ShowCustomPropertyMenuItem(topicsView),
    )
    customitem(hideOnClick = false, op = FavoritesOnlyMenuItem(topicsView))
    customitem(hideOnClick = false, op = ShowHideColumnsItemSetup(topicsView))
    // Added the same feature-aware way, tied to the TopicsSmartgroups feature.
    featureAwareCustomItem(
        TopicsSmartgroups.getInstance(),
        topicsView.featureController,
        hideOnClick = false,
        op = SmartGroupsMenuItem(topicsView),
    )
}
