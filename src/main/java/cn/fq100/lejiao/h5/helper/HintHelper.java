package cn.fq100.lejiao.h5.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * Hint styling for input boxes.
 */
public class HintHelper {

    /**
     * Shows the current hint at three quarters of the typed text size.
     */
    public static void setHintSize(EditText editText) {
        CharSequence hint = editText.getHint();
        if (hint == null) {
            return;
        }
        SpannableString text = new SpannableString(hint.toString());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(Math.round(editText.getTextSize() * 0.75F));
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(text));
    }
}
