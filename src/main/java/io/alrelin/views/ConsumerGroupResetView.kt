/*
 * Lets the user change a Kafka consumer group's committed offsets one partition at a time. At
 * construction it builds one row per partition of the group's consumed topics, holding earliest,
 * latest and current offsets. Changing a bulk property rewrites the new offset of every selected
 * row that passes the topic filter. CSV export and import read and write those new offsets.
 * Watchers keep the select-all state and the apply button's count in step with the rows. Date and
 * duration lookups run as coroutines on the JavaFX thread, and any uncaught error becomes an
 * alert.
 */
package io.alrelin.views

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.handleError
import de.siegmar.fastcsv.reader.CsvReader
import de.siegmar.fastcsv.writer.CsvWriter
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.OffsetValue
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.models.PartitionOffset
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.ResetDecision
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartition
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import io.alrelin.watch
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import javafx.scene.layout.VBox
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.SortedFilteredList
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.button
import tornadofx.checkbox
import tornadofx.hbox
import tornadofx.item
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.separator
import tornadofx.tableview
import tornadofx.vbox
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min

class ConsumerGroupResetView : TrackableFragment(Cluster.Consumer.Offsets, "Change offsets"), CoroutineScope {
    /**
     * A SupervisorJob keeps one failed launch from cancelling the other coroutines started by this
     * view.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Catches uncaught exceptions from coroutines launched here and shows them as an alert, with
     * an empty message when the throwable has none.
     */
    private val handler = CoroutineExceptionHandler { _, throwable ->
        safeAlert(throwable.message ?: "", throwable)
    }

    /**
     * Because Dispatchers.JavaFx is part of this context, coroutines launched in this view update
     * row properties on the FX application thread.
     */
    override val coroutineContext: CoroutineContext =
            job + Dispatchers.JavaFx + CoroutineName("ConsumerGroupReset") + handler

    internal val kafkaAdminController: KafkaAdminController by inject()
    /**
     * Read once at construction, so a later change on the controller does not affect this view.
     */
    internal val showDatesAsUTC: Boolean = kafkaAdminController.isUTCTimezone
    internal val featureController: FeatureController by inject()

    val consumerGroup: ConsumerGroupDescription by param()
    /**
     * Defaults to a no-op when the caller passes no callback.
     */
    val callback: () -> Unit by param {}

    internal val massSelectState = SimpleBooleanProperty(true)
    internal val bulkDecision = SimpleStringProperty(ResetDecision.None.discriminant)
    internal val bulkLatestMinusX = SimpleIntegerProperty(0)
    internal val bulkCurrentOffsetMinusX = SimpleIntegerProperty(0)
    /**
     * Starts at the current wall-clock time, in UTC or in the system zone to match showDatesAsUTC.
     */
    internal val bulkSpecificDateTime = SimpleObjectProperty<LocalDateTime>(newLocalDateTime(showDatesAsUTC))
    internal val bulkSpecificDateTimeComputing = SimpleBooleanProperty(false)
    internal val bulkNowMinusDuration = SimpleIntegerProperty(0)
    internal val bulkShiftByDurationComputing = SimpleBooleanProperty(false)

    internal val topicFilter = SimpleStringProperty()
    /**
     * A null or blank query shows every row; otherwise the match is a case-insensitive substring
     * of the topic, so "ord" matches "Orders".
     */
    internal val committedOffsetsList = SortedFilteredList<ResetCommittedOffset>().apply {
        filterWhen(topicFilter) { query, item ->
            query.isNullOrBlank() || item.topic.contains(query, ignoreCase = true)
        }
    }

    internal val canResetOffsets = SimpleBooleanProperty(false)
    internal val labelProperty = SimpleStringProperty("CHANGE OFFSETS")
    internal val atLeastOnePartitionSelected = SimpleBooleanProperty(false)

    init {
        title = "Change offsets for Consumer Group: ${consumerGroup.groupId}"

        handleBulkDecisionChange()
        autoUpdateMassSelectState()
        autoUpdateResetOffsetsButtonState()

        // Kotlin runs initializers in declaration order, so the rows are in place before root
        // below builds the table over them.
        val offsetsToReset = buildOffsetsToResetFromTopics(consumerGroup.consumedTopicsWithOffsets)
        committedOffsetsList.items.setAll(offsetsToReset)
    }

