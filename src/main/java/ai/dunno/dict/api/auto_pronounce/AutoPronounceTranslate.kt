/*
 * Reply of the pronunciation call; the repository reads only result, treating null as empty.
 */
package ai.dunno.dict.api.auto_pronounce

class AutoPronounceTranslate(
        val version: String?,
        val id: String?,
        val result: String?,
        val error: String?)
