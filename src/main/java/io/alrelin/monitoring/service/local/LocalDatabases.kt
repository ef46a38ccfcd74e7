package io.alrelin.monitoring.service.local

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import net.harawata.appdirs.AppDirsFactory

/**
 * The local databases of the collected metrics: one entry (file or folder) per database in the
 * user's data folder of the program.
 */
object LocalDatabases {
    /** The folder that holds the metrics databases. */
    val basePath: Path = Paths.get(AppDirsFactory.getInstance().getUserDataDir("alrelin", "metrics", "alrelin"))

    /**
     * The size on disk of each database, by name; null for one whose size can't be read. Empty when
     * the folder does not exist yet.
     */
    fun totalByteSize(): Map<String, Long?> {
        // A folder that isn't there yet is not an error: nothing has been recorded.
        if (!Files.isDirectory(basePath)) return emptyMap()
        return try {
            // The stream holds an open directory handle, so use closes it.
            Files.list(basePath).use { entries ->
                entries.toList().associate { it.fileName.toString() to sizeOf(it) }
            }
        } catch (e: IOException) {
            // A folder that can't be listed gives no sizes at all rather than an exception.
            emptyMap()
        }
    }

    private fun sizeOf(path: Path): Long? = try {
        if (Files.isDirectory(path)) {
            // A folder's size is the sum of its regular files at every depth. An error met while
            // walking comes out of the stream as UncheckedIOException, hence the second catch.
            Files.walk(path).use { files ->
                files.filter { Files.isRegularFile(it) }.mapToLong { Files.size(it) }.sum()
            }
        } else {
            Files.size(path)
        }
    } catch (e: IOException) {
        null
    } catch (e: java.io.UncheckedIOException) {
        null
    }
}
