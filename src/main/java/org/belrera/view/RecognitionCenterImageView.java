package org.belrera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A news picture cropped around its centre to fill its box.
 */
public class RecognitionCenterImageView extends ImageView {

    public RecognitionCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
