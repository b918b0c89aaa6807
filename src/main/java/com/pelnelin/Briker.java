package com.pelnelin;

import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

public class Briker extends Activity 
{
	// view
	private BrikerView view;

	// sensor manager
	private SensorManager mSensorManager = null;

	// sensor listener for moviment
	private long skipped_events = 0;
	private final SensorListener mListener = new SensorListener() 
	{
		public void onAccuracyChanged(int s, int a) { }

		public void onSensorChanged(int sensor, float[] values) 
		{
			// Only one accelerometer event in nine reaches the view: the counter climbs to 8 over
			// eight skipped events, and the ninth is forwarded and resets it to 0.
			if (skipped_events > 7)
			{
				view.onAccelerometer(values);
				skipped_events = 0;
			} 
			else skipped_events++;
		}
	};

	
	/**
	 * Called when the activity is first created.
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because requestWindowFeature has to be called
        // before any content is added.
        maximize();
        
        // get the display and initialise sizes
        Display disp = getWindowManager().getDefaultDisplay();
        // The display size is stored before the view is built because the controller reads these
        // statics when it lays itself out.
        BrikerView.width = disp.getWidth();
        BrikerView.height = disp.getHeight();
        
        // create view        
        view = new BrikerView(this, BrikerIntro.level, Briker.this);
    	setContentView(view);

        // set accelerometer
    	if (BrikerIntro.control == BrikerIntro.ACCELEROMETER)
    	{
    		// The sensor manager is only fetched in accelerometer mode; otherwise it stays null
    		// and registerSensor does nothing.
    		if (mSensorManager == null) 
    			mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
    	}
    	
    	// play music
    	try 
    	{
    	// Any exception here is ignored, including one from a player that is still null because
    	// loading has not finished.
    	BrikerIntro.m_player.prepare();
    	} catch (Exception e) {}
    }

    
    /**
     * Create a menu
     * @param menu - menu context
     * @return true
     */
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.game_menu, menu);        
        return true;
    }
    
    
    /**
     * What will be do when press an options item
     * @param item - menu item id
     * @return boolean if the action is done
     */
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        super.onOptionsItemSelected(item);
        boolean iSReturn = false;
       
        if(item.getItemId() == R.id.back) 
        {
        	finish();
        	iSReturn = true;
        } 
        else if(item.getItemId() == R.id.sound) 
        {
    		changeMusicState();
        	iSReturn = true;
        } 
        else if(item.getItemId() == R.id.highscore) 
        {
        	Intent myIntent = new Intent();
            myIntent.setClass(this, Highscore.class);
            // Started for a result so that onActivityResult can read the reset flag.
            startActivityForResult(myIntent, 0);
        	iSReturn = true;
        }
       
        // Returns true only for the three items handled above.
        return iSReturn;
    }
	

	// change music state
	private void changeMusicState()
	{
		try 
		{
			/* music modify */
			if (BrikerIntro.music)
			{
				// The shared flag and the player are switched together; errors, such as a player
				// that is not loaded yet, are ignored.
				BrikerIntro.music = false;
				
				if (BrikerIntro.m_player.isPlaying()) 
	    		{
					BrikerIntro.m_player.pause();
	    		}
			}
			else
			{
				BrikerIntro.music = true;
				
				if (!BrikerIntro.m_player.isPlaying())
				{
					BrikerIntro.m_player.start();
				}
			}
		} 
		catch (Exception e){}
	}
	
    
    /**
     * register a sensor listener
     */
    private void registerSensor() 
    {
        if (mSensorManager != null) 
        {
            mSensorManager.registerListener(mListener, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
        }
    }


    /**
     * unregister a sensor listener
     */
    private void unregisterSensor() 
    {
        if (mSensorManager != null) 
        {
            mSensorManager.unregisterListener(mListener);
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
     * Restart from the first level when a reset is requested
     */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {        
        try {
			// Restarts only when the extras carry "reset" equal to "true"; missing extras or a
			// missing key throw, and that exception is ignored.
			if (data != null && data.getExtras().getString("reset").compareTo("true") == 0)
			{   			
				// reset state manager
				view.getThread().getSM().startLevel(1);
			}
		} catch (Exception e) {}
    }


    /**
     * pause the game and the music when the screen lose focus
     */
	@Override
	protected void onPause() 
    {
        super.onPause();
        
        view.getThread().pause();
        
        try 
        {
        	/* music modify */
        	if (BrikerIntro.music)
        	{
        		// The music flag is left as it is, so onResume restarts the player only if music
        		// was on.
        		BrikerIntro.m_player.pause();
        	}
        } 
        catch (Exception e) {}   
	}

   
    /**
     * Start the music and accelerometer when the screen is focused
     */
    @Override
    protected void onResume() 
    {
        super.onResume();
        
        if (BrikerIntro.music)
        {
	        // play music
			try 
			{
				BrikerIntro.m_player.start();
			} catch (Exception e) {}
        }
        registerSensor();
    }

    
    /**
     * unregister the sensor
     */
    @Override
    protected void onStop() 
    {
        super.onStop();
        
        unregisterSensor();
    }

}
