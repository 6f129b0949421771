/*
 * Declares an empty singleton object with no fields or methods.
 */
package ai.dunno.dict.model

object WordImage {
}
