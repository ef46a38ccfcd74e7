/*
 * Base for view models that edit one SSH method, which may start null.
 */
package io.alrelin.ssh

import tornadofx.ItemViewModel

sealed class SSHMethodModel<T : SSHMethod>(init: T?) : ItemViewModel<T>(init)
