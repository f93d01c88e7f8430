package unnamed

/**
 * What InputDialog asks for: its title, the text it starts with, and the length and characters it accepts.
 */
data class InputDialogInfo(
    val title: String,
    val initialText: String,
    val maxLength: Int = 20,
    val charset: InputCharset = InputCharset.PLAYER_NAME,
)
