/*
 * Limits text typed into a field to an amount made of digits and one decimal point. It allows at
 * most two digits after the point and a value no larger than Integer.MAX_VALUE. It returns "" to
 * reject input, the replaced span of dest to block it, or the text to insert.
 */
package com.cylenia.mill.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    /**
     * The upper limit is 2147483647, compared against the parsed double.
     */
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    /**
     * 保留两位小数
     **/
    private static final int POINTER_LENGTH = 2;
    private static final String POINTER = ".";
    private static final String ZERO = "0";


    /**
     * The point is escaped so it matches only a literal dot, and the pattern accepts any run of
     * digits and dots.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\" + POINTER + ")*");

    /**
     * 限制输入为金额格式：只允许数字和小数点，最多两位小数，且不超过最大值。
     *
     * @param source 需要被插入的字符串
     * @param start  source 的起始位置（包含）
     * @param end    source 的结束位置（不包含）
     * @param dest   被插入的字符串
     * @param dstart dest 中被替换部分的起始位置
     * @param dend   dest 中被替换部分的结束位置
     * @return 实际要插入的字符串
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String _source = source.toString();
        String _dest = dest.toString();

        //空进行删除
        if (TextUtils.isEmpty(_source)) {//删除减操作
            // An empty source means a deletion, and returning "" lets the removal go through.
            return "";
        } else {//其他输入操作
            // 判断输入的是不是合法字符
            Matcher m = mPattern.matcher(source);
            // 判断当前已经输入的是不是包含小数点，如果已经有小数点则考虑小数位数，没有则第一位不能是零或小数点。

            if (_dest.contains(POINTER)) {
                if (!m.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(_source)) {
                        return "";
                    }
                }
                // 判断小数点后的位数---如果小数点后面已经输入了2位，不能再输入
                int index = _dest.indexOf(POINTER);
                // Example: with dest "12.3" and the cursor at the end, index is 2 and dend is 4,
                // so len is 2 and a digit is allowed; with dest "12.34", len is 3 and input is
                // blocked.
                int len = dend - index;
                if (len > 2) {//这里就是保留2位小数
                    return dest.subSequence(dstart, dend);
                }

            } else {
                if (!m.matches()) {
                    return "";
                } else {
                    // A leading "0" or "." is refused only when the field is empty; "0" after
                    // other digits is accepted.
                    if (POINTER.equals(source) || ZERO.equals(source)) {
                        if (TextUtils.isEmpty(_dest))
                            return "";
                    }
                }
            }
            //不要超过最大值
            Double sumText;
            try {
                // The input is appended at the end of dest for this check, wherever the cursor is.
                // A pasted "1.2.3" into "5" fails to parse and is refused.
                sumText = Double.parseDouble(_dest + _source);
            } catch (NumberFormatException e) {
                return "";
            }
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }

            // For a plain insertion dstart equals dend, so only the source is inserted; when a
            // selection is replaced, the selected text is kept ahead of the new input.
            return dest.subSequence(dstart, dend) + _source;//这里相当于直接拼接上，然后返回输入的字符串
        }
    }
}
