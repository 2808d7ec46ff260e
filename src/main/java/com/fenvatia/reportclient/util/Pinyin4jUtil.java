/*
 * Turns Chinese text into lowercase, toneless pinyin, either as full syllables or as one letter
 * per character, using pinyin4j. Every character is looked up on its own. A character that has a
 * reading contributes its first reading, and any other character is copied through in lowercase.
 * getHeadByString is the initials form of getFirstSpellPinYin, with an optional uppercase step at
 * the end.
 */
package com.fenvatia.reportclient.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（多音字取第一个读音），非汉字原样保留
 */
public class Pinyin4jUtil {

    /**
     * 拼音，小写无声调，例如 "违法建设" -> "weifajianshe"
     *
     * @param fullSpell true 每个字取全拼，false 只取首字母
     */
    public static String getFirstSpellPinYin(String src, boolean fullSpell) {
        StringBuilder sb = new StringBuilder();
        // The work is done per char, so a mixed string keeps its order: with fullSpell "A违"
        // becomes "awei", and with initials it becomes "aw". A null src throws
        // NullPointerException here, while an empty one gives "".
        for (char c : src.toCharArray()) {
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                sb.append(Character.toLowerCase(c));
            } else {
                // Initials are the first letter only, so "装" (zhuang) gives "z" and not "zh".
                sb.append(fullSpell ? pinyin : pinyin.substring(0, 1));
            }
        }
        return sb.toString();
    }

    /**
     * 每个字的拼音首字母，例如 "违法建设" -> "wfjs"
     *
     * @param upperCase true 大写，false 小写
     */
    public static String getHeadByString(String src, boolean upperCase) {
        String head = getFirstSpellPinYin(src, false);
        // The uppercase step applies to the whole result, including copied-through Latin letters.
        return upperCase ? head.toUpperCase() : head;
    }

    /**
     * 一个汉字的第一个读音，非汉字返回null
     */
    private static String toPinyin(char c) {
        // The format object is rebuilt on every call. WITH_V writes ü as "v", so for example "绿"
        // comes out as "lv".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // When a character has several readings, only the first array element is used.
            return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
