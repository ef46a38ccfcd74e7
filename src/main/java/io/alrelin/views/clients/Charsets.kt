package io.alrelin.views.clients

import io.alrelin.generation.`Charsets$ALPHA_NUM$`
import io.alrelin.generation.`Charsets$ASCII$`
import io.alrelin.generation.`Charsets$UNICODE$`

enum class Charsets {
    UNICODE,
    ALPHA_NUM,
    ASCII;

    companion object {
        fun parse(type: String?): Charsets = values().firstOrNull { it.name == type} ?: ASCII
        fun fromScala(type: io.alrelin.generation.Charsets) = when(type) {
            is `Charsets$ALPHA_NUM$` -> ALPHA_NUM
            is `Charsets$ASCII$` -> ASCII
            is `Charsets$UNICODE$` -> UNICODE
            else -> ASCII
        }
    }
    fun asScala() = when(this) {
        UNICODE -> io.alrelin.generation.Charsets.unicode()
        ALPHA_NUM -> io.alrelin.generation.Charsets.alphaNum()
        ASCII -> io.alrelin.generation.Charsets.ascii()
    }
}
