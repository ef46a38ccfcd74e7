/*
 * Supplies a label setup callback that leaves the label unchanged.
 */
package io.alrelin.kstreams

import javafx.scene.control.Label

internal val RowSevenLabelInit = { label: Label -> }
