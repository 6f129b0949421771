/*
 * Gson type token that getCollocation uses to parse a list of WordCollocation.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.model.WordCollocation

import com.google.gson.reflect.TypeToken

class CollocationToken : TypeToken<List<WordCollocation>>()
