/*
 * Gson type token that snymWord uses to parse snymStr into SnymWord lists.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.model.SnymWord

import com.google.gson.reflect.TypeToken

class SnymWordToken : TypeToken<List<SnymWord>>()
