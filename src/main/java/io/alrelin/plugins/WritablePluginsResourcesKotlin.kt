/*
 * Adds mutation to a plugin set: adding jars reports service errors, and removal reports file
 * errors.
 */
package io.alrelin.plugins

import arrow.core.Either
import java.io.File

interface WritablePluginsResourcesKotlin : PluginsResourcesKotlin {
    suspend fun addPlugin(jarFiles: List<File>): Either<PluginsServiceException, Unit>
    suspend fun removePlugin(name: PluginName): Either<FileManipulationError, Unit>
}
