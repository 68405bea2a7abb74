/*
 * Passes each of the three View constructors straight to DatosPorDepartamentosLineView and
 * overrides nothing, so it draws that same grey separator line.
 */
package app.clima.premper;

import android.content.Context;
import android.util.AttributeSet;

public class DatosPorDepartamentosLineCopy14View extends DatosPorDepartamentosLineView {

    public DatosPorDepartamentosLineCopy14View(Context context) {
        super(context);
    }

    public DatosPorDepartamentosLineCopy14View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatosPorDepartamentosLineCopy14View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
