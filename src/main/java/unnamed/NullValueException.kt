/*
 * Defines an open NullPointerException subtype, thrown without a message, that subclasses extend.
 */
package unnamed

open class NullValueException : NullPointerException()
