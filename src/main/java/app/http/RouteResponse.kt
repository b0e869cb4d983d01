package app.http

// An HTTP answer: its status (isSuccessful when 2xx) and converted body.
class RouteResponse(code: Int, val body: Any?) {
    val raw = Raw(code)

    class Raw(code: Int) {
        val isSuccessful = code in 200..299
    }
}
