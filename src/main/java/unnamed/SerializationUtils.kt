package unnamed

import com.google.gson.Gson

/** JSON readers for the values pages pass to each other as JSON strings. */
object SerializationUtils {
    /** Gson-backed reader. */
    val googleJson = GsonReader(Gson())

    class GsonReader(val gson: Gson) {
        /** Reads [text] as a [T]; empty text gives null, as Gson does. */
        inline fun <reified T> decodeFromString(text: String): T = gson.fromJson(text, T::class.java)
    }
}
