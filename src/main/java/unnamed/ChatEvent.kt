package unnamed

/** A one-off event of the slides chat (toast, title change, attachments, stream catch-up...). */
sealed class ChatEvent : SlidesEffect
