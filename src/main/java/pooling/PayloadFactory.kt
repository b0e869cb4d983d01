/*
 * Supplies a LoadJob through buildPayload.
 */
package pooling

import load.LoadJob

interface PayloadFactory {
    fun buildPayload(): LoadJob
}
