/*
 * Gson type token that getPopularity uses to parse popularityStr into a Popularity.
 */
package ai.dunno.dict.databases.dictionary.model

import ai.dunno.dict.model.Popularity

import com.google.gson.reflect.TypeToken

class PopularityToken : TypeToken<Popularity>()
