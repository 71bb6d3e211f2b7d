// Stand-in for the com.flask.colorpicker library, which no registry here serves: the picker's
// view, a bar in the selected colour over a row of swatches spread around the hue circle.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class ColorPickerView extends LinearLayout {

    /**
     * The library's enum also has CIRCLE; this stub has FLOWER only.
     */
    public enum WHEEL_TYPE { FLOWER }

    public int selectedColor;
    public Integer[] allColors;
    public ColorPickerDialogBuilder.OnColorSelectedListener listener;
    private final View bar;
    private final LinearLayout swatches;

    public ColorPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        bar = new View(context);
        swatches = new LinearLayout(context);
        addView(bar, LayoutParams.MATCH_PARENT, 120);
        addView(swatches, LayoutParams.MATCH_PARENT, 120);
    }

    public void fill(int initialColor, int density) {
        select(initialColor);
        allColors = new Integer[density];
        for (int i = 0; i < density; i++) {
            // Only full-saturation hues are offered, unlike the library's wheel, whose inner rings
            // are paler.
            int color = Color.HSVToColor(new float[] {360f * i / density, 1f, 1f});
            allColors[i] = color;
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                select(color);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            });
            swatches.addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void select(int color) {
        selectedColor = color;
        bar.setBackgroundColor(color);
    }
}
