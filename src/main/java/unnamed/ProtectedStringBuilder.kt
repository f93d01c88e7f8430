package unnamed

/**
 * A protected string of the game's, for a key. The project's hidden strings stay hidden in this
 * build, so decode hands the string on in its stored form, undecoded; DuelsGameScreen's key only
 * tells its own stored states apart on this device, which it does as well in that form.
 */
class ProtectedStringBuilder {
    fun decode(protectedString: String): String = protectedString
}

/**
 * A keyed hash of values (Hasher), as DuelsGameScreen names it.
 */
typealias StringProtection = Hasher
