package io.alrelin.views.topics

import javafx.scene.control.Label

/* closure (Label) -> Unit */
object EmptyLabelOp : (Label) -> Unit {

    /**
     * Does nothing, for callers that require a label callback.
     */
    override fun invoke(label: Label) { /* empty */ }

}
