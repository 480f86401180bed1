/*
 * Treats HTTP codes 200 through 399 inclusive as success, so 400 and all negatives fail.
 */
package clean

internal fun isSuccessCode(httpCode: Int): Boolean {
    return httpCode in 200..399
}
