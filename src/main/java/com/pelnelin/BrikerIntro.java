package com.pelnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher dashboard. It loads the shared bitmaps and the music player into static fields that the
 * other activities read.
 */
public class BrikerIntro extends Activity 
{	
	// control options
	static final int DPAD = 0;
	/**
	 * These values are used as spinner positions: BrikerOptions stores the selected position
	 * directly in control, so their order must match the control spinner entries.
	 */
	static final int FROM_SCREEN = 1; 
	static final int ACCELEROMETER = 2;
	
	// buttons
	ImageView start;
	ImageView ranking;
	ImageView options;
	ImageView exit;
	
	// control
	public static int control = BrikerIntro.FROM_SCREEN;
		
	// alert shown when the sd card can't be used
	private static AlertDialog alert;
	
	// the max level
	public static int level = 1;
	
	// the background and the loading screen
	public static Bitmap background;
	public static Bitmap scene_bmp;
	/**
	 * Sized from BLOCK_SPRITES even though it is declared below; this works because a static final
	 * int constant is inlined, so the array has 56 slots.
	 */
	public static Bitmap[] block_bmp = new Bitmap[BrikerIntro.BLOCK_SPRITES];
	static final int BLOCK_SPRITES = 56;
	static String scene_path;
	static String block_path;
	
	// music player
	public static MediaPlayer m_player;
	public static boolean music = false;
	
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        maximize();
        
        setContentView(R.layout.dashboard);
                       
