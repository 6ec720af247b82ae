/*
 * Builds styled text by appending plain text and images to a buffer and recording spans, which
 * build() applies. A styling call covers only the most recently appended piece, so the text must
 * be appended first and styled after. Each recorded style keeps the start and end offsets that
 * piece had when the style was added.
 */
package com.dalravan.library.common.util.builder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SpanableBuilder {

    Context mContext;
    StringBuffer mBuffer = new StringBuffer();
    List<Style> mStyleList = new ArrayList<Style>();
    /**
     * The last appended piece; addStyle uses its length to find the range at the end of the
     * buffer.
     */
    String mCurrentText;

    public SpanableBuilder(Context context) {
        mContext = context;
    }

    public SpanableBuilder appendText(int resId) {
        String text = mContext.getResources().getString(resId);
        appendText(text);
        return this;
    }

    public SpanableBuilder appendText(String text) {
        mCurrentText = text;
        mBuffer.append(text);
        return this;
    }

    public SpanableBuilder setTextSize(int textSize) {
        // The true flag gives the size in dip rather than pixels.
        addStyle(new AbsoluteSizeSpan(textSize, true));
        return this;
    }

    public SpanableBuilder setTextColor(int color) {
        addStyle(new ForegroundColorSpan(color));
        return this;
    }

    public SpanableBuilder appendImage(int resId, int verticalAlignment) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        appendImage(drawable, verticalAlignment);
        return this;
    }

    public SpanableBuilder appendImage(Drawable drawable, int verticalAlignment) {
        // A single space is appended as the character the ImageSpan covers, and it becomes the
        // current piece that the image style targets.
        appendText(" ");

        addStyle(new ImageSpan(drawable, verticalAlignment));
        return this;
    }

    public void addStyle(Object obj) {
        // If nothing has been appended yet, or the last piece was empty, the style is dropped
        // without notice.
        if (mCurrentText != null && mCurrentText.length() > 0) {
            Style style = new Style();
            style.sapnnable = obj;
            // After appending "ab" and then "cde", the buffer length is 5 and the piece length 3,
            // giving the range 2 to 5.
            style.start = mBuffer.length() - mCurrentText.length();
            style.end = mBuffer.length();
            mStyleList.add(style);
        }
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder(mBuffer.toString());
        for (Style style : mStyleList) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a range from
            // taking on that style.
            builder.setSpan(style.sapnnable, style.start, style.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class Style {

        int start;
        int end;
        Object sapnnable;
    }

}
