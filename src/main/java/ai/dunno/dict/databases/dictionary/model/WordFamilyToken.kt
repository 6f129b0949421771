/*
 * Gson type token that wordFamily uses to parse wordFamilyStr into WordFamily lists.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.model.WordFamily

import com.google.gson.reflect.TypeToken

class WordFamilyToken : TypeToken<List<WordFamily>>()
