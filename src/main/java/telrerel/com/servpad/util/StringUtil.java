/*
 * Truncates text to a display-width budget in which code points up to 255 count one unit and all
 * others count two. A separator is appended when the text does not fit.
 */
package telrerel.com.servpad.util;

public class StringUtil {
    public static String cutString(String txt, int maxLen,String separator){
        int accLen = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0 ;i< txt.length(); i += Character.charCount(txt.codePointAt(i))){
            int codepoint = txt.codePointAt(i);
            // characters above 0xFF count as double width
            int charSize = 1;
            if (codepoint<=255)
                charSize = 1;
            else
                charSize = 2;

            // Strict less-than keeps the width below maxLen. For example, "abcdef" with maxLen 5
            // accepts a to d (width 4). Adding e would reach 5, so d is removed and the result is
            // "abc" plus the separator. A wide char only appends the separator, and text that fits
            // is returned unchanged.
            if ((accLen+charSize) < maxLen){
                accLen +=charSize;
                sb.appendCodePoint(codepoint);
            }else {
                if (charSize ==1)
                    sb.delete(sb.offsetByCodePoints(sb.length(), -1), sb.length()).append(separator);
                else
                    sb.append(separator);

                break;
            }
        }

        return sb.toString();
    }
}
