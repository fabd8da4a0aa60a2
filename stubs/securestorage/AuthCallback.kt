// Stand-in for the secure storage plugin's authentication callback.
package securestorage

interface AuthCallback {
    fun onSuccess(result: Any?)
    fun onError(e: Exception)
}
