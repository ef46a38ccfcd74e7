package io.alrelin.config

import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption.ATOMIC_MOVE
import java.nio.file.StandardCopyOption.REPLACE_EXISTING
import kotlin.io.AccessDeniedException
import kotlin.io.path.createTempFile
import kotlin.io.path.moveTo
import kotlin.io.use
import tornadofx.ConfigProperties

object ConfigurationExtension {
    fun atomicSave(config: ConfigProperties): ConfigProperties = config.atomicSave()

    /**
     * Write the configuration to disk by first writing to a temporary file and then moving it into place.
     * The move is atomic where supported; otherwise it falls back to a plain replacing move.
     */
    @JvmName("atomicSaveOwn")
    fun ConfigProperties.atomicSave(): ConfigProperties {
        val configPath = configurable.configPath
        if (!Files.exists(configPath.parent)) {
            Files.createDirectories(configPath.parent)
        }

        // The temp file is made in the same directory as the target so the move stays on one file
        // system, which an atomic move needs.
        val tempFile = createTempFile(configPath.parent)
        try {
            Files.newOutputStream(tempFile).use { fos ->
                store(fos, "")
            }
            // If the atomic move is refused, retry once as a plain replacing move; a failure there
            // propagates to the caller.
            try {
                tempFile.moveTo(configPath, ATOMIC_MOVE, REPLACE_EXISTING)
            } catch (e: AtomicMoveNotSupportedException) {
                tempFile.moveTo(configPath, REPLACE_EXISTING)
            } catch (e: UnsupportedOperationException) {
                tempFile.moveTo(configPath, REPLACE_EXISTING)
            } catch (e: AccessDeniedException) {
                tempFile.moveTo(configPath, REPLACE_EXISTING)
            } catch (e: java.nio.file.AccessDeniedException) {
                tempFile.moveTo(configPath, REPLACE_EXISTING)
            }
        } finally {
            // After a successful move the temp file no longer exists, so this only cleans up when
            // writing or moving failed.
            Files.deleteIfExists(tempFile)
        }
        return this
    }
}
