package io.alrelin.generation

/**
 * The characters a generated string is made of. The three sets are singletons, reached through
 * [unicode], [alphaNum] and [ascii].
 */
sealed class Charsets {
    /** Picks one character of the set. */
    abstract fun pick(random: kotlin.random.Random): Char

    companion object {
        @JvmStatic
        fun unicode(): Charsets = `Charsets$UNICODE$`

        @JvmStatic
        fun alphaNum(): Charsets = `Charsets$ALPHA_NUM$`

        @JvmStatic
        fun ascii(): Charsets = `Charsets$ASCII$`
    }
}

/** Printable characters of the Basic Multilingual Plane (no surrogates, no controls). */
object `Charsets$UNICODE$` : Charsets() {
    override fun pick(random: kotlin.random.Random): Char {
        while (true) {
            val c = random.nextInt(0x20, 0xFFFE).toChar()
            if (!c.isSurrogate() && !c.isISOControl() && Character.isDefined(c)) return c
        }
    }
}

/** Letters a-z, A-Z and digits 0-9. */
object `Charsets$ALPHA_NUM$` : Charsets() {
    private const val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    override fun pick(random: kotlin.random.Random): Char = chars[random.nextInt(chars.length)]
}

/** Printable ASCII characters, space to tilde. */
object `Charsets$ASCII$` : Charsets() {
    override fun pick(random: kotlin.random.Random): Char = random.nextInt(0x20, 0x7F).toChar()
}
