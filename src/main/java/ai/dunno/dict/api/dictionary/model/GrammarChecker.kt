/*
 * Holds one grammar-check result: the original sentence, its corrected form and raw edit tuples
 * parsed by Gson. init() splits both sentences into word arrays and turns each edit tuple into a
 * GrammarEdit, typed as add, fix or remove by which of its texts are empty. wordUnderlineSpan
 * colours the affected original words as HTML, while fixedText rebuilds the sentence from only the
 * checked edits. Both read the arrays and editor list that init() sets, so init() must run first;
 * before it, wordUnderlineSpan returns null and fixedText falls back to ori.
 */
package ai.dunno.dict.api.dictionary.model

import ai.dunno.dict.utils.StringHelper
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

data class GrammarChecker(

    @SerializedName("ori")
    var ori: String,
    @SerializedName("cor")
    var cor: String,
    @SerializedName("edit")
    val edit: MutableList<MutableList<Any>> // [[String, String, Double, Double, String, Double, Double](insertion), [String, String, Double, Double, "", Double, Double](deletion), [String, String, Double, Double, String, Double, Double](substitution)]
) {

    /**
     * Read only through GrammarEdit.isShown, where null counts as false.
     */
    var isShow: Boolean? = null
    /**
     * Stays null until init() runs.
     */
    var editorList: MutableList<GrammarEdit>? = null

    companion object {

        fun create(json: String): GrammarChecker = GsonBuilder().create().fromJson(json, GrammarChecker::class.java)

        /**
         * Maps an edit kind code to a readable label; init() swaps each code for its label, and an
         * unknown code becomes an empty string.
         */
        val GRAMMAR_KIND_TYPE: HashMap<String, String> = hashMapOf(
            "ADJ" to "Adjective",
            "ADJ:FORM" to "Adjective Form",
            "ADV" to "Adverb",
            "CONJ" to "Conjunction",
            "CONTR" to "Contraction",
            "DET" to "Determiner",
            "MORPH" to "Morphology",
            "NOUN" to "Noun",
            "NOUN:INFL" to "Noun Inflection",
            "NOUN:NUM" to "Noun Number",
            "NOUN:POSS" to "Noun Possessive",
            "ORTH" to "Orthography",
            "OTHER" to "Other",
            "PART" to "Particle",
            "PREP" to "Preposition",
            "PRON" to "Pronoun",
            "PUNCT" to "Punctuation",
            "SPELL" to "Spelling",
            "UNK" to "Unknown",
            "VERB" to "Verb",
            "VERB:FORM" to "Verb Form",
            "VERB:INFL" to "Verb Inflection",
            "VERB:SVA" to "Subject-Verb Agreement",
            "VERB:TENSE" to "Verb Tense",
            "WO" to "Word Order"
        )
    }

    /**
     * Words of ori split on single spaces with empty pieces dropped, so "a  b" gives ["a", "b"]
     * and the edit indexes count real words.
     */
    private var orgArr: MutableList<String>? = null
    private var corArr: List<String>? = null

    fun init() {

        orgArr = ori.split(" ").filter { it.isNotEmpty() }.toMutableList()
        corArr = cor.split(" ").filter { it.isNotEmpty() }.toMutableList()

        this.editorList = mutableListOf()

        this.edit.forEach {

            // Tuples shorter than seven are skipped, and any entry of the wrong type aborts that
            // tuple through return@forEach. Gson reads untyped JSON numbers as Double, hence the
            // cast before toInt.
            if (it.size >= 7) {

                this.editorList?.add(GrammarEdit(
                    kind = it[0] as? String ?: return@forEach,
                    errorText = it[1] as? String ?: return@forEach,
                    fixingText = it[4] as? String ?: return@forEach,
                    orgStart = (it[2] as? Double)?.toInt() ?: return@forEach,
                    orgEnd = (it[3] as? Double)?.toInt() ?: return@forEach,
                    corStart = (it[5] as? Double)?.toInt() ?: return@forEach,
                    corEnd = (it[6] as? Double)?.toInt() ?: return@forEach
                ).apply {
                    // apply runs after the GrammarEdit init block, so type and display texts are
                    // already computed when the code is replaced by its label.
                    this.kind = GRAMMAR_KIND_TYPE[this.kind] ?: ""
                })
            }
        }
    }

    /**
     * The font tags are written into the stored orgArr itself, not into a copy.
     */
    val wordUnderlineSpan: CharSequence? get() {

        val orgArr = this.orgArr ?: return null

        (this.editorList ?: emptyList<GrammarEdit>()).forEach {

            // An index out of range ends only the current edit; tags already written stay.
            try {
                when (it.type) {
                    0 -> {
                        // An insertion covers no original words, so only the word at orgStart is
                        // coloured.
                        orgArr[it.orgStart] = "<font color=\"#2ECC71\">${orgArr[it.orgStart]}</font>"
                    }
                    1 -> {
                        // The end is exclusive: orgStart 1 and orgEnd 3 colour words 1 and 2.
                        for (i in (it.orgStart..it.orgEnd - 1)) {
                            orgArr[i] = "<font color=\"#3498DB\">${orgArr[i]}</font>"
                        }
                    }
                    2 -> {
                        for (i in (it.orgStart..it.orgEnd - 1)) {
                            orgArr[i] = "<font color=\"#E4563A\">${orgArr[i]}</font>"
                        }
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            }

        }

        var text = ""

        orgArr.forEach {

            if (it.isEmpty()) {
                return@forEach
            }

            text += (if (text.isEmpty()) "" else " ") + it
        }

        return StringHelper.formatHTMLCharsequence(text)
    }

    val fixedText: String get() {

        // Each insertion adds one list element, so out shifts later original indexes right: after
        // one insertion, an edit at orgStart 3 targets index 4.
        var out = 0
        val orgArr = this.orgArr?.toMutableList()

        this.editorList?.filter { it.isChecked }?.forEach {

            try {
                when (it.type) {
                    0 -> {
                        orgArr?.add(
                            it.orgStart + out,
                            this.corArr?.subList(it.corStart, it.corEnd).also { out++ }?.joinToString(
                                " "
                            ) ?: return@forEach
                        )
                    }
                    // Replaced words are set to "" rather than removed, so the offsets of later
                    // edits stay valid; the blanks are dropped when the text is joined.
                    1, 2 -> {

                        for (i in (it.orgStart + out..it.orgEnd + out - 1)) {
                            orgArr?.set(i, "")
                        }

                        when (it.type) {
                            1 -> {
                                // A fix puts all its joined corrected words into the first blanked
                                // slot.
                                orgArr?.set(
                                    it.orgStart + out,
                                    this.corArr?.subList(it.corStart, it.corEnd)?.joinToString(
                                        " "
                                    ) ?: return@forEach
                                )
                            }
                        }
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            }
        }

        return StringHelper.formatHTMLCharsequence(
            orgArr?.filter { it.isNotEmpty() }?.joinToString(" ") ?: ori
        ).toString()
    }

    /**
     * Inner so that it can read the outer word arrays and isShow.
     */
    inner class GrammarEdit(
        var kind: String,
        var errorText: String,
        val fixingText: String,
        val orgStart: Int,
        val orgEnd: Int,

        val corStart: Int,
        val corEnd: Int
    ) {

        /**
         * Only checked edits are applied by fixedText.
         */
        var isChecked = true

        //0 = Add
        //1 = Fix
        //2 = Remove
        var type = 2

        var newErrorText: String? = null
        var newFixingText: String? = null

        init {

            // For an edit with no error text, the display texts are rebuilt from the word arrays
            // with an inclusive end; an out-of-range span leaves them null.
            if (errorText.isEmpty()) {
                this.newErrorText = try {
                    this@GrammarChecker.orgArr?.subList(this.orgStart, this.orgEnd + 1)?.joinToString(
                        " "
                    )
                } catch (e: IndexOutOfBoundsException) {
                    null
                }
                this.newFixingText = try {
                    this@GrammarChecker.corArr?.subList(this.corStart, this.corEnd + 1)?.joinToString(
                        " "
                    )
                } catch (e: IndexOutOfBoundsException) {
                    null
                }
            }

            // If both texts are empty, type stays 2.
            if (this.errorText.isEmpty() && this.fixingText.isNotEmpty()) {
                this.type = 0
            } else if (this.errorText.isNotEmpty() && this.fixingText.isNotEmpty()) {
                this.type = 1
            }

            // This overrides any newFixingText set above, showing the removed words struck
            // through.
            if (this.fixingText.isEmpty()) {
                this.newFixingText = "<strike>${this.errorText}</strike>"
            }
        }

        val isShown get() = this@GrammarChecker.isShow ?: false

        /**
         * The rebuilt texts win over the raw ones, giving for example "go -> goes".
         */
        val convertedText get() = "${this.newErrorText ?: this.errorText} -> ${this.newFixingText ?: this.fixingText}"
    }

    fun toJSon(): String = GsonBuilder().create().toJson(this)

    /**
     * Builds a new instance by serializing to JSON and parsing it back with create.
     */
    fun clone() = create(this.toJSon())
}
