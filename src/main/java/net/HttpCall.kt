package net

import okhttp3.Response

// Reads an answer: a successful body goes through converter, which may throw to reject it.
class HttpCall(private val converter: (String) -> Any?) {
    fun parseResponse(response: Response): HttpResult = response.use {
        HttpResult(it.code, if (it.isSuccessful) converter(it.body!!.string()) else null)
    }
}
