/*
 * Holds a fixed array of nine float weights, all zero at first.
 */
package solver

class SolverRow {
    @JvmField
    val weights = FloatArray(9)
}
