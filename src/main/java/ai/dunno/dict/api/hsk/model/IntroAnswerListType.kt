/*
 * Gson type token that lets Intro.getAnswerList decode its answers JSON into List<String>.
 */
package ai.dunno.dict.api.hsk.model

import com.google.gson.reflect.TypeToken

internal class IntroAnswerListType : TypeToken<List<String>>()
