/*
 * Fills the offsets toolbar of a ConsumerView. On the left is an actions menu button whose title
 * comes from the selection count, with a single remove-members item. A spacer then pushes an
 * exporter menu, covering all members' offsets, to the right. The remove item's label, enabled
 * state and visibility come from a static-members condition over all members and from the
 * ConsumergroupsMembersRemove feature's active and visible flags.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.common.scala.features.ConsumergroupsMembersRemove
import io.alrelin.empty
import io.alrelin.exporter.MemberDescriptionExporter
import io.alrelin.menuexporter
import io.alrelin.sizeProperty
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.and
import tornadofx.booleanListBinding
import tornadofx.enableWhen
import tornadofx.hiddenWhen
import tornadofx.item
import tornadofx.menubutton
import tornadofx.or
import tornadofx.plusAssign
import tornadofx.spacer
import tornadofx.stringBinding
import tornadofx.visibleWhen

class OffsetsToolbar(private val view: ConsumerView) : (HBox) -> Unit {

    override operator fun invoke(hbox: HBox) {
        hbox.menubutton {
            // Hidden when nothing is selected or when none of the menu items is visible
            hiddenWhen(view.noneSelected or items.filtered { it.isVisible }.empty())
            // The title is recomputed on each change in selection size, and a null size is treated
            // as 0.
            textProperty().bind(view.selection.sizeProperty.stringBinding {
                item -> ActionsTitleFormatter(item ?: 0)
            })
            item("") {
                val onlyStatic = booleanListBinding(view.allMembers, false, OnlyStaticMembersCondition)

                val featureActive = view.featureController.featureActive(ConsumergroupsMembersRemove.getInstance())
                val featureVisible = view.featureController.featureVisible(ConsumergroupsMembersRemove.getInstance())

                graphic = FontAwesomeIconView(FontAwesomeIcon.REMOVE)
                // allowed is (onlyStatic or false) || !active. For example, an active feature with
                // onlyStatic false gives false, while an inactive feature always gives true.
                textProperty().bind(
                    onlyStatic.stringBinding(featureActive) { textItem ->
                        val allowed = textItem ?: false || !(featureActive.value ?: false)
                        RemoveMembersLabel(featureActive)(allowed)
                    }
                )
                // Clickable only when both the static-members condition and the feature's active
                // flag are true.
                enableWhen(onlyStatic.and(featureActive))
                visibleWhen(featureVisible)

                action {
                    // The menu button itself is passed to the action, not the menu item.
                    RemoveMembersAction(this@menubutton, view)()
                }
            }
        }
        hbox.spacer()
        // The export name is the consumer group's id followed by -offsets.
        hbox += view.menuexporter("${view.consumerGroup.groupId}-offsets", view.allMembers, Cluster.Consumer.Offsets) {
            MemberDescriptionExporter(view.consumerGroup)
        }
    }
}
