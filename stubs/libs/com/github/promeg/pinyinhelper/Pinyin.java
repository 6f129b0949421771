// Stands in for TinyPinyin (not served by the registry): the pinyin of Chinese characters, from
// pinyin4j, in capitals without tones; other characters stay as they are.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** The pinyin of c (its first reading), or null when c is not a Chinese character. */
    private static String pinyinOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** Each Chinese character of str as its pinyin, set off from its neighbours by separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null) return null;
        StringBuilder result = new StringBuilder();
        boolean previousChinese = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String pinyin = pinyinOf(c);
            // A separator falls only next to a Chinese character: "ab中" with "," gives "ab,ZHONG",
            // while TinyPinyin puts one between every two characters ("a,b,ZHONG").
            if (i > 0 && (pinyin != null || previousChinese)) result.append(separator);
            result.append(pinyin != null ? pinyin : String.valueOf(c));
            previousChinese = pinyin != null;
        }
        return result.toString();
    }
}
