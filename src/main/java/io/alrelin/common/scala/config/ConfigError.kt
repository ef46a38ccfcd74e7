package io.alrelin.common.scala.config

/**
 * Why cluster configurations could not be read, written or fetched.
 */
sealed class ConfigError {
    /**
     * The text is not a cluster configuration export.
     */
    data class InvalidFormat(val reason: String) : ConfigError()

    /**
     * Carries the version number found in the text, so the message can name it and ask the user to
     * upgrade.
     */
    data class UnsupportedVersion(val version: Int) : ConfigError()

    /**
     * The configurations are encrypted and no password was given.
     */
    object PasswordRequired : ConfigError()

    /**
     * The message names both causes, because this one error stands for either of them.
     */
    object WrongPassword : ConfigError()

    /**
     * A cluster of the configuration does not hold valid settings.
     */
    data class InvalidCluster(val clusterName: String?, val reason: String) : ConfigError()

    /**
     * Every FileError is worded as a failure to write the file at path.
     */
    data class FileError(val path: String, val reason: String) : ConfigError()

    /**
     * The remote service answered with an error status.
     */
    data class RemoteError(val status: Int, val reason: String) : ConfigError()

    /**
     * The remote service could not be reached or gave an unreadable answer.
     */
    data class Unreachable(val reason: String) : ConfigError()

    /**
     * The configuration source is missing or of a kind that cannot be fetched.
     */
    object UnsupportedSource : ConfigError()

    /**
     * The when in showError has no else, so a new ConfigError case will not compile until it gets
     * a message here.
     */
    companion object {
        /**
         * A message for the user.
         */
        @JvmStatic
        fun showError(error: ConfigError): String = when (error) {
            is InvalidFormat -> "This is not a cluster configuration: ${error.reason}"
            is UnsupportedVersion -> "This cluster configuration has version ${error.version}, which this version of Alrelin cannot read. Please upgrade Alrelin."
            PasswordRequired -> "This cluster configuration is protected by a password."
            WrongPassword -> "The password is wrong, or the protected configuration is damaged."
            is InvalidCluster -> "The cluster ${error.clusterName?.let { "'$it' " } ?: ""}is invalid: ${error.reason}"
            is FileError -> "Cannot write ${error.path}: ${error.reason}"
            is RemoteError -> "The remote repository answered ${error.status}: ${error.reason}"
            is Unreachable -> "Cannot fetch the configuration: ${error.reason}"
            UnsupportedSource -> "This configuration source is not supported."
        }
    }
}
