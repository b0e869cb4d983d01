package net

import java.lang.reflect.Type

interface CallConverter {
    fun encryptAndDecode(): Type?

    fun adaptCall(call: HttpCall?): Any?
}