    override val root: VBox = vbox {
        setPrefSize(1000.0, 550.0)
        addClass(AlrelinStyles.card)
        paddingAll = 10
        // Strategy picker, then the partitions table, then the toolbar with the apply button.
        hbox(op = DecisionRow(this@ConsumerGroupResetView))
        tableview(committedOffsetsList, op = ResetTableConfigurator(this@ConsumerGroupResetView))
        hbox(op = ResetToolbarConfigurator(this@ConsumerGroupResetView))
    }

    /**
     * Writes a semicolon-separated file with a header row. A row with no new offset gets an empty
     * offset field, and importCsv rejects that field as an invalid offset.
     */
    internal fun writeCsv(file: File) {
        CsvWriter.builder().fieldSeparator(';').build(file.toPath(), Charsets.UTF_8).use { csvWriter ->
            csvWriter.writeRow("topic", "partition", "offset")
            committedOffsetsList.forEach {
                csvWriter.writeRow(it.topic, it.partition.toString(), it.newOffset?.toString() ?: "")
            }
        }
    }

    /**
     * Parsing and validation are chained, so validation runs only if the whole file parsed.
     * Validation writes each row as it goes, so rows before a failing entry keep their new values.
     */
    internal fun importCsv(file: File) {
        readCsv(file)
                .flatMap { validateAndApplyNewOffsetCsvInput(it) }
                .handleError {
                    // IllegalStateException covers the parse errors and the failures from check()
                    // and the range tests, and only its message is shown. Any other exception is
                    // shown with its throwable.
                    when (it) {
                        is IllegalStateException -> {
                            safeAlert("Error importing CSV: ${it.message}")
                        }
                        else -> {
                            safeAlert("Unexpected exception importing offsets from CSV", it)
                        }
                    }
                }
    }

    /**
     * Either.catch turns any exception thrown while reading into a Left.
     */
    private fun readCsv(file: File): Either<Throwable, List<ResetCommittedOffset>> = Either.catch {
        // Guess the field separator from the first line
        val firstLine = file.bufferedReader().use { it.lineSequence().firstOrNull() }
        // Comma wins over colon, and colon wins over semicolon. "topic;partition;offset" gives
        // ';', a line holding both ',' and ';' gives ',', and an empty file gives ','.
        val delimiter = when {
            firstLine == null -> ','
            firstLine.contains(',') -> ','
            firstLine.contains(':') -> ':'
            firstLine.contains(';') -> ';'
            else -> ','
        }

        val input = mutableListOf<ResetCommittedOffset>()
        CsvReader.builder().fieldSeparator(delimiter).build(file.toPath(), Charsets.UTF_8).use { csvReader ->
            val absolutePath = file.absolutePath
            for (csvRow in csvReader) {
                val columns = csvRow.fields
                val lineNumber = csvRow.originalLineNumber
                // The header row must also have exactly three fields.
                if (columns.size != 3) {
                    throw IllegalStateException("Invalid number of columns in file $absolutePath at line number $lineNumber")
                }

                // The header is skipped only on the first line and only with these exact lowercase
                // names. Anywhere else, "partition" fails the integer parse below.
                if (lineNumber == 1L &&
                        columns[0] == "topic" &&
                        columns[1] == "partition" &&
                        columns[2] == "offset"
                ) {
                    continue
                }

                val partitionInt = columns[1].toIntOrNull() ?: throw IllegalStateException("Invalid partition number in file $absolutePath at line number $lineNumber")
                val offset = columns[2].toLongOrNull() ?: throw IllegalStateException("Invalid offset value in file $absolutePath at line number $lineNumber")
                // Parsed rows carry only topic, partition and new offset. The bounds come from the
                // matching existing row during validation.
                input.add(ResetCommittedOffset(columns[0], partitionInt).apply { this.newOffset = offset })
            }
        }
        input
    }

