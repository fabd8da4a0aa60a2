// Stand-in for the lifecycle library's MutableLiveData, which is served only as an AAR that Maven
// leaves off the class path: holds the latest value posted.
package androidx.lifecycle

class MutableLiveData<T> {
    var value: T? = null
        private set

    /**
     * Sets value at once, whereas the lifecycle library's postValue hands it to the main thread to
     * set later.
     */
    fun postValue(value: T) {
        this.value = value
    }
}
