/*
 * Gson type token that contents uses to parse contentStr into Content lists.
 */
package ai.dunno.dict.databases.dictionary.model

import com.google.gson.reflect.TypeToken

class ContentsToken : TypeToken<List<Word.Content>>()
