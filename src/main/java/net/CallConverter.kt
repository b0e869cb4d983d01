/*
 * Reports a response Type and adapts an HttpCall, which may be null, into another object.
 */
package net

import java.lang.reflect.Type

interface CallConverter {
    fun responseType(): Type?

    fun adaptCall(call: HttpCall?): Any?
}
