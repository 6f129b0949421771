/*
 * Supplies fragments to a ViewPager from lists filled by the add methods, with tab titles shown as
 * text or as tinted icons. Fragments, titles, icons and selected-state icons sit in parallel lists
 * indexed by page position, and getItem, getPageTitle and the span builders all read them by that
 * index. As soon as any icon has been added, getPageTitle returns an icon span instead of text.
 * The behavior flag passed to FragmentStatePagerAdapter lets only the shown fragment reach the
 * resumed state.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * pageWidth is the fraction of the pager's width that each page takes, and getPageWidth returns it
 * for every position; the default 1f fills the pager.
 */
class MyPagerAdapter(
    private val context: Context, fm: FragmentManager,
    var pageWidth: Float = 1f
) : FragmentStatePagerAdapter(
    fm,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    private var currentPosition = 0
    var mFragmentList: MutableList<Fragment> = ArrayList()
    var mFragmentTitleList: MutableList<String> = ArrayList()
    var iconList: MutableList<Int> = ArrayList()
    var iconOnSelectList: MutableList<Int> = ArrayList()

    /**
     * An index past the end of the list returns a new empty Fragment instead of throwing.
     */
    override fun getItem(position: Int): Fragment {
        return if (position < mFragmentList.size) {
            currentPosition = position
            val item = mFragmentList[position]
            item
        } else Fragment()


    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    // adds a new fragment to the list
    fun addFragment(fragment: Fragment, title: String = "") {
        if (!mFragmentList.contains(fragment)) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

    }

    fun addFragmentWithIconAndTitle(
        fragment: Fragment,
        icon: Int = R.mipmap.ic_launcher,
        iconOnSelect: Int = R.mipmap.ic_launcher,
        resString: Int
    ) {
        if (!mFragmentList.contains(fragment)) {
            mFragmentList.add(fragment)
            iconList.add(icon)
            iconOnSelectList.add(iconOnSelect)
            mFragmentTitleList.add(context.getString(resString))
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when {
            iconList.isEmpty() -> {
                getPageTitleString(position)
            }
            else -> {
                getSpannableStringFromIcon(false, position)
            }
        }
    }

    /**
     * A highlighted title is padded with one space on each side, and the whole padded text gets
     * 1.2x size and bold. For example, "Home" becomes " Home ", with both spans covering
     * characters 0 to 6.
     */
    fun getPageTitleString(position: Int, isHighLight: Boolean = false): SpannableString {
        var title = mFragmentTitleList[position]
        title = if (isHighLight) " $title " else title
        val spannableString = SpannableString(title)
        if (isHighLight) {
            spannableString.setSpan(
                RelativeSizeSpan(1.2f), 0,
                title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD), 0,
                title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * Without highlight, the drawable comes from iconOnSelectList, is drawn at 80% of its
     * intrinsic size and is tinted gray. With highlight, it comes from iconList at full size and
     * is tinted black. ContextCompat.getDrawable can return null, and the !! below then throws.
     */
    fun getSpannableStringFromIcon(isHighLight: Boolean, position: Int): SpannableString {
        var drawable: Drawable? = when {
            !isHighLight -> {
                ContextCompat.getDrawable(context, iconOnSelectList[position])
            }
            else -> {
                ContextCompat.getDrawable(context, iconList[position])
            }
        }

        when {
            !isHighLight -> {
                // An ImageSpan draws its drawable within these bounds, so they must be set. A 48
                // by 48 px icon becomes 38 by 38, since toInt truncates 38.4.
                drawable!!.setBounds(
                    0,
                    0,
                    (drawable.intrinsicWidth * 0.8).toInt(),
                    (drawable.intrinsicHeight * 0.8).toInt()
                )
                // BlendModeColorFilter exists only from Android Q (API 29), and older versions use
                // the PorterDuff overload. SRC_ATOP recolors only the icon's opaque pixels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextGray
                        ), BlendMode.SRC_ATOP
                    )
                } else {
                    drawable.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextGray
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            else -> {
                drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawable.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextBlack
                        ), BlendMode.SRC_ATOP
                    )
                } else {
                    drawable.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.colorTextBlack
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }


        // The single space is the placeholder character that the ImageSpan replaces, so the tab
        // shows only the icon, aligned to the text's bottom.
        val spannableString = SpannableString(" ")
        val builder = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
        spannableString.setSpan(
            builder, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    override fun getPageWidth(position: Int): Float {

        return pageWidth
    }
}
