package io.alrelin.views.clients.consumer

/**
 * Gathers default instances of every start choice. all has nine, and timeBased (six) and
 * offsetBased (three) split those same nine with no overlap. Each call builds a new list in the
 * order shown.
 */
object ConsumeFroms {
  fun all(): List<ConsumeFrom> = arrayOf(
    Earliest.default(),
    Latest.default(),
    LatestMinusX.default(),
    ExistingConsumerGroup.default(),
    Offset.default(),
    Timestamp.default(),
    Today.default(),
    Yesterday.default(),
    LastHour.default(),
  ).toList()

  fun timeBased(): List<ConsumeFrom> = arrayOf(
    Latest.default(),
    LastHour.default(),
    Today.default(),
    Yesterday.default(),
    Timestamp.default(),
    Earliest.default(),
  ).toList()

  fun offsetBased(): List<ConsumeFrom> = arrayOf(
    ExistingConsumerGroup.default(),
    LatestMinusX.default(),
    Offset.default(),
  ).toList()
}
