/*
 * A label step that does nothing, for calls that require one.
 */
package io.alrelin.views.consumers

import javafx.scene.control.Label

val NoOpLabelOp = { _: Label -> }
