package app.http

// An HTTP answer: its status (Y when 2xx) and converted body.
class RouteResponse(code: Int, val body: Any?) {
    val raw = Raw(code)

    class Raw(code: Int) {
        val Y = code in 200..299
    }
}
