package cn.fq100.lejiao.h5.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * Turns the message box text into the text sent to the server.
 */
public class ParseEmojiMsgUtil {

    /**
     * The plain text, with each image in it replaced by its source string.
     */
    public static String convertToMsg(CharSequence cs, Context context) {
        SpannableStringBuilder text = new SpannableStringBuilder(cs);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            String source = span.getSource();
            if (start >= 0 && source != null) {
                text.removeSpan(span);
                text.replace(start, end, source);
            }
        }
        return text.toString();
    }
}
