/*
 * Keeps an in-memory list of rows, starting empty, and mirrors each saved row to remote HTTP
 * endpoints. saveRowWithValues stores the row locally, then builds a JSON body from its string and
 * number values; any Bitmap values are first uploaded on background threads, and the row waits
 * until each upload has reported back on the main thread. Rows ready to send sit in a queue shared
 * by the timer thread, the sender threads and callers, guarded by locking on the queue. Each
 * processPendingCloudUpload call sends the queue head once, and failed rows are put back for a
 * later call.
 */
package app.clima.premper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ListMapaDataSheet extends DataSheet {
	
	/**
	 * Rows ready to send, oldest first; every access locks on the list itself because the timer
	 * and sender threads change it.
	 */
	private ArrayList<JSONObject> mPendingCloudUploads;
	private Timer mCloudUploadTimer;
	/**
	 * Holds the latest row waiting on image uploads. Each upload id finds its own row in
	 * mRowsByPendingImageId.
	 */
	private JSONObject mRowWithImageUploadsInProgress;
	private final HashMap<String,JSONObject> mRowsByPendingImageId = new HashMap<String,JSONObject>();
	
	public ListMapaDataSheet(Context context) {
		super(context, "listMapa");
		
		writeDefaultRowData();
		
		mPendingCloudUploads = new ArrayList<JSONObject>();
		
		mCloudUploadTimer = new Timer();
		// Runs at once and then every 15 seconds, sending at most one queued row per tick, so rows
		// put back after failures are retried here.
		mCloudUploadTimer.scheduleAtFixedRate( new TimerTask()
		{
			@Override
			public void run() 
			{
				ListMapaDataSheet.this.processPendingCloudUpload();
			}
		} , 0, 15000	);
	}
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		mCloudUploadTimer.cancel();
	}

	@Override
	protected void writeDefaultRowData() {
		mRows = new ArrayList<HashMap<String,HashMap<String,Object>>>();
	}
	
	@Override
	public void saveRowWithValues(HashMap<String,Object> newValues)
	{
		super.saveRowWithValues(newValues);
		
		// The local save finishes before any network work starts.
		sendCloudUpdateForRowData(newValues);
	}

	private void sendCloudUpdateForRowData(final HashMap<String,Object> newValues)
	{
		// Maps an upload id to the column name of the image being uploaded.
		JSONObject pendingImageUploads = new JSONObject();
		
		JSONObject valuesScalar = new JSONObject();
		JSONObject rowUpdateData = new JSONObject();
		
		for( Map.Entry<String,Object> newValueEntry : newValues.entrySet() )
		{
			Object value = newValueEntry.getValue();
			
			if (value instanceof String || Number.class.isInstance(value))
			{
				// Numbers and numeric-looking strings get a leading apostrophe: the Integer 7
				// becomes "'7" and "-1.5" becomes "'-1.5", while "abc" is sent unchanged. Values
				// that are neither String, Number nor Bitmap are left out of the body.
				if (Number.class.isInstance(value) || ((String)value).matches("[0-9\\.\\-+]+"))
				{
					value = "'" + value.toString();
				}
				
				try 
				{
					valuesScalar.put( newValueEntry.getKey() , value  );
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if (Bitmap.class.isInstance(value))
			{
				try 
				{
					Bitmap image = (Bitmap)value;
					
					int uploadingImageId = startUploadForImage(image);
					// Every image of this row maps to the same rowUpdateData object, so each
					// callback updates that shared row and the last one to finish queues it.
					mRowsByPendingImageId.put( Integer.toString( uploadingImageId ) , rowUpdateData );
					pendingImageUploads.put( Integer.toString( uploadingImageId ) , newValueEntry.getKey() );					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		
		try 
		{
			rowUpdateData.put( "row" , valuesScalar );
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		
		// With no images the row is queued and a send is tried right away instead of waiting for
		// the timer.
		if ( pendingImageUploads.length() == 0 )
		{
			addPendingCloudUploadForRowData(rowUpdateData);
			processPendingCloudUpload();
		}
		else
		{
			try 
			{
				rowUpdateData.put( "pendingImageUploads" , pendingImageUploads );
			} catch (Exception e) {
				e.printStackTrace(); 
				return;
			}
			
			mRowWithImageUploadsInProgress = rowUpdateData;
		}
	}
	
	/**
	 * Returns a random id at once; the result arrives later through imageUploadComplete on the
	 * main thread, with a null URL after an error status or an exception.
	 */
	private int startUploadForImage(final Bitmap image) throws Exception
	{
		final int randomId = (new Random()).nextInt();
		
		new Thread( new Runnable()
		{
			@Override
			public void run() 
			{
				
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The whole image is compressed as JPEG at quality 65 and held in memory as the
				// request body.
				image.compress(Bitmap.CompressFormat.JPEG, 65, stream);
				HttpClient client = new DefaultHttpClient();
				
				try 
				{
					HttpPost post = new HttpPost( "https://neonto.cloud/api/content" );
			
					ByteArrayEntity byteArrayEntity = new ByteArrayEntity( stream.toByteArray() );
				    post.setEntity( byteArrayEntity );
					post.setHeader("Content-Type", "image/jpeg" );
					
					HttpResponse response = client.execute(post);

					InputStreamReader responseReader = new InputStreamReader( response.getEntity().getContent() );
					StringBuilder responseAsStringBuilder = new StringBuilder();
	
					char readBuffer[] = new char[1024];
					int nchars;
					
					while ( (nchars = responseReader.read(readBuffer)) > 0 )
						responseAsStringBuilder.append(readBuffer, 0, nchars);
	
					String responseContentAsString = responseAsStringBuilder.toString();
					
					JSONObject responseStatus = null;
					
					int responseCode = response.getStatusLine().getStatusCode();            
		            // Any status above 299 leaves responseStatus null, so cdnUrl is null too.
		            if (responseCode > 299) {
		                Log.d( "", "** data sheet '" + ListMapaDataSheet.this.getName() + "': startUploadForImage() status " + responseCode + ", error response was: " + responseContentAsString );
		            } else {
		                responseStatus = new JSONObject(responseContentAsString);
		            }						
					
					// A successful reply without a cdnUrl field also yields null.
					final String cdnUrl = (responseStatus != null) ? (String)responseStatus.opt("cdnUrl") : null;
	
					// Posting to the main looper runs every imageUploadComplete call on that one
					// thread, so the id map and row objects are changed from one place.
					Handler mainLoopHandler = new Handler( Looper.getMainLooper() );
					mainLoopHandler.post(new Runnable()
					{
						@Override
						public void run() 
						{
							try 
							{
								imageUploadComplete(randomId, cdnUrl);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					new Handler( Looper.getMainLooper() ).post(new Runnable()
					{
						@Override
						public void run() 
						{
							try 
							{
								imageUploadComplete(randomId, null);
							}
							catch (Exception e2)
							{
								e2.printStackTrace();
							}
						}
					});
				}
				finally
				{
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	
		
		return randomId;
	}
	
	private void imageUploadComplete(int imageId, String cdnUrl) throws Exception
	{
		Log.d("","image upload complete, id " + imageId + ": " + cdnUrl);
		
		// The id entry is removed, so each completed upload is handled once.
		JSONObject rowWithImageUploadsInProgress = mRowsByPendingImageId.remove( Integer.toString(imageId) );
		
		JSONObject scalarRowData = (JSONObject)rowWithImageUploadsInProgress.get( "row" );
		JSONObject images =  (JSONObject)rowWithImageUploadsInProgress.get( "pendingImageUploads" );
		
		String imageNameInRow = (String)images.get( Integer.toString(imageId) );
		images.remove( Integer.toString(imageId) );
		
		// A failed upload leaves its column out, and the row is still sent once the other images
		// finish; for example column photo with URL u adds the key img-photo with value u.
		if (cdnUrl != null)
			scalarRowData.put( "img-" + imageNameInRow , cdnUrl  );
		
		// Only when the last image of the row reports back is the row queued and a send tried.
		if (images.length() < 1)
		{
			rowWithImageUploadsInProgress.remove( "pendingImageUploads" );
			
			addPendingCloudUploadForRowData(rowWithImageUploadsInProgress);
			processPendingCloudUpload();
		}
		else
		{
			Log.d("", "... " + images.length() + " uploads still pending for row upload" );
		}
	}
	
	private void addPendingCloudUploadForRowData(JSONObject newData)
	{
		// Null rows are ignored.
		if ( newData == null )
			return;
		
		synchronized (mPendingCloudUploads)
		{
			mPendingCloudUploads.add(newData);
		}
	}
	
	private void processPendingCloudUpload()
	{
		// Takes and removes the head under the lock, so two concurrent calls do not take the same
		// entry.
		final JSONObject rowJson;
		synchronized (mPendingCloudUploads)
		{
		if ( mPendingCloudUploads.size() < 1 )
			return;
		
		rowJson = mPendingCloudUploads.get(0);
		mPendingCloudUploads.remove(0);
		}
		// Created on the calling thread but used and shut down on the sender thread.
		final HttpClient client = new DefaultHttpClient();
		
		new Thread( new Runnable()
		{
			@Override
			public void run() 
			{
				try 
				{
					HttpPost post = new HttpPost( "https://apibridge.neonto.com/api/gsheet/YOUR_SHEET_ID/rows" );
			
					StringEntity se = new StringEntity( rowJson.toString(), "UTF-8" );
				    post.setEntity( se );
					post.setHeader("Content-Type", "application/json");
					
					// A 200 response adds nothing back, so the row has left the queue for good.
					HttpResponse response = client.execute(post);
					
					int responseCode = response.getStatusLine().getStatusCode();            
		            // rejected (4xx): put the row at the end of the queue, other error: put it back at the front
		            if (responseCode >= 400 && responseCode < 500)
		            {
		                Log.d( "", "** data sheet '" + ListMapaDataSheet.this.getName() + "': processPendingCloudUpload() rejected, adding row to end of queue (" + responseCode + ", " + response.getStatusLine().getReasonPhrase() + ")" );
		                synchronized (mPendingCloudUploads)
		                {
		                	mPendingCloudUploads.add(rowJson);
		                }
		            }
		            else if (responseCode != 200) 
		            {
		                Log.d( "", "** data sheet '" + ListMapaDataSheet.this.getName() + "': processPendingCloudUpload() failed, adding row back to queue (" + responseCode + ", " + response.getStatusLine().getReasonPhrase() + ")" );
		                // Any other status than 200 puts the row back at the front, so the next
		                // attempt retries it before newer rows.
		                synchronized (mPendingCloudUploads)
		                {
		                	mPendingCloudUploads.add(0, rowJson);
		                }
		            }						
				} 
				catch (Exception e) 
				{
					// Network or encoding failures also put the row back at the front for the next
					// attempt.
					e.printStackTrace();
					synchronized (mPendingCloudUploads)
					{
						mPendingCloudUploads.add(0, rowJson);
					}
				}
				finally
				{
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	
	@Override
	public String getName()
	{
		// This name, used in log messages, differs from the one passed to the superclass
		// constructor.
		return "list mapa";
	}
}
