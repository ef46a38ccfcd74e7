// Stands in for ZIO NIO's Path (zio.nio.file.Path), which is not among the program's libraries: a file path wrapping a java.nio.file.Path.
package zio.nio.file

/** A file path; [javaPath] gives the java.nio path it wraps. */
class Path(private val javaPath: java.nio.file.Path) {
    fun javaPath(): java.nio.file.Path = javaPath

    override fun equals(other: Any?): Boolean = other is Path && other.javaPath == javaPath

    override fun hashCode(): Int = javaPath.hashCode()

    override fun toString(): String = javaPath.toString()
}
