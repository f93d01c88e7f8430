/*
 * Holds the characters each kind of text input accepts.
 */
package unnamed

enum class InputCharset(val charset: String) {
    PLAYER_NAME(charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890- "),
    DIGITS_ONLY(charset = "1234567890"),
    COLOR(charset = "0123456789abcdefABCDEF"),
}
