// Stand-in for the share plugin's sharer: starts the system chooser for a text.
package support

import android.content.Context
import android.content.Intent

class Share(private val context: Context) {
    fun share(arguments: Map<*, *>) {
        val text = arguments["text"] as String?
        require(!text.isNullOrEmpty()) { "Non-empty text expected" }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, arguments["subject"] as String?)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
