/*
 * Defaults for a new SSH configuration and for missing JSON keys.
 */
@file:JvmName("SSHConfigurationKt")

package io.alrelin.ssh

const val DEFAULT_PORT = 22
const val DEFAULT_USER = "root"
