/*
 * Starts the node server as a child process the first time url is read, then sends raw HTTP calls
 * to it. Both request and operator read url, so whichever runs first starts the server.
 */
package com.brirelin.esim

import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * The stand-in backend (stubs/server) on a free port of this machine, started once per test run
 * and stopped with it. The app reaches it through the system property esim.baseUrl.
 */
object TestServer {
    val url: String by lazy {
        val process = ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true)
            .apply { environment()["PORT"] = "0" }.start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val output = process.inputStream.bufferedReader()
        // PORT 0 lets the system pick a free port, and the server reports it on its first output
        // line, such as listening 53211.
        val port = output.readLine().substringAfter("listening ").trim()
        // Draining the rest of the output on a daemon thread keeps the child from stalling on a
        // full pipe, without holding the JVM open.
        thread(isDaemon = true) { output.forEachLine { } }
        "http://127.0.0.1:$port/".also { System.setProperty("esim.baseUrl", it) }
    }

    fun request(method: String, path: String, body: String? = null, auth: String? = null): String {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        auth?.let { connection.setRequestProperty("Authorization", it) }
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type",
                if (body.startsWith("{") || body.startsWith("[")) "application/json" else "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // Statuses of 400 and up are read from the error stream, so error bodies come back as text
        // instead of throwing.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        return stream.bufferedReader().use { it.readText() }
    }

    fun operator(path: String, body: String = "{}") = request("POST", "operator/$path", body)
}
