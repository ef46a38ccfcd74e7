/*
 * Turns a boolean expression into JavaFX object bindings that choose what to show: a new 20-pixel
 * progress spinner or a fallback node, or a FontAwesome icon view picked per branch. Each binding
 * lists cond as its only dependency, so it recomputes whenever cond changes.
 */
package io.alrelin.kjavafx

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.beans.binding.Binding
import javafx.beans.binding.Bindings
import javafx.beans.binding.BooleanExpression
import javafx.scene.Node
import javafx.scene.control.ProgressIndicator

object kBindings {
    fun progressBinding(cond: BooleanExpression, fallback: Node? = null): Binding<Node?> {
        return Bindings.createObjectBinding({
            if (cond.value == true) {
                ProgressIndicator().apply {
                    setMaxSize(20.toDouble(), 20.toDouble())
                }
            } else {
                fallback
            }
        }, cond)
    }

    fun iconBinding(cond: BooleanExpression, ifTrue: FontAwesomeIcon?, ifFalse: FontAwesomeIcon? = null): Binding<FontAwesomeIconView?> {
        return Bindings.createObjectBinding({
            if (cond.value == true) {
                // A new icon view is built on each recomputation, and a null icon for the active
                // branch yields no node.
                if (ifTrue != null) FontAwesomeIconView(ifTrue) else null
            } else {
                if (ifFalse != null) FontAwesomeIconView(ifFalse) else null
            }
        }, cond)
    }
}
