/*
 * Gson type token that lets Children.getExplains decode explains JSON into a HashMap<String,
 * String>.
 */
package ai.dunno.dict.api.hsk.model

import com.google.gson.reflect.TypeToken

internal class ChildrenExplainsMapType : TypeToken<HashMap<String, String>>()
