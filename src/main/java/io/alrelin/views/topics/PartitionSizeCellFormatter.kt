/*
 * Renders a partition size cell from its PartitionSize: errors show n/a with an explanatory
 * tooltip and grey text, unrequested sizes show a dash, and known sizes show a human-readable byte
 * count.
 */
package io.alrelin.views.topics

import io.alrelin.humanReadableByteCount
import io.alrelin.models.PartitionSize
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TableCell

import tornadofx.addClass
import tornadofx.removeClass
import tornadofx.tooltip

object PartitionSizeCellFormatter : (TableCell<TopicPartitionInfo, PartitionSize?>, PartitionSize?) -> Unit {

  override fun invoke(cell: TableCell<TopicPartitionInfo, PartitionSize?>, size: PartitionSize?) {
    if (size == PartitionSize.Error) {
      cell.text = "n/a"
      cell.tooltip("The value is not available. Either you don't have the permissions or your Apache Kafka provider may prevent you to fetch this data.")
      cell.addClass(AlrelinStyles.mediumGreyTextFill)
    } else if (size == PartitionSize.NotRequested) {
      cell.text = "-"
      // Removing the grey class matters because JavaFX reuses table cells, so a cell that last
      // showed an error would otherwise stay grey.
      cell.removeClass(AlrelinStyles.mediumGreyTextFill)
    } else if (size is PartitionSize.Default) {
      cell.text = size.value.humanReadableByteCount()
      cell.removeClass(AlrelinStyles.mediumGreyTextFill)
    }
  }

}
