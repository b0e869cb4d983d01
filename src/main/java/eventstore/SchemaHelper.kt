/*
 * Marker interface for schema helpers such as the events database.
 */
package eventstore

interface SchemaHelper
