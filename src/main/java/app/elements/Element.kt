/*
 * Empty marker interface for elements, declaring no members.
 */
package app.elements

interface Element
