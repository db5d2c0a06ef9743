package com.dalsara.esender.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, lower case without tones, for sorting and searching names: each Chinese
 * character becomes its (first) reading, any other character stays as it is. Null gives "".
 */
public class PinyinUtils {

    /** The full spelling, e.g. "张三a" gives "zhangsana". */
    public static String getPingYin(String text) {
        return spell(text, false);
    }

    /** The first letter of each character's spelling, e.g. "张三a" gives "zsa". */
    public static String getFirstSpell(String text) {
        return spell(text, true);
    }

    private static String spell(String text, boolean firstLetters) {
        StringBuilder out = new StringBuilder();
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // only the tone mark formats can clash; none is asked for here
            }
            if (readings == null || readings.length == 0) {
                out.append(c);
            } else {
                out.append(firstLetters ? readings[0].substring(0, 1) : readings[0]);
            }
        }
        return out.toString();
    }
}
