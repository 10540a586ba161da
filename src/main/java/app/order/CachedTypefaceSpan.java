package app.order;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

import androidx.core.content.res.ResourcesCompat;

import com.normelor.khainza.R;

public class CachedTypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    public static LruCache<String, Typeface> sTypefaceCache =
            new LruCache<String, Typeface>(12);

    public Typeface mTypeface;

    /**
     * Load the {@link Typeface} and apply to a {@link Spannable}.
     */

     // The cache is keyed by name; the bundled josereg font is loaded for every name.
    public CachedTypefaceSpan(Context context, String typefaceName) {
        // Every name maps to the same bundled font, so the cache only avoids reloading it.
        mTypeface = sTypefaceCache.get(typefaceName);

        if (mTypeface == null) {
            mTypeface = ResourcesCompat.getFont(context.getApplicationContext(), R.font.josereg);

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        // Sub-pixel positioning is added without clearing the existing flags.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
