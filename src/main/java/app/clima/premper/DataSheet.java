/*
 * Keeps rows in memory and, once a persistence name is set, mirrors them to a private file by Java
 * serialization. loadRowsWithPersistenceName reads that file, or falls back to the subclass's
 * writeDefaultRowData. After that, saveRowWithValues, updateRow and deleteRow each rewrite the
 * whole file and then call notifyRowsModified. loadImage reads an image address from a cell. It
 * hands back an image already kept in mImages, or fetches one through AppData. A fetched image
 * reaches the listener only if that listener's token still matches and it was not invalidated.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A table of rows, each row a map from column name to a cell holding "type" ("text", "image" or
 * "id") and "value". Subclasses give the name and the default rows; listeners hear of every change
 * on the main thread.
 */
public abstract class DataSheet
{
    public interface OnChangeListener
    {
        void dataSheetUpdated( DataSheet dataSheet );
    }

    protected Context mContext;
    /**
     * getRows returns this same list, not a copy. A reference taken before setRows or a successful
     * load still points at the old list.
     */
    protected ArrayList<HashMap<String, HashMap<String, Object>>> mRows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

    private String mSheetId;
    /**
     * Null until loadRowsWithPersistenceName runs. While it is null, rowsEdited skips writing and
     * only notifies.
     */
    private String mPersistenceName;
    /**
     * Only stored and returned here. It is volatile so a value set on one thread is seen by
     * readers on another.
     */
    private volatile UUID mLatestLoadId;
    /**
     * The list is copy-on-write, so a listener can add or remove itself during the loop in
     * notifyRowsModified without a ConcurrentModificationException. The loop walks the snapshot
     * taken when it began.
     */
    private CopyOnWriteArrayList<OnChangeListener> mListeners = new CopyOnWriteArrayList<OnChangeListener>();

    // loaded images by address, and the image listeners that no longer want their result
    private Map<String, Drawable> mImages = Collections.synchronizedMap( new HashMap<String, Drawable>() );
    /**
     * Identity-based, so two distinct listener objects that compare equal are still told apart.
     */
    private Set<AppData.OnLoadingDrawableFinishedListener> mInvalidatedListeners =
            Collections.synchronizedSet( Collections.newSetFromMap( new IdentityHashMap<AppData.OnLoadingDrawableFinishedListener, Boolean>() ) );
    // the latest pending load of each image listener
    private Map<AppData.OnLoadingDrawableFinishedListener, Object> mLoadTokens =
            Collections.synchronizedMap( new IdentityHashMap<AppData.OnLoadingDrawableFinishedListener, Object>() );

    public DataSheet( Context context, String sheetId )
    {
        mContext = context;
        mSheetId = sheetId;
    }

    public abstract String getName();

    /**
     * Called by the load path when the file is missing or cannot be read. mRows is left as this
     * method sets it.
     */
    protected abstract void writeDefaultRowData();

    public String getSheetId()
    {
        return mSheetId;
    }

    public ArrayList<HashMap<String, HashMap<String, Object>>> getRows()
    {
        return mRows;
    }

    public void setRows( ArrayList<HashMap<String, HashMap<String, Object>>> rows )
    {
        mRows = rows;
    }

    public UUID getLatestLoadId()
    {
        return mLatestLoadId;
    }

    public void setLatestLoadId( UUID loadId )
    {
        mLatestLoadId = loadId;
    }

    public void addListener( OnChangeListener listener )
    {
        mListeners.add( listener );
    }

    public void removeListener( OnChangeListener listener )
    {
        mListeners.remove( listener );
    }

    /**
     * Public, so code that changes rows through getRows or setRows can announce it. On the main
     * thread, listeners run before this returns; on any other thread, they run later from the main
     * looper's queue.
     */
    public void notifyRowsModified()
    {
        runOnMainThread( new Runnable()
        {
            @Override
            public void run()
            {
                for( OnChangeListener listener : mListeners )
                {
                    listener.dataSheetUpdated( DataSheet.this );
                }
            }
        } );
    }

    /**
     * Appends at the end. For example, values {"city" → "A"} become the row {"city" → {"type" →
     * "text", "value" → "A"}}.
     */
    public void saveRowWithValues( HashMap<String, Object> values )
    {
        HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
        putValues( row, values );
        mRows.add( row );
        rowsEdited();
    }

    /**
     * Merges: only the columns present in values get new cells, and the other columns keep theirs.
     * An out-of-range index throws before anything is written or notified.
     */
    public void updateRow( int rowIndex, HashMap<String, Object> values )
    {
        putValues( mRows.get( rowIndex ), values );
        rowsEdited();
    }

    /**
     * Later rows shift down by one, so any index a caller holds past rowIndex now names the next
     * row.
     */
    public void deleteRow( int rowIndex )
    {
        mRows.remove( rowIndex );
        rowsEdited();
    }

