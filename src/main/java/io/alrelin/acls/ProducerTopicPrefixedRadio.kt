package io.alrelin.acls

import javafx.scene.control.RadioButton

/**
 * Setup hook for the producer topic Prefixed button; it makes no changes.
 */
internal object ProducerTopicPrefixedRadio : (RadioButton) -> Unit {
    override fun invoke(button: RadioButton) {}
}