    private fun validateAndApplyNewOffsetCsvInput(newOffsets: List<ResetCommittedOffset>): Either<Throwable, Unit> = Either.catch {
        // The index is zero-based over parsed data rows, so a skipped header does not count.
        newOffsets.forEachIndexed { index, newCommittedOffset ->
            val errMsg = "Invalid input for offset at index $index."
            val offsetDescription = "topic ${newCommittedOffset.topic} and partition ${newCommittedOffset.partition}"

            // Searches all items, not only the filtered ones, so the import can set offsets on
            // rows hidden by the topic filter.
            val existingOffset = committedOffsetsList.items.firstOrNull {
                it.topic == newCommittedOffset.topic && it.partition == newCommittedOffset.partition
            }
                    ?: throw IllegalStateException("$errMsg Could not find existing offset for $offsetDescription")
            val newOffset = newCommittedOffset.newOffset
            check(newOffset != null) { "$errMsg Missing new offset value" }
            val earliestOffset = existingOffset.earliestOffset ?: throw IllegalStateException("Missing earliest offset value for $offsetDescription")
            // The accepted range is inclusive. With earliest 10 and latest 50, both 10 and 50 pass
            // and 51 fails.
            if (earliestOffset > newOffset) {
                throw IllegalStateException("$errMsg New offset is lower than earliest value")
            }
            val latestOffset = existingOffset.latestOffset ?: throw IllegalStateException("Missing latest offset value for $offsetDescription")
            if (latestOffset < newOffset) {
                throw IllegalStateException("$errMsg New offset is higher than latest value")
            }
            existingOffset.newOffset = newOffset
        }
    }

    private fun handleBulkDecisionChange() {
        // Every bulk listener acts only on rows that are both selected and visible under the
        // current topic filter.
        bulkDecision.onChange { decision ->
            committedOffsetsList.filteredItems.filter { it.selected }.forEach {
                it.selectedResetType = decision
            }
        }

        bulkLatestMinusX.onChange { x ->
            committedOffsetsList.filteredItems.filter { it.selected }.forEach {
                it.selectedResetType = ResetDecision.LatestMinusX.discriminant
                it.resetType = ResetDecision.LatestMinusX(x)

                val earliestOffset = it.earliestOffset
                val latestOffset = it.latestOffset
                if (earliestOffset != null && latestOffset != null) {
                    // The lower bound is earliest. Latest 100 and earliest 30 give 80 for x = 20
                    // and 30 for x = 90. Rows missing either bound are left unchanged.
                    it.newOffset = max(earliestOffset, latestOffset - x)
                }
            }
        }

        bulkCurrentOffsetMinusX.onChange { offset ->
            committedOffsetsList.filteredItems.filter { it.selected }.forEach {
                it.selectedResetType = ResetDecision.CurrentOffsetMinusX.discriminant
                it.resetType = ResetDecision.CurrentOffsetMinusX(offset)

                val earliestOffset = it.earliestOffset
                val latestOffset = it.latestOffset
                val currentOffset = it.currentOffset
                if (earliestOffset != null && latestOffset != null && currentOffset != null) {
                    // The typed amount is subtracted from the current offset, then clamped into
                    // [earliest, latest]. For example, current 40 with 20 gives 20, floored at
                    // earliest. Rows with any bound or current offset missing are left
                    // unchanged.
                    it.newOffset = min(latestOffset, max(earliestOffset, currentOffset - offset))
                }
            }
        }

        // A null date clears the selected rows' new offsets. Otherwise the selection is captured
        // before launching, so later checkbox changes do not alter which rows the lookup updates.
        bulkSpecificDateTime.onChange { dateTime ->
            root.requestFocus()
            val newDateTime = dateTime?.let { adjustTimeZone(it) }
            val selection = committedOffsetsList.filteredItems.filter { it.selected }
            when (newDateTime) {
                null -> selection.forEach { it.newOffset = null }
                else -> launch {
                    handleBulkSpecificDateTimeChange(selection, newDateTime)
                }
            }
        }

        bulkNowMinusDuration.onChange { durationSeconds ->
            val selection = committedOffsetsList.filteredItems.filter { it.selected }
            when (durationSeconds) {
                // A duration of zero clears the new offsets instead of starting a lookup.
                0 -> selection.forEach { it.newOffset = null }
                else -> launch {
                    handleBulkNowMinusDurationChange(selection, durationSeconds)
                }
            }
        }
    }

