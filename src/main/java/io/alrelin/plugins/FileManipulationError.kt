package io.alrelin.plugins

/**
 * Reading, copying or deleting the files of the plugins failed; [cause] is the I/O error.
 */
class FileManipulationError(private val error: Throwable) :
    PluginsServiceException(error.message ?: error.toString(), error) {

    /**
     * The same error that was passed to the superclass as its cause.
     */
    fun cause(): Throwable = error
}
