/*
 * Marks the sealed family of SSH authentication methods, each also discriminable.
 */
package io.alrelin.ssh

import io.alrelin.models.Discriminable

sealed interface SSHMethod : Discriminable