    internal fun newLocalDateTime(utc: Boolean) =
            ZonedDateTime.now(if (utc) ZoneOffset.UTC else ZoneId.systemDefault()).toLocalDateTime()

    /**
     * When dates are shown in UTC, the picked time is read as UTC and converted to the system
     * zone. For example, 12:00 becomes 14:00 on a UTC+2 machine. Otherwise the time is returned
     * unchanged.
     */
    private fun adjustTimeZone(time: LocalDateTime): LocalDateTime = when {
        !showDatesAsUTC -> time
        else -> null
    } ?: time.atZone(ZoneOffset.UTC)
            .withZoneSameInstant(ZoneId.systemDefault())
            .toLocalDateTime()

    /**
     * Makes one lookup for all selected partitions, then matches each result back to its row by
     * topic and partition. A found offset is clamped into [earliest, latest], so with bounds 10
     * and 50 a result of 60 gives 50. A missing result or bound sets the row to latestOffset,
     * which is null when latest is unknown.
     */
    internal suspend fun setNewOffsetFromDateTime(
            selection: List<ResetCommittedOffset>,
            localDateTime: LocalDateTime
    ) {
        val tps = selection.map {
            TopicPartition(
                    it.topic,
                    it.partition
            )
        }
        val newOffsets = kafkaAdminController.kafkaAdmin.findOffsetForDateTime(tps, localDateTime)
        selection.forEach { resetInfo ->
            val newOffset: Long? = newOffsets.entries.find { entry -> entry.key.topic == resetInfo.topic && entry.key.partition == resetInfo.partition }?.value
            val earliestOffset = resetInfo.earliestOffset
            val latestOffset = resetInfo.latestOffset
            when {
                earliestOffset == null || latestOffset == null || newOffset == null -> resetInfo.newOffset = latestOffset
                else -> resetInfo.newOffset = min(latestOffset, max(earliestOffset, newOffset))
            }
        }
    }

    /**
     * The !! throws when a topic description has no partition list. Only PartitionOffset.Fixed
     * gives a bound and only OffsetValue.Fixed gives a current offset; other variants or a missing
     * committed entry leave null. Rows are ordered by ResetCommittedOffset's own ordering.
     */
    private fun buildOffsetsToResetFromTopics(topics: List<TopicDescription>): ObservableList<ResetCommittedOffset> =
            topics.flatMap { topic ->
                topic.partitions!!.map { p: TopicPartitionInfo ->
                    ResetCommittedOffset(topic.name, p.partition).apply {
                        earliestOffset = (p.beginningOffset as? PartitionOffset.Fixed)?.offset
                        latestOffset = (p.endOffset as? PartitionOffset.Fixed)?.offset
                        currentOffset = consumerGroup.committedOffsets.find {
                            it.topic == topic.name && it.partition == p.partition
                        }?.offset.let { value -> (value as? OffsetValue.Fixed)?.value }
                    }

                }
            }.sorted().asObservable()

    /**
     * Both listeners recompute against filteredItems. A filter change alters which rows count even
     * when no selection changed. An empty filtered list gives true for all and false for any.
     */
    private fun autoUpdateMassSelectState() {
        committedOffsetsList.watch(ResetCommittedOffset::selected) {
            massSelectState.value = committedOffsetsList.filteredItems.all { it.selected }
            atLeastOnePartitionSelected.value = committedOffsetsList.filteredItems.any { it.selected }
        }

        topicFilter.onChange {
            massSelectState.value = committedOffsetsList.filteredItems.all { it.selected }
            atLeastOnePartitionSelected.value = committedOffsetsList.filteredItems.any { it.selected }
        }
    }

    private fun autoUpdateResetOffsetsButtonState() {
        committedOffsetsList.watch(ResetCommittedOffset::newOffset) {
            // Counts over all items, including rows hidden by the filter. Three rows with new
            // offsets give "CHANGE OFFSETS (3)".
            val count = committedOffsetsList.items.count { it.newOffset != null }
            canResetOffsets.value = count > 0
            labelProperty.value = "CHANGE OFFSETS ($count)"
        }
    }
}
