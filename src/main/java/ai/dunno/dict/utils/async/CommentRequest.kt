/*
 * Holds the fields of a comment request; only word has no default and must always be passed.
 */
package ai.dunno.dict.utils.async

class CommentRequest {
    var id = 0
    var type = ""
    var word: String = ""
    var mean = ""

    constructor(id: Int = 0, type: String = "", word: String, mean: String = "") {
        this.id = id
        this.type = type
        this.word = word
        this.mean = mean
    }
}
