package app.clima.premper;

import android.app.Application;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Creates every data sheet when the process starts and keeps each one refreshed from the
 * background for as long as the process lives.
 */
public class AgroMETApplication extends Application
{
    @Override
    public void onCreate()
    {
        // Must run first: the framework requires super.onCreate() before any other work in an
        // Application.
        super.onCreate();

        //Cargando los datasheets..
        AppData.listCiudadesDataSheet = new ListCiudadesDataSheet( this );
        // Every sheet has to be assigned before any load starts and before onTrimMemory can run,
        // because both read these AppData fields with no null check.
        AppData.listMapaDataSheet = new ListMapaDataSheet( this );
        AppData.cholutecaListDataSheet = new CholutecaListDataSheet( this );
        AppData.comayaguaListDataSheet = new ComayaguaListDataSheet( this );
        AppData.copanListDataSheet = new CopanListDataSheet( this );
        AppData.cortesListDataSheet = new CortesListDataSheet( this );
        AppData.paraisoListDataSheet = new ParaisoListDataSheet( this );
        AppData.franciscoMListDataSheet = new FranciscoMListDataSheet( this );
        AppData.intibucaListDataSheet = new IntibucaListDataSheet( this );
        AppData.laPazListDataSheet = new LaPazListDataSheet( this );
        AppData.lempiraListDataSheet = new LempiraListDataSheet( this );
        AppData.ocotepequeListDataSheet = new OcotepequeListDataSheet( this );
        AppData.olanchoListDataSheet = new OlanchoListDataSheet( this );
        AppData.santaListDataSheet = new SantaListDataSheet( this );
        AppData.valleListDataSheet = new ValleListDataSheet( this );
        AppData.localizationSheetDataSheet = new LocalizationSheetDataSheet( this );
        AppData.yoroListDataSheet = new YoroListDataSheet( this );
        AppData.graciasListDataSheet = new GraciasListDataSheet( this );
        AppData.colonListDataSheet = new ColonListDataSheet( this );
        AppData.atlantidalistDataSheet = new AtlantidalistDataSheet( this );


        // This first load is started on the main thread. The timer below starts with a delay of 0,
        // so each key is also loaded again right away from the timer thread; a load that a newer
        // one has replaced skips its request.
        AppData.loadData_bdCiudades( "zqxe9aqv-clima", AppData.listCiudadesDataSheet );
        //AQUÍ CADA 15 SEGUNDOS SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on this Timer's own worker thread, not the UI thread. Each sheet has its
                // own Timer, so there are nineteen refresh threads. None of them is ever
                // cancelled. scheduleAtFixedRate tries to keep the 15000 ms rate, so runs that
                // fall behind are fired back to back to catch up.
                AppData.loadData_bdCiudades( "zqxe9aqv-clima", AppData.listCiudadesDataSheet );
            }
        }, 0, 15000 );

        // The map sheet follows the same pattern, with its own key and its own Timer.
        AppData.loadData_bdCiudades( "zqxe9aqv-clima-mapa", AppData.listMapaDataSheet );
        //AQUÍ CADA 15 SEGUNDOS SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-mapa", AppData.listMapaDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-cholu", AppData.cholutecaListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-cholu", AppData.cholutecaListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-comayagua", AppData.comayaguaListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-comayagua", AppData.comayaguaListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-copan", AppData.copanListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-copan", AppData.copanListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-cortes", AppData.cortesListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-cortes", AppData.cortesListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-paraiso", AppData.paraisoListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-paraiso", AppData.paraisoListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-franciscomo", AppData.franciscoMListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-franciscomo", AppData.franciscoMListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-intibuca", AppData.intibucaListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-intibuca", AppData.intibucaListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-lapaz", AppData.laPazListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-lapaz", AppData.laPazListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-lempira", AppData.lempiraListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-lempira", AppData.lempiraListDataSheet );
            }
        }, 0, 15000 );



        AppData.loadData_bdCiudades( "zqxe9aqv-clima-ocotepeque", AppData.ocotepequeListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-ocotepeque", AppData.ocotepequeListDataSheet );
            }
        }, 0, 15000 );




        AppData.loadData_bdCiudades( "zqxe9aqv-clima-olancho", AppData.olanchoListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-olancho", AppData.olanchoListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-santabar", AppData.santaListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-santabar", AppData.santaListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-valle", AppData.valleListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-valle", AppData.valleListDataSheet );
            }
        }, 0, 15000 );

        AppData.loadData_bdCiudades( "zqxe9aqv-clima-yoro", AppData.yoroListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-yoro", AppData.yoroListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-graciasadios", AppData.graciasListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-graciasadios", AppData.graciasListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-colon", AppData.colonListDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-colon", AppData.colonListDataSheet );
            }
        }, 0, 15000 );


        AppData.loadData_bdCiudades( "zqxe9aqv-clima-atlantida", AppData.atlantidalistDataSheet );
        //AQUÍ CADA 15 segundos SE ACTUALIZAN LOS DATOS DE LAS TABLAS..
        new Timer().scheduleAtFixedRate( new TimerTask()
        {
            @Override
            public void run()
            {
                AppData.loadData_bdCiudades( "zqxe9aqv-clima-atlantida", AppData.atlantidalistDataSheet );
            }
        }, 0, 15000 );
    }

    @Override
    public void onTrimMemory( int level )
    {
        super.onTrimMemory( level );

        // Levels at or above TRIM_MEMORY_RUNNING_LOW include RUNNING_CRITICAL, UI_HIDDEN,
        // BACKGROUND, MODERATE and COMPLETE. This means the caches are also released whenever the
        // UI is simply hidden, not only under memory pressure.
        if( level >= TRIM_MEMORY_RUNNING_LOW )
        {
            // The refresh timers are not stopped here. Their next 15-second tick still calls
            // loadData_bdCiudades on these same sheets after the release.
            AppData.listCiudadesDataSheet.releaseCachedData();
            AppData.listMapaDataSheet.releaseCachedData();
            AppData.cholutecaListDataSheet.releaseCachedData();
            AppData.comayaguaListDataSheet.releaseCachedData();
            AppData.copanListDataSheet.releaseCachedData();
            AppData.cortesListDataSheet.releaseCachedData();
            AppData.paraisoListDataSheet.releaseCachedData();
            AppData.franciscoMListDataSheet.releaseCachedData();
            AppData.intibucaListDataSheet.releaseCachedData();
            AppData.laPazListDataSheet.releaseCachedData();
            AppData.lempiraListDataSheet.releaseCachedData();
            AppData.ocotepequeListDataSheet.releaseCachedData();
            AppData.olanchoListDataSheet.releaseCachedData();
            AppData.santaListDataSheet.releaseCachedData();
            AppData.valleListDataSheet.releaseCachedData();
            // This sheet is released together with the others even though onCreate never starts a
            // periodic load for it.
            AppData.localizationSheetDataSheet.releaseCachedData();
            AppData.yoroListDataSheet.releaseCachedData();
            AppData.graciasListDataSheet.releaseCachedData();
            AppData.colonListDataSheet.releaseCachedData();
            AppData.atlantidalistDataSheet.releaseCachedData();
        }
    }
}
