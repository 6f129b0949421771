/*
 * Gson type token for getConjugation; LinkedHashMap keeps the JSON key order.
 */
package ai.dunno.dict.databases.dictionary.model

import com.google.gson.reflect.TypeToken

import java.util.LinkedHashMap

class ConjugationToken : TypeToken<LinkedHashMap<String, LinkedHashMap<String, String>>>()
