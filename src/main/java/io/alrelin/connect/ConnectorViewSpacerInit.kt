/*
 * A lambda that sets a spacer pane's preferred height to 10.0.
 */
package io.alrelin.connect

import javafx.scene.layout.Pane

internal val ConnectorViewSpacerInit = { spacer: Pane -> spacer.prefHeight = 10.0 }
