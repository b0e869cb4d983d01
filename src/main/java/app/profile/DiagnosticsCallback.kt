/*
 * Receives diagnostic notices and results that carry a code and data.
 */
package app.profile

interface DiagnosticsCallback {
    fun onDiagnostic()

    fun onResult(code: Int, data: Any?)
}
