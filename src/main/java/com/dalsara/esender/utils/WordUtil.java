/*
 * Builds styled text for TextViews: keyword and digit-run highlighting with ForegroundColorSpan,
 * small HTML helpers, and clickable spans over links and phone numbers. On the link path in
 * setTelUrl, getNumbers collects candidate strings with three regular expressions and matchStart
 * turns each candidate into a position in the text. A click on a candidate's span re-tests it to
 * choose how a BottomMenuPopup opens. The highlighting methods pass the keyword through
 * escapeExprSpecialWord so it compiles as literal text.
 */
package com.dalsara.esender.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;
import com.dalsara.esender.view.MainActivity;
import com.dalsara.esender.widget.BottomMenuPopup;
import com.caltavel.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理文本
 */
public class WordUtil {
    /**
     * 正则表达式匹配要检索的字段
     * "\\"符号在正则表达式里面有特殊含义,需要转换一下
     *
     * @param textView
     * @param context
     * @param color
     * @param target
     * @param keyword
     * @return
     */

    public static SpannableStringBuilder matcherSearchTitle(TextView textView,
                                                            TextView contentNum, Context context, int color, String target, String content, String keyword) {
        // When the keyword starts after index 13 of a title longer than 13 characters, the title
        // is cut to begin five characters before the keyword, behind "...". For example, a
        // 30-character target with the keyword at 20 becomes "..." plus substring(15), so the
        // keyword then sits at index 8.
        int start = target.indexOf(keyword);
        if (start > 13 && target.length() > 13) {
            int end = start - 5;
            start = end;
            target = "..." + target.substring(end, target.length());
        }
        // The spans hold the unescaped text. The escaped copies below only feed the contains test,
        // where the escaped keyword is compared with escaped text so both sides carry the same
        // backslashes.
        SpannableStringBuilder span = new SpannableStringBuilder(target);
        SpannableStringBuilder spanNum = new SpannableStringBuilder(content);
        keyword = escapeExprSpecialWord(keyword);
        target = escapeExprSpecialWord(target);
        content = escapeExprSpecialWord(content);
        if (target.toLowerCase().contains(keyword.toLowerCase()) ||
                target.toUpperCase().contains(keyword.toUpperCase()) ||
                content.toLowerCase().contains(keyword.toLowerCase()) ||
                (content.toUpperCase().contains(keyword.toUpperCase()) &&
                        !TextUtils.isEmpty(keyword))) {
            try {
                // These patterns match only the all-lowercase and all-uppercase forms of the
                // keyword, so "ab" colours "ab" and "AB" but not "Ab". Title matches go to
                // textView and content matches to contentNum. A view is given the spanned text
                // only when at least one match is found in it; otherwise it keeps what it showed.
                Pattern patternLowerCase = Pattern.compile(keyword.toLowerCase());
                Pattern patternCapital = Pattern.compile(keyword.toUpperCase());
                Matcher matcherLowerCase = patternLowerCase.matcher(span);
                Matcher matcherCapital = patternCapital.matcher(span);
                Matcher matcherNumLowerCase = patternLowerCase.matcher(spanNum);
                Matcher matcherNumCapital = patternCapital.matcher(spanNum);
                while (matcherLowerCase.find()) {
                    int tempStart = matcherLowerCase.start();
                    int tempEnd = matcherLowerCase.end();
                    span.setSpan(new ForegroundColorSpan(color), tempStart, tempEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                }
                while (matcherCapital.find()) {
                    int tempStart = matcherCapital.start();
                    int tempEnd = matcherCapital.end();
                    span.setSpan(new ForegroundColorSpan(color), tempStart, tempEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                }
                while (matcherNumLowerCase.find()) {
                    int tempStart = matcherNumLowerCase.start();
                    int tempEnd = matcherNumLowerCase.end();
                    spanNum.setSpan(new ForegroundColorSpan(color), tempStart, tempEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentNum.setText(spanNum);
                }
                while (matcherNumCapital.find()) {
                    int tempStart = matcherNumCapital.start();
                    int tempEnd = matcherNumCapital.end();
                    spanNum.setSpan(new ForegroundColorSpan(color), tempStart, tempEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentNum.setText(spanNum);
                }
            } catch (Exception e) {
                // Any exception is logged, and the span is returned with whatever highlights were
                // already set.
                Log.e("错误：", e.toString());
            }
        }
        return span;
    }

    /**
     * The keyword only acts as a gate. If it occurs in the title or the content, every 11-digit
     * and 8-digit run in the title is coloured magenta.
     */
    public static SpannableStringBuilder matcherPhoneNum(TextView textView, Context context, int color, String target, String content, String keyword) {
        target.indexOf(keyword);
        SpannableStringBuilder span = new SpannableStringBuilder(target);
        SpannableStringBuilder spanNum = new SpannableStringBuilder(content);
        keyword = escapeExprSpecialWord(keyword);
        target = escapeExprSpecialWord(target);
        content = escapeExprSpecialWord(content);
        if (target.toLowerCase().contains(keyword.toLowerCase()) ||
                target.toUpperCase().contains(keyword.toUpperCase()) ||
                content.toLowerCase().contains(keyword.toLowerCase()) ||
                (content.toUpperCase().contains(keyword.toUpperCase()) &&
                        !TextUtils.isEmpty(keyword))) {
            try {
                // The two passes overlap. In "13812345678" the 11-digit pattern colours the whole
                // run and the 8-digit pattern colours its first eight digits again; a 9- or
                // 10-digit run gets only its first eight digits coloured.
                String REGEX_ELEVEN = "(\\d{11})";
                String REGEX_EIGHT = "(\\d{8})";
                Pattern patternEleven = Pattern.compile(REGEX_ELEVEN);
                Pattern patternEight = Pattern.compile(REGEX_EIGHT);
                Matcher matcherEleven = patternEleven.matcher(span);
                Matcher matcherEight = patternEight.matcher(span);
                while (matcherEleven.find()) {
                    int tempStart = matcherEleven.start();
                    int tempEnd = matcherEleven.end();
                    span.setSpan(new ForegroundColorSpan(Color.MAGENTA), tempStart, tempEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                }
                while (matcherEight.find()) {
                    int tempStart = matcherEight.start();
                    int tempEnd = matcherEight.end();
                    span.setSpan(new ForegroundColorSpan(Color.MAGENTA), tempStart, tempEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(span);
                }
            } catch (Exception e) {
                Log.e("错误：", e.toString());
            }
        }
        return span;
    }


    /**
     * 匹配转义字符
     *
     * @param source
     * @return
     */
    public static String escapeExprSpecialWord(String source) {
        // Null or empty input is returned unchanged. The backslash is handled first, so
        // backslashes added for later characters are not doubled: "a.b" becomes "a\.b" and "(x)"
        // becomes "\(x\)".
        if (!TextUtils.isEmpty(source)) {
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (source.contains(key)) {
                    source = source.replace(key, "\\" + key);
                }
            }
        }
        return source;
    }


    /**
     * 兼容性处理
     *
     * @param text 内容
     * @return 处理结果
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        // Android N and later use the flags overload with FROM_HTML_MODE_LEGACY; earlier releases
        // only offer the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * 添加颜色
     *
     * @param text  内容
     * @param color 颜色
     * @return 处理结果
     */
    public static String color(String text, int color) {
        // Integer.toHexString writes the full ARGB int without padding, so Color.RED gives
        // "#ffff0000" with alpha first, and 0xff gives "#ff".
        return "<font color=\"#" + Integer.toHexString(color) + "\" >" + text + "</font>";
    }

    /**
     * 添加加粗
     *
     * @param text 内容
     * @return 处理结果
     */
    public static String bold(String text) {
        return "<b>" + text + "</b>";
    }

    /**
     * 为内容的第3到第8个字符设置点击提示
     */
    public static void setSpan(final Context context, final String content, TextView tv) {
        // The clickable range is characters 3 to 7, because end index 8 is exclusive. The content
        // therefore needs at least 8 characters, or setSpan throws IndexOutOfBoundsException. A
        // click shows the whole content in a toast.
        SpannableStringBuilder textSpanned = new SpannableStringBuilder();
        textSpanned.append(content);
        textSpanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }
        }, 3, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(textSpanned);
        // Without LinkMovementMethod the TextView does not pass touches on to
        // ClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 匹配号码
     *
     * @param s 内容
     */
    private static SpannableString changeTelUrl(Context context,
                                                final String s, final int index) {
        SpannableString ss = new SpannableString(s);
        /**添加事件**/
        final List<String> list = getNumbers(s);//获取集合
        if (list.size() > 0) {
            int start = matchStart(s, list, index);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);        //设置文字颜色
                    ds.setUnderlineText(true);      //设置下划线
                }

                @Override
                public void onClick(View widget) {

                    // An all-digit match is handed to MainActivity in the INTENT_FLAG_MSG_PHONE
                    // extra; FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity
                    // Context. After that, the same string is sent as an ACTION_VIEW intent in
                    // every case, and a missing handler is only logged.
                    if (Pattern.compile("[0-9]*").matcher(
                            list.get(index).toString()).matches()) {

                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        );
                        intent.putExtra("INTENT_FLAG_MSG_PHONE", list.get(index));
                        context.startActivity(intent);
                    }

                    LogUtil.dd(list.get(index));

                    Uri uri = Uri.parse(list.get(index));


                    Context ctx = widget.getContext();
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.putExtra(Browser.EXTRA_APPLICATION_ID, ctx.getPackageName());
                    try {
                        ctx.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.dd("Actvity was not found for intent, " + it.toString());
                        Log.w("URLSpan", "Actvity was not found for intent, "
                                + it.toString());
                    }

                }
            }, start, start + list.get(index).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 处理
     *
     * @param textView 控件
     * @param content  文本内容
     */
    public static void setTelUrl(Context context, TextView textView, String content) {

        // Each candidate from getNumbers gets its own TextClickAble span at the place matchStart
        // computes. Candidates that overlap, such as a digit run inside a link, get overlapping
        // spans.
        SpannableString spannableString = new SpannableString(content);

        final List<String> list = getNumbers(content); //各种特殊符号，URL，电话号码
        LogUtil.dd("匹配集合：" + list.size());


        try {
            // An exception ends the loop; spans already set are kept, and the text is still set
            // below.
            for (int i = 0; i < list.size(); i++) {
                final int finalI = i;
                int start = matchStart(content, list, i);
                spannableString.setSpan(new TextClickAble() {
                    @Override
                    public void onClick(View widget) {
                        super.onClick(widget);
                        String str = list.get(finalI);
                        // The click re-tests the candidate. Six or more digits, with an optional
                        // leading "+", open the popup with (true, false). Otherwise, a match for
                        // either URL pattern opens it with (false, true), and anything else does
                        // nothing. Digits are tested first, so "123456" takes the first branch
                        // even though the generic pattern also matches it.
                        String REGEX_N = "\\+\\d{6,}|\\d{6,}";
                        Pattern pattern = Pattern.compile(REGEX_N);
                        String REGEX_URL = "(https?|ftp?|file?):?//?[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
                        Pattern pa = Pattern.compile(REGEX_URL);
                        String REGEX_N_URL = "[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
                        Pattern p = Pattern.compile(REGEX_N_URL);
                        if (pattern.matcher(list.get(finalI).toString()).matches()) {
                            //判断是否为电话号码
                            BottomMenuPopup menuPopup = new BottomMenuPopup(context, list.get(finalI), true, false);
                            XPopup.get(context)
                                    .asCustom(menuPopup)
                                    .show();
                        } else if (pa.matcher(list.get(finalI).toString()).matches() ||
                                p.matcher(list.get(finalI).toString()).matches()) {
                            BottomMenuPopup menuPopup = new BottomMenuPopup(context, list.get(finalI), false, true);
                            XPopup.get(context)
                                    .asCustom(menuPopup)
                                    .show();
                        }
                    }
                }, start, start + list.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {

        }
        //设置超链接的方式及点击无效果的处理
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that LinkMovementMethod draws behind a
        // pressed span.
        textView.setHighlightColor(Color.TRANSPARENT);

        textView.setText(spannableString); //将包含有超链接的spannableString放入textView中
    }


    /**
     * Where list.get(index) starts in s. A match that the list holds again before index takes the
     * next place of that text, if the text has one (a link found by both URL patterns stays on one
     * place).
     */
    private static int matchStart(String s, List<String> list, int index) {
        // Example: "a.com or a.com" gives ["a.com", "a.com"]. For index 1, start is first 0, then
        // the equal entry at 0 moves it to indexOf("a.com", 1), which is 9.
        int start = s.indexOf(list.get(index));
        for (int j = 0; j < index; j++) {
            int next = list.get(j).equals(list.get(index)) ? s.indexOf(list.get(index), start + 1) : -1;
            if (next >= 0) {
                start = next;
            }
        }
        return start;
    }

    /**
     * 将文本中的URL和电话号码或其他特殊符号都匹配出来
     *
     * @param content 文本
     * @return 符合的集合
     */

    private static List<String> getNumbers(String content) {
        // Collects candidates in three passes, grouped by pattern rather than by their position in
        // the text. The first pass takes links with a scheme, the second takes URL-character
        // tokens that contain a listed domain ending, and the third takes digit runs of six or
        // more with an optional "+". The passes do not exclude each other, so a link can be listed
        // twice and a long number inside a link is listed again on its own.
        List<String> list = new ArrayList<String>();
        // In regex terms the scheme group accepts http, https, ft, ftp, fil or file, followed by
        // an optional colon and one or two slashes.
        String REGEX_URL = "(https?|ftp?|file?):?//?[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        String REGEX_N_URL = "[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern pattern_url = Pattern.compile(REGEX_URL);
        Pattern pattern_n_url = Pattern.compile(REGEX_N_URL);
        Matcher matcher_url = pattern_url.matcher(content);
        Matcher matcher_n_url = pattern_n_url.matcher(content);

        String REGEX_N = "\\+\\d{6,}|\\d{6,}";
        Pattern pattern = Pattern.compile(REGEX_N);
        Matcher matcher = pattern.matcher(content);

        while (matcher_url.find()) {
            // matcher.group()方法返回已查找到的各组全写
            String matchStr = matcher_url.group(0).toString();
            list.add(matchStr);
        }

        while (matcher_n_url.find()) {
            String matchStr = matcher_n_url.group(0).toString();
            // Endings are tested with contains, so "x.company" also passes because it contains
            // ".com".
            if (matchStr.contains(".com") || matchStr.contains(".cn")
                    || matchStr.contains(".net")
                    || matchStr.contains(".org")
                    || matchStr.contains(".edu")
                    || matchStr.contains(".gov")
                    || matchStr.contains(".org")
                    || matchStr.contains(".cc")
                    || matchStr.contains(".xin")) {
                list.add(matchStr);
            }
        }

        while (matcher.find()) {
            String matchStr = matcher.group(0).toString();
            LogUtil.dd("匹配：" + matchStr);
            list.add(matchStr);
        }

        return list;
    }
}
