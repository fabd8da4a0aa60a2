// Stand-in for the share plugin's pending intent: the chosen target, "" when none.
package dev.fluttercommunity.plus.share

object SharePlusPendingIntent {
    @JvmField
    var result = ""
}
