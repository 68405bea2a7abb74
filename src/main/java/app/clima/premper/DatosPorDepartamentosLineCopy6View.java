/*
 * Overrides nothing: the three constructors only forward to DatosPorDepartamentosLineView, so this
 * view paints the same grey line as its parent class.
 */
package app.clima.premper;

import android.content.Context;
import android.util.AttributeSet;

public class DatosPorDepartamentosLineCopy6View extends DatosPorDepartamentosLineView {

    public DatosPorDepartamentosLineCopy6View(Context context) {
        super(context);
    }

    public DatosPorDepartamentosLineCopy6View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatosPorDepartamentosLineCopy6View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
