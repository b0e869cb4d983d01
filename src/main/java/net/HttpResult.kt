/*
 * Holds a status code and a body; HttpCall.parseResponse leaves body null for unsuccessful codes.
 */
package net

class HttpResult(@JvmField val code: Int, @JvmField val body: Any?)
