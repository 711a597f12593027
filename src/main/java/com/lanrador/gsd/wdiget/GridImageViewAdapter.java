/*
 * Abstract callbacks for items shown as images. Subclasses must load an item into an ImageView and
 * handle the add action, and may override image clicks (a no-op by default), the style code (0 by
 * default) and the add icon drawable.
 */
package com.lanrador.gsd.wdiget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.lanrador.gsd.R;

import java.util.List;

public abstract class GridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T item);

    protected void onItemImageClick(Context context, int index, List<T> list) {

    }

    protected abstract void onAddClick(Context context, List<T> list);

    protected int getShowStyle() {
        return 0;
    }

    @DrawableRes
    protected int generateAddIcon() {
        return R.drawable.add_image;
    }
}
