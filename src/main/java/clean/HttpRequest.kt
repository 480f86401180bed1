/*
 * Runs blocking HTTP requests through HttpURLConnection. touchUrl keeps only the status code and
 * turns every local failure into a negative number, which suits fire-and-forget tracking calls.
 * fetchBody reads the whole response as UTF-8 text and reports every failure, including a
 * non-success status, by throwing HttpException. Both follow redirects, allow 20 s to connect and
 * 30 s to read, and send the User-Agent from UserAgentHolder. Each call blocks until a response
 * arrives or a timeout expires, so neither belongs on the main thread.
 */
package clean

import android.util.Log

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

import clean.isSuccessCode as isSuccessHttpStatus

object HttpRequest {

    /**
     * @return HTTP状态码，出错时返回负的错误码
     * */
    fun touchUrl(url: String): Int {

        // This is declared as Any so that the is-check below can smart-cast it to
        // HttpURLConnection.
        val connection: Any
        try {
            connection = URL(url).openConnection()
        } catch (e: IOException) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: malformed URL $url", e)
            // The URL constructor throws MalformedURLException, which is a subclass of
            // IOException, so a badly formed address returns -101.
            return -101
        }

        if (connection !is HttpURLConnection) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: URL protocol error $url")
            // Schemes that don't yield an HTTP(S) connection, such as file URLs, are refused with
            // -100.
            return -100
        }
        connection.instanceFollowRedirects = true
        connection.connectTimeout = 20000
        connection.readTimeout = 30000
        connection.setRequestProperty(
            "User-Agent",
            UserAgentHolder.getUserAgent()
        )
        try {
            //connect()建立到远程对象的实际连接
            connection.connect()
        } catch (e: IOException) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: cannot open connection $url", e)
            return -102
        }

        // Reading responseCode sends the request and waits for the status line. The finally
        // disconnects whether or not that read succeeds, so only the code is kept and the body is
        // never read.
        val responseCode = try {
            connection.responseCode
        } catch (e: Exception) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: error reading response code", e)
            return -103
        } finally {
            connection.disconnect()
        }
        if (DebugFlag.DEBUG) Log.i("SspLibAA", "SspHttpRequest -> doTouch: succeeded $url")
        // Any real status comes back as it is, including 4xx and 5xx, and callers judge success
        // with isSuccessCode.
        return responseCode
    }


    @Throws(HttpException::class)
    fun fetchBody(urlString: String): String {

        val urlConnection: URLConnection
        try {
            val url = URL(urlString)
            //调用URL --> URLConnection --> HttpURLConnection
            urlConnection = url.openConnection()
        } catch (e: IOException) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: Malformed server URL: $urlString")
            // Local failures use negative codes of -2000 and below, which keeps them apart from
            // real HTTP statuses in errorCode.
            throw HttpException(-2000, "Malformed server URL", e)
        }

        //@Link HttpURLConnection 是URLConnection的抽象子类
        if (urlConnection !is HttpURLConnection) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: URL protocol error: $urlString")
            throw HttpException(-2001, "URL protocol error")
        }
        urlConnection.instanceFollowRedirects = true
        urlConnection.connectTimeout = 20000
        urlConnection.readTimeout = 30000
        //Content-Type: 声明内容类型和字符编码
        urlConnection.setRequestProperty(
            "Content-Type",
            "application/json; UTF-8"
        )

        //声明用户代理
        urlConnection.setRequestProperty(
            "User-Agent",
            UserAgentHolder.getUserAgent()
        )
        try {
            //connect()建立到远程对象的实际连接
            urlConnection.connect()
        } catch (e: IOException) {
            if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: Cannot open connection", e)
            throw HttpException(-2002, "Cannot open connection", e)
        }

        // From here on, the outer finally disconnects on every exit path: success, HTTP error or
        // read failure.
        try {
            var responseCode: Int
            try {
                responseCode = urlConnection.responseCode
            } catch (e: Exception) {
                if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: Error reading response code", e)
                throw HttpException(-2004, "Error reading response code", e)
            }

            // For example, a 404 throws HttpException(404, "HTTP error 404"), so errorCode holds
            // the real status, while any 3xx that reaches here counts as success and its body is
            // read.
            if (!isSuccessHttpStatus(responseCode)) {
                if (DebugFlag.DEBUG) Log.w("SspLibAA", "SspHttpRequest -> doTouch: HTTP error $responseCode")
                throw HttpException(responseCode, "HTTP error $responseCode")
            }

            try {
                var serverData: String
                //getInputStream:读取
                urlConnection.getInputStream()
                    //bufferedReader带缓冲区的读取字符
                    .bufferedReader(Charsets.UTF_8).use {
                        // readText loads the whole body into memory, and use closes the reader
                        // even when reading fails.
                        serverData = it.readText()
                    }
                return serverData
            } catch (e: IOException) {
                if (DebugFlag.DEBUG) Log.w(
                    "SspLibAA",
                    "SspHttpRequest -> doTouch: Error receiving data from server",
                    e
                )
                throw HttpException(-2005, "Error receiving data from server", e)
            }
        } finally {
            urlConnection.disconnect()
        }

    }

    /**
     * True for 2xx and 3xx, like the top-level version that fetchBody uses.
     */
    fun isSuccessCode(httpCode: Int): Boolean {
        // The import alias is required here, because an unqualified isSuccessCode inside this
        // object would resolve to this member and recurse.
        return isSuccessHttpStatus(httpCode)
    }
}
