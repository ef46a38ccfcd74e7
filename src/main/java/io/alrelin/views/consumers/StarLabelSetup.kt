/*
 * Configures a label as a favourite-star toggle for a consumers table row. The label's graphic,
 * style class and visibility are all bound to the starred property, so flipping that property on
 * click updates the icon at once. The click then calls the view's cluster configuration controller
 * with the selected cluster.
 */
package io.alrelin.views.consumers

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.imageView
import io.alrelin.onClick
import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.BooleanExpression
import javafx.beans.property.SimpleBooleanProperty
import javafx.scene.control.Label
import tornadofx.addClass
import tornadofx.c
import tornadofx.objectBinding
import tornadofx.or
import tornadofx.toggleClass

/**
 * Acts as a function on a Label, so it can be passed where a label setup block is expected; the
 * caller keeps its own reference to the starred property.
 */
internal class StarLabelSetup(private val isStarredProp: SimpleBooleanProperty, private val isHoveringRow: BooleanExpression, private val consumersView: ConsumersView) :
    (Label) -> Unit {
    override fun invoke(label: Label) {
        val isHoveringStar = label.hoverProperty()

        // Filled star when starred, grey outline star while hovering otherwise
        label.graphicProperty().bind(isHoveringStar.objectBinding(isStarredProp) {
            // The binding recomputes when either the hover or the starred state changes; a starred
            // label always shows the filled star, while an unstarred one shows the grey star only
            // when the pointer is over the star itself.
            if (isStarredProp.value) FontAwesomeIcon.STAR.imageView(visible = true)
            else FontAwesomeIcon.STAR.imageView(color = c("#C1C1C1"), visible = it == true)
        })

        with(label) {
            addClass(AlrelinStyles.star)
            toggleClass(AlrelinStyles.favorited, isStarredProp)
            // Outside a hovered row, only starred labels are rendered.
            renderWhen(isHoveringRow or isStarredProp)

            onClick {
                // The property is flipped before createOrUpdate runs, so that call happens after
                // the new starred value is set.
                isStarredProp.value = !isStarredProp.value
                consumersView.clusterConfigurationController.createOrUpdate(consumersView.kafkaAdminController.selectedClusterProperty.value)
            }
        }
    }

}
