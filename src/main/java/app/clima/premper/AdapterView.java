/*
 * Contract for a view that fills itself from one column of a DataSheet, takes per-element layout
 * overrides, reports content changes through a listener, and can shrink or grow to its content
 * height.
 */
package app.clima.premper;

import java.util.ArrayList;
import java.util.HashMap;

public interface AdapterView
{
    void setOnContentChangeListener( OnContentChangeListener listener );
    void takeValuesFromDataSheet( DataSheet dataSheet, int columnIndex );
    void setOverrideElementLayoutDescriptors( HashMap< String, HashMap< String, ArrayList< LayoutDesc > > > layoutDescriptors );

    interface OnContentChangeListener
    {
        void onContentChange();
    }

    void sizeToFitContentHeight();
}
