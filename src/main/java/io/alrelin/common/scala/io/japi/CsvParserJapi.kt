package io.alrelin.common.scala.io.japi

import io.alrelin.common.scala.io.CsvParser
import io.alrelin.interop.asKotlin
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/** [CsvParser] for callers awaiting futures: the file is read off the calling thread. */
object CsvParserJapi {
    /** The guessed configuration, or the Left when the file can't be read or is empty. */
    @JvmStatic
    fun tryGuessingCsvConfig(
        headers: scala.collection.immutable.List<String>,
        file: File
    ): CompletionStage<scala.util.Either<Throwable, CsvParser.GuessedCsvConfig>> =
        CompletableFuture.supplyAsync {
            // Any Exception from guessing, such as an empty file or an unreadable one, becomes a
            // Left, so the stage itself completes normally. supplyAsync without an executor runs
            // on the common pool.
            try {
                scala.util.Right<Throwable, CsvParser.GuessedCsvConfig>(CsvParser.guess(headers.asKotlin(), file))
            } catch (e: Exception) {
                scala.util.Left<Throwable, CsvParser.GuessedCsvConfig>(e)
            }
        }
}
