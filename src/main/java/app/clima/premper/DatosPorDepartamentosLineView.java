package app.clima.premper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grey separator line under a department row; the Line…View classes of the fragment are this
 * shape under their own names.
 */
public class DatosPorDepartamentosLineView extends DatosPorDepartamentosBackgroundShapeView {

    public DatosPorDepartamentosLineView(Context context) {
        super(context);
    }

    public DatosPorDepartamentosLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatosPorDepartamentosLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(int color) {
        super.init(0xFFB0B0B0);
    }
}
