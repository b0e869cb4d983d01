/*
 * Lists consent sources, each tagged with a one-character code; UNSET uses '-'.
 */
package measurement

enum class ConsentSource(val code: Char) {
    TCF('t'), API('a'), MANIFEST('m'), INITIALIZATION('i'), UNSET('-')
}
