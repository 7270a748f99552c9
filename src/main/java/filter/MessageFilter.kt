/*
 * Decides whether text is stored as a message; the text passes only if none of the rules below
 * catches it.
 */
package filter

/**
 * Tells a sender's message apart from the other lines the messengers post: blank or missing text,
 * their own names (the titles of their summaries), summary counts and deleted-message notices.
 */
object MessageFilter {
    /** The messengers' deleted-message lines, set from the app's strings when it starts. */
    var deletedLines: Set<String> = emptySet()

    private val appNames = setOf("whatsapp", "whatsapp business", "telegram", "signal")

    // "3 new messages", "5 messages from 2 chats"
    private val summary = Regex("""\d+ (new )?messages?( from \d+ chats?)?""")

    /**
     * Messenger names match in any letter case and the other lines match exactly; deletedLines is
     * empty until App sets it. The summary pattern must match the whole text, so "3 new messages"
     * fails but "Family (3 messages): Ann" passes.
     */
    fun isValid(text: String): Boolean =
        text.isNotBlank() && text != "null" && text.lowercase() !in appNames &&
            text !in deletedLines && !summary.matches(text)
}
