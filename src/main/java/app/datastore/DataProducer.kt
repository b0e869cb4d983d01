/*
 * Marker interface for data producers; it declares no members.
 */
package app.datastore

interface DataProducer
