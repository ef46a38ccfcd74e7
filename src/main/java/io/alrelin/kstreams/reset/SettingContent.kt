/*
 * Supplies the JavaFX node shown for one settings group.
 */
package io.alrelin.kstreams.reset

import javafx.scene.Node

internal interface SettingContent { fun content(): Node }