    /**
     * Takes the rows kept under this name in the app's private storage, or the default rows when
     * none are kept; the row methods keep the rows under this name from now on.
     */
    @SuppressWarnings( "unchecked" )
    public void loadRowsWithPersistenceName( String persistenceName )
    {
        // Set before reading, so later edits are written under this name even when the defaults
        // were used.
        mPersistenceName = persistenceName;
        File file = persistenceFile();
        if( file.exists() )
        {
            // Any failure while opening, reading or casting is printed and falls through to the
            // defaults.
            try( ObjectInputStream in = new ObjectInputStream( new FileInputStream( file ) ) )
            {
                mRows = (ArrayList<HashMap<String, HashMap<String, Object>>>)in.readObject();
                // Returning here keeps writeDefaultRowData from running after the saved rows were
                // read.
                return;
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        writeDefaultRowData();
    }

    /**
     * Loads the image whose address is in the row's column and hands it to the listener on the
     * main thread. An image loaded before is handed over at once, with async false.
     */
    public void loadImage( String column, int rowIndex, final AppData.OnLoadingDrawableFinishedListener listener )
    {
        // Cleared first, so a listener invalidated earlier gets this new request delivered.
        mInvalidatedListeners.remove( listener );
        // The cell's value is taken as the image address and also serves as the key into mImages.
        final String url = (String)mRows.get( rowIndex ).get( column ).get( "value" );
        Drawable kept = mImages.get( url );
        if( kept != null )
        {
            // Dropping the token makes any older load still pending for this listener find no
            // match and stay silent, so it cannot replace the image just handed over.
            mLoadTokens.remove( listener );
            listener.onLoadingDrawableFinished( kept, false );
            return;
        }
        // Each request gets a new token, and a later request from the same listener replaces it.
        // Example: a row view asks for image A, then for image B. When A's load lands, its token
        // no longer matches, so A is dropped.
        final Object token = new Object();
        mLoadTokens.put( listener, token );
        AppData.loadDrawableFromUrl( mContext, url, new AppData.OnLoadingDrawableFinishedListener()
        {
            @Override
            public void onLoadingDrawableFinished( final Drawable drawable, final boolean async )
            {
                // A failed load is not kept, so the next request fetches again. The listener still
                // receives the null.
                if( drawable != null )
                {
                    mImages.put( url, drawable );
                }
                runOnMainThread( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Compared by reference against the token of the newest request from this
                        // listener.
                        if( mLoadTokens.get( listener ) != token )
                        {
                            return;
                        }
                        mLoadTokens.remove( listener );
                        // remove both tests and clears the mark, so one invalidation cancels only
                        // one delivery.
                        if( !mInvalidatedListeners.remove( listener ) )
                        {
                            listener.onLoadingDrawableFinished( drawable, async );
                        }
                    }
                } );
            }
        } );
    }

    /**
     * Takes effect on a load already in flight. That image is still kept for later requests, and
     * the next loadImage from this listener clears the mark.
     */
    public void invalidateLoadImageListener( AppData.OnLoadingDrawableFinishedListener listener )
    {
        mInvalidatedListeners.add( listener );
    }

    /** Drops the kept images; the rows stay. */
    public void releaseCachedData()
    {
        // Pending loads are not cancelled and still put their images back when they finish.
        mImages.clear();
    }

    /**
     * The type depends on the value's class: a String becomes "text", and any other object, null
     * included, becomes "image". An existing cell in the same column is replaced whole.
     */
    private static void putValues( HashMap<String, HashMap<String, Object>> row, HashMap<String, Object> values )
    {
        for( Map.Entry<String, Object> entry : values.entrySet() )
        {
            HashMap<String, Object> cell = new HashMap<String, Object>();
            cell.put( "type", entry.getValue() instanceof String ? "text" : "image" );
            cell.put( "value", entry.getValue() );
            row.put( entry.getKey(), cell );
        }
    }

    /**
     * Any exception while writing, such as NotSerializableException for a cell value that cannot
     * be serialized, is printed. The listeners are notified either way.
     */
    private void rowsEdited()
    {
        if( mPersistenceName != null )
        {
            try( ObjectOutputStream out = new ObjectOutputStream( new FileOutputStream( persistenceFile() ) ) )
            {
                out.writeObject( mRows );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
        }
        notifyRowsModified();
    }

    private File persistenceFile()
    {
        // One file per persistence name in the app's private files directory. For example, the
        // name "x" gives the file datasheet_x.
        return new File( mContext.getFilesDir(), "datasheet_" + mPersistenceName );
    }

    private static void runOnMainThread( Runnable runnable )
    {
        // Runs inline when already on the main thread; otherwise posts to the main looper, where
        // runnables run in posting order.
        if( Looper.myLooper() == Looper.getMainLooper() )
        {
            runnable.run();
        }
        else
        {
            new Handler( Looper.getMainLooper() ).post( runnable );
        }
    }
}
