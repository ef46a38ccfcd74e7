/*
 * Returns a ConfigKey's name; a null key throws NullPointerException.
 */
package io.alrelin.views.topics

internal object ConfigKeyNameGetter : (ConfigKey?) -> Any? {

    override fun invoke(configKey: ConfigKey?) = configKey!!.name
}
