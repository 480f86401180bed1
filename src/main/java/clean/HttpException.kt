/*
 * Carries a numeric error code and a message for a failed HTTP request, with an optional cause.
 */
package clean

class HttpException(val errorCode: Int, val errorMessage: String, exCause: Throwable? = null) : RuntimeException(exCause)
