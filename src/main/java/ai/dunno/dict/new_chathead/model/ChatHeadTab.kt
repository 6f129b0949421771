/*
 * One tab entry: its kind, icon resource and optional content page.
 */
package ai.dunno.dict.new_chathead.model

import ai.dunno.dict.new_chathead.view.Content

data class ChatHeadTab(val type: Int, val image: Int, val content: Content?) {
	companion object {
		const val TYPE_TAB = 0
		const val TYPE_LAUNCH = 1
	}
}
