/*
 * Overrides nothing: the three constructors only forward to DatosPorDepartamentosLineView, so this
 * view paints the same grey line as its parent class.
 */
package app.clima.premper;

import android.content.Context;
import android.util.AttributeSet;

public class DatosPorDepartamentosLineCopy2View extends DatosPorDepartamentosLineView {

    public DatosPorDepartamentosLineCopy2View(Context context) {
        super(context);
    }

    public DatosPorDepartamentosLineCopy2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatosPorDepartamentosLineCopy2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
