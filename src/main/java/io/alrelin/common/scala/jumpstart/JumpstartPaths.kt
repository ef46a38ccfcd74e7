package io.alrelin.common.scala.jumpstart

import io.alrelin.jumpstart.ArchiveRepository
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import net.harawata.appdirs.AppDirsFactory

/**
 * The managed clusters' folder, in the user's application data (the system property
 * `alrelin.jumpstart.home` may point elsewhere):
 * - `archives/`: downloaded archives, until they are installed;
 * - `install/<name>/<version>/`: the installed (extracted) components;
 * - `clusters/<cluster id>/`: each cluster's working directory (its settings, data and logs).
 */
internal object JumpstartPaths {
    const val HOME_PROPERTY = "alrelin.jumpstart.home"

    /**
     * Read on each access, so setting the property later still takes effect.
     */
    val base: Path
        get() = System.getProperty(HOME_PROPERTY)?.let { Paths.get(it) }
            ?: Paths.get(AppDirsFactory.getInstance().getUserDataDir("alrelin", "jumpstart", "alrelin"))

    fun archive(id: ArchiveRepository.ComponentId): Path = base.resolve("archives").resolve(id.archiveName)

    /**
     * Each version has its own folder, so several versions of a component can be installed side by
     * side.
     */
    fun installDir(id: ArchiveRepository.ComponentId): Path = base.resolve("install").resolve(id.name).resolve(id.version)

    fun clusterDir(clusterId: String): Path {
        // The id names a folder: anything that could leave the clusters folder is refused.
        require(clusterId.matches(Regex("[A-Za-z0-9][A-Za-z0-9._-]*"))) { "Invalid cluster id: $clusterId" }
        return base.resolve("clusters").resolve(clusterId)
    }

    /** Deletes [path] and everything under it; nothing when it does not exist. */
    fun deleteRecursively(path: Path) {
        // Files.walk fails on a missing path.
        if (!Files.exists(path)) return
        // A child path sorts after its parent, so reverse order deletes each folder's content
        // before the folder; use closes the stream.
        Files.walk(path).use { paths ->
            paths.sorted(Comparator.reverseOrder()).forEach { Files.deleteIfExists(it) }
        }
    }
}
