// Stand-in for Rong's HTTP client: real GETs, one at a time, off the main thread.
package cn.rongcloud.rtc.media.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class Request(val url: String) {
    class Builder {
        private var url = ""
        fun url(url: String) = apply { this.url = url }
        fun build() = Request(url)
    }
}

object HttpClient {
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getDefault() = this

    fun request(request: Request, callback: ResultCallback) = executor.execute {
        try {
            val connection = URL(request.url).openConnection() as HttpURLConnection
            val status = connection.responseCode
            if (status / 100 == 2) callback.onResponse(connection.inputStream.reader().readText())
            else callback.onFailure(status)
        } catch (e: IOException) {
            callback.onFailure(-1)
        }
    }

    interface ResultCallback {
        fun onResponse(result: String)
        fun onFailure(errorCode: Int)
    }
}
