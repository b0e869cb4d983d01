/*
 * An empty menu builder class with no members.
 */
package app.support

class MenuBuilder
