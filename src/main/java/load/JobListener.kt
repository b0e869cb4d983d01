/*
 * Marker interface with no members; LoadJob takes two of them.
 */
package load

interface JobListener
