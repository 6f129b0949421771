/*
 * Sets the minimum tab width to a fraction of the stored screen width from every constructor. It
 * does this by writing TabLayout's private requestedTabMinWidth field through reflection, and only
 * prints the exception if that fails.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout

import java.lang.reflect.Field

class CustomTabLayout : TabLayout {

	constructor(context: Context) : super(context) {
		initTabMinWidth()
	}

	constructor(context: Context, attr: AttributeSet) : super(context, attr) {
		initTabMinWidth()
	}

	constructor(context: Context, attr: AttributeSet, defStyleArr: Int) : super(context, attr, defStyleArr) {
		initTabMinWidth()
	}

	private fun initTabMinWidth() {
		val prefHelper = PrefHelper(context)
		if (prefHelper.screenWidth != 0) {
			// A stored width of 1080 gives 1080 / 4.5 = 240, so about four and a half tabs fit
			// across the screen; a width of 0 skips this and keeps TabLayout's default.
			val calcWidth = (prefHelper.screenWidth / 4.5f).toInt()
			try {
				val field: Field = TabLayout::class.java.getDeclaredField("requestedTabMinWidth")
				field.isAccessible = true
				field[this] = calcWidth
			} catch (e: NoSuchFieldException) {
				e.printStackTrace()
			} catch (e: IllegalAccessException) {
				e.printStackTrace()
			}
		}
	}
}
