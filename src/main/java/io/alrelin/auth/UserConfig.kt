package io.alrelin.auth

import java.nio.charset.Charset
import java.nio.file.Path
import java.nio.file.Paths
import tornadofx.ConfigProperties
import tornadofx.Configurable

/**
 * The user's own settings (login tokens, offline codes, cached permissions), kept apart from the
 * application's settings, beside them in the "conf" folder. Read on first use.
 */
object UserConfig : Configurable {
    /**
     * A relative path, resolved against the working directory, so the file depends on where the
     * program is started.
     */
    override val configPath: Path = Paths.get("conf", "user.properties")
    override val configCharset: Charset = Charsets.UTF_8
    override val config: ConfigProperties by lazy { loadConfig() }
}
