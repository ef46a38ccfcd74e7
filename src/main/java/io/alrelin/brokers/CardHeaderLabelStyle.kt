/*
 * Function object that adds the card header style class to the label it is given.
 */
package io.alrelin.brokers

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label

import tornadofx.addClass

internal object CardHeaderLabelStyle : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.addClass(AlrelinStyles.cardHeader)
    }
}
