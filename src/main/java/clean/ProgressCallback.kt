/*
 * Reports whether an operation finished successfully or failed.
 */
package clean

interface ProgressCallback {
    fun onSuccess()
    fun onFailure()
}
