/*
 * Overrides nothing: the three constructors only forward to DatosPorDepartamentosLineView, so this
 * view paints the same grey line as its parent class.
 */
package app.clima.premper;

import android.content.Context;
import android.util.AttributeSet;

public class DatosPorDepartamentosLineCopy4View extends DatosPorDepartamentosLineView {

    public DatosPorDepartamentosLineCopy4View(Context context) {
        super(context);
    }

    public DatosPorDepartamentosLineCopy4View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatosPorDepartamentosLineCopy4View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