        // create an alert
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The alert is built before loadMedia, because copy shows it from the loader thread when a
		// copy fails.
		builder.setMessage("SD Card is full or is not connected to the device!\nPlease come back after solving this problem!")
		       .setCancelable(false)
		       .setPositiveButton("Cancel", new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		                BrikerIntro.this.finish();
		           }
		       });
		       
		alert = builder.create();
		
		// OnClickListener
		initMenu();
		
		// load the media if the sd card is mounted
		if (Environment.getExternalStorageState().equals
		        (Environment.MEDIA_MOUNTED)) loadMedia();
		// else show an alert
		else alert.show();
    }
    
    
    /**
     * Used to intialise and register listener in the menu components
     */
    private void initMenu()
    {
    	start = (ImageView)findViewById(R.id.start);
    	start.setOnTouchListener(new ImageView.OnTouchListener() 
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event) 
    		{
    			Intent myIntent = new Intent();
                myIntent.setClass(v.getContext(), LevelActivity.class);
                // The activity starts only on ACTION_DOWN, so one touch opens one activity; later
                // move and up events are consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) BrikerIntro.this.startActivity(myIntent);
    			
    			return true;
    		}
		});
    	
    	options = (ImageView)findViewById(R.id.options);
    	options.setOnTouchListener(new ImageView.OnTouchListener() 
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event) 
    		{
    			Intent myIntent = new Intent();
                myIntent.setClass(v.getContext(), BrikerOptions.class);
                if (event.getAction() == MotionEvent.ACTION_DOWN) BrikerIntro.this.startActivity(myIntent);
    			
    			return true;
    		}
		});
    	
    	ranking = (ImageView)findViewById(R.id.ranking);
    	ranking.setOnTouchListener(new ImageView.OnTouchListener() 
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event) 
    		{
    			Intent myIntent = new Intent();
                myIntent.setClass(v.getContext(), Highscore.class);
                if (event.getAction() == MotionEvent.ACTION_DOWN) BrikerIntro.this.startActivity(myIntent);
    			
    			return true;
    		}
		});
    	
    	exit = (ImageView)findViewById(R.id.exit);
    	exit.setOnTouchListener(new ImageView.OnTouchListener() 
    	{
    		@Override
    		public boolean onTouch(View v, MotionEvent event) 
    		{
    			// Exit finishes on any touch action, not only on ACTION_DOWN.
    			BrikerIntro.this.finish();
    			
    			return true;
    		}
		});
    }
	

	// loading progress dialog
	private void loadMedia()
	{   	        
        // initialise progress dialog
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.wait));
    	dialog.show();
        
        // Loading runs on a worker thread while the indeterminate dialog is shown; the static
        // bitmaps and m_player stay null until it finishes.
        new Thread() 
        {
            public void run() 
            {
            	// load images
        		loadImages();
        		
        		// load music
        		loadMusic();
        		
        		dialog.dismiss();	        
            }
          }.start();	        
	}
	
    
	// load music
    private void loadMusic()
	{
    	// load music
    	m_player = MediaPlayer.create(this, R.raw.beat1);
    	// Looping, so the track repeats until it is paused or released.
    	m_player.setLooping(true); 
	}
    	
    
    /**
     * Copy from asset to a file given by path
     * @param ctx - context to create file 
     * @param mgr - asset manager
     * @param asset - asset name
     * @param to_file - path to file
     */
    public static void copy(Context ctx, AssetManager mgr, String asset, String to_file)
    {
    	OutputStream out = null;
    	InputStream is = null;
    	
    	try 
    	{
    		// create the file
			File file = new File(to_file);
			
			// An existing file is never rewritten, so a copy from an earlier run is reused as it
			// is.
			if (!file.exists())
			{
				file.createNewFile();
	    		
	    		// from assets to file
	    		out = ctx.getContentResolver().openOutputStream(Uri.fromFile(file));
	        	is = mgr.open(asset);   		
				
		        // The whole asset goes into one buffer whose size comes from available(), and a
		        // single read call fills it.
		        int size = is.available();

		        byte[] buffer = new byte[size];

		        is.read(buffer);

		        is.close();
		        out.write(buffer);
		        out.flush();
		        out.close();  
		        
		        System.gc();
			}
		}
    	catch (Exception e) 
		{
			try 
			{
				// remove the unfinished file, so the next start copies it again
				new File(to_file).delete();
				if (out != null) out.close();
				if (is != null) is.close();
			} catch (Exception e2) {}
			
			// the alert is shown by the UI thread
			((Activity)ctx).runOnUiThread(new Runnable()
			{
				public void run()
				{
					try 
					{
						if (alert != null) alert.show(); 
					} catch (Exception e2) {}
				}
			});
		}
    }
    

	/**
	 * Used to load images
	 * 
	 */
	public void loadImages()
	{	
		Display disp = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		
		// get assets
		AssetManager mgr = getAssets();
		
		// folder on the sd card for the images
		File newdir = new File( "/sdcard/Briker" );
		
		// if not exists, create it
		if( !newdir.exists() )
		{
			newdir.mkdir();
		}

		final String scene_name = "scene.png";
		
		scene_path = "/sdcard/Briker/"+scene_name;
		
		// The bitmaps live in statics, so they are loaded once per process; the null checks skip
		// the reload when the activity is created again.
		if (scene_bmp == null)
		{
			copy(this, mgr, scene_name, scene_path);
			
			// create image from the path
			scene_bmp = new BitmapDrawable(scene_path).getBitmap();
		}
		
		/* all block images drawables */
		for (int block = 0; block < BLOCK_SPRITES; block++)
		{			
			// Asset names run from block0.png to block55.png.
			String block_name = "block" + block + ".png";
			
			// When the loop ends, block_path holds the path of the last block.
			block_path = "/sdcard/Briker/"+block_name;
			
			if (block_bmp[block] == null)
			{
				/* from assets to file system ! */
				copy(this, mgr, block_name, block_path);

				// create image from the path
				block_bmp[block] = new BitmapDrawable(block_path).getBitmap();
			}
		}
         
        if (background == null)
        {
        	// create the background
        	background = BitmapFactory.decodeResource(this.getResources(), R.drawable.briker_logo);
        	
        	// rescale it to the device resolution
			background = Bitmap.createScaledBitmap(background, disp.getWidth(), disp.getHeight(), true);
        }
	}

	
    /**
     * Set full screen
     */
    private void maximize() 
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    	                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    
    /**
     * Destroy all
     */
    public void onDestroy()
    {
    	super.onDestroy();
    	clearTracks();
    	
    	// release the music player
    	if (m_player != null) m_player.release();
    	// Set to null so that later uses throw, and the empty catches in Briker absorb them.
    	m_player = null;
    	finish();
    }
    
    
    /**
     * Clear all listeners
     */
    private void clearTracks()
    {    	
    	start.setOnTouchListener(null);
    	exit.setOnTouchListener(null);
    	options.setOnTouchListener(null);
    	ranking.setOnTouchListener(null);
    }
}
