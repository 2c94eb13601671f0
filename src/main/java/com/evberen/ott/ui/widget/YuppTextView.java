/*
 * A text view that reads its custom XML attributes once at construction to apply a font from the
 * app's assets and up to four compound drawables. All three constructors call init. The code-only
 * constructor passes null attributes, so it skips both the font and the drawables. On API 21 and
 * above, drawables are read straight from the typed array. On older versions they are resolved by
 * resource id through AppCompatResources, which can load vector drawables there.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.evberen.ott.R;

public class YuppTextView extends AppCompatTextView {

    public YuppTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public YuppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YuppTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            // Index 4 of the MyTextView styleable is read as an asset path for the font; when the
            // attribute is absent the result is null and the default typeface is kept.
            String fontName = arr.getString(4);
            if (null != fontName) {
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(customFont);
            }

            Drawable rightDrawable = null;
            Drawable leftDrawable = null;
            Drawable topDrawable = null;
            Drawable bottomDrawable = null;
            // Both branches use the same index mapping: 0 bottom, 1 left, 2 right, 3 top.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //get vector drawables
                leftDrawable = arr.getDrawable(1);
                rightDrawable = arr.getDrawable(2);
                bottomDrawable = arr.getDrawable(0);
                topDrawable = arr.getDrawable(3);
            } else {
                //get vector drawable ids
                int rightDrawableId = arr.getResourceId(2, -1);
                int leftDrawableId = arr.getResourceId(1, -1);
                int bDrawableId = arr.getResourceId(0, -1);
                int tDrawableId = arr.getResourceId(3, -1);
                if (leftDrawableId != -1)
                    leftDrawable = AppCompatResources.getDrawable(context, leftDrawableId);
                if (rightDrawableId != -1)
                    rightDrawable = AppCompatResources.getDrawable(context, rightDrawableId);
                if (bDrawableId != -1)
                    bottomDrawable = AppCompatResources.getDrawable(context, bDrawableId);
                if (tDrawableId != -1)
                    topDrawable = AppCompatResources.getDrawable(context, tDrawableId);

            }
            // Null sides get no drawable, and each drawable is sized by its own intrinsic bounds.
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
            // Recycled only after every read, since the typed array can't be used once it's
            // returned.
            arr.recycle();
        }
    }
}
