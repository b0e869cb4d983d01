/*
 * Marker type for the continuation passed to stream collection.
 */
package coroutine

interface ContinuationHandle
