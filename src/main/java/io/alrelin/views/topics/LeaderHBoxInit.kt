package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.TopicPartitionInfo

import javafx.geometry.Pos
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox

import tornadofx.label

class LeaderHBoxInit(
  private val leaderWrapper: NonNullWrapper<Int?>,
  private val cell: TableCell<TopicPartitionInfo, NonNullWrapper<Int?>>
) : (HBox) -> Unit {

  override fun invoke(hbox: HBox) {
    // The wrapped value can still be null despite the wrapper's name, so every use below must
    // handle null.
    val leaderId = leaderWrapper.value // may be null
    hbox.alignment = Pos.CENTER
    with(hbox) {
      // A null leader shows "MISSING!" and also reaches LeaderLabelFormatter as null.
      label(leaderId?.toString() ?: "MISSING!", op = LeaderLabelFormatter(leaderId, cell))
    }
  }
}
