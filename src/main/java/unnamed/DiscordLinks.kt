/*
 * Builds a Discord channel address by joining a fixed server path with the given channel id.
 */
package unnamed

object DiscordLinks {
    fun channelUrl(id: String): String {
        return "https://discord.com/channels/YOUR_SERVER_ID/$id"
    }
}
