/*
 * Pairs a per-language string array with a position, exposing code, name and flag from array
 * indexes 0, 1 and 4.
 */
package ai.dunno.dict.model

class LanguageItem {
    var languagesInformation: Array<String>?

    var position: Int

    constructor(languagesInformation: Array<String>, position: Int) {
        this.position = position
        this.languagesInformation = languagesInformation
    }

    /**
     * The !! throws if the array was set to null.
     */
    val name: String
        get() = languagesInformation!![1]

    val code: String
        get() = languagesInformation!![0]

    val flag: String
        get() = languagesInformation!![4]
}
