/*
 * Two quick-search choices, CURRENT and ENEN, with no attached data.
 */
package ai.dunno.dict.fragment.dialog.word_tag

enum class DictQuickSearchType {
    CURRENT,
    ENEN,
}
