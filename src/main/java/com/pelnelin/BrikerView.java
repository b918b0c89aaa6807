package com.pelnelin;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * The main view
 *
 */
public class BrikerView extends SurfaceView implements View.OnTouchListener, SurfaceHolder.Callback 
{	
	// the gameThread
	private BrikerThread thread;
	
	// surface holder (for the animation)
	private final SurfaceHolder surfaceHolder;
	
	// current level;
	public static int level_nr;
	
	// context
	private Context context;
	
	// screen dimensions
	public static int height = -1;
	/**
	 * -1 until Briker.onCreate or surfaceChanged sets it; the controller reads these values.
	 */
	public static int width = -1;
	
	// parent view
	private Activity activ;
	
	/**
	 * Create a level view for the briker
	 * @param context
	 */
	public BrikerView(Context context, int level, Activity activ) 
	{
		super(context);

		// get a surface to handle animations
		requestFocus();
        setFocusableInTouchMode(true);
        setFocusable(true);
        
        // current level
        level_nr = level;
        
        // get the holder and add a callback
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        
        // set listeners
        setOnTouchListener(this);
        
        // set the context
        this.context = context;
        
        // set the parent caller of the view
        this.activ = activ;
	}


	/**
	 * called when accelerometer is detected and then update block of the sprite
	 * @param movement - the movement from the accelerometer
	 */
	public void onAccelerometer(float [] movement)
	{	
		// thread is null until surfaceCreated, so input must not arrive before then. Below 2.5 on
		// both axes nothing moves.
		int dir = BrikerThread.SCREEN;
		
		// up and down
		if (movement[1] > 2.5)
		{
			dir = BrikerThread.UP;
		}
		else if (movement[1] < -2.5)
		{
			dir = BrikerThread.DOWN;
		}
		
		// right and left
		if (movement[0] > 2.5)
		{
			dir = BrikerThread.RIGHT;
		}
		else if (movement[0] < -2.5)
		{
			dir = BrikerThread.LEFT;
		} 		
		
		// depending on the dir update the sprite
		switch (dir)
		{
			case BrikerThread.RIGHT:
				
				thread.goToRight();
				
				break;
				
			case BrikerThread.LEFT:
				
				thread.goToLeft();
				
				break;
				
			case BrikerThread.UP:
				
				thread.goUp();
				
				break;
		
			case BrikerThread.DOWN:
	        	
				thread.goDown();
	        	
				break;
	        	
			default:
				break;
		}
	}

	
	/**
	 * Standard override to get key-press events.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) 
	{		
		boolean back = true;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP:				
				
				thread.goUp();
				
				break;
	    	
			case KeyEvent.KEYCODE_DPAD_DOWN:
	    		
				thread.goDown();
	    		
				break;
	    	
			case KeyEvent.KEYCODE_DPAD_LEFT:
			
				thread.goToLeft();
			
				break;
	    	
			case KeyEvent.KEYCODE_DPAD_RIGHT:
	    	
				thread.goToRight();
	    	
				break;
	    		
			default:
				// Other keys, such as back, go to the default handling.
				back = super.onKeyDown(keyCode, msg);
				break;
		}
		
		return back;
	}
	
    
    /**
     * Used to touch a screen positions
     * @param event : the motion event of the touche
     */
	public boolean onTouch(View v, MotionEvent event)
	{
		return thread.touched(event);
	}
   
	
	public BrikerThread getThread()
	{
		return thread;
	}
	
	
	/**
	 * Get width and height when it's change
	 * @param holder - the animation surface
	 * @param format - the format
	 * @param w - new width
	 * @param h - new height
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, 
			int h) 
	{
		width = w;
		height = h;
	}

	
	/**
	 * Used to instance the thread
	 * @param holder - the animation surface
	 */
	public void surfaceCreated(SurfaceHolder holder) 
	{		
		// A new thread and a new StateManager are built each time the surface is created, so the
		// game state restarts from level_nr.
		thread = new BrikerThread(surfaceHolder, context, this, level_nr, activ);
		
		thread.setGameState(StateManager.GAME_ON);
		thread.setRunning(true);
		thread.start();
	}

	
	/**
	 * Used to stop the thread
	 * @param holder : the animation surface
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// we have to tell thread to shut down & wait for it to finish
		// or else it might touch the Surface after we return and explode
		boolean retry = true;
		
		thread.setRunning(false);
    	
		// Join is retried until it succeeds; the UI thread blocks for up to one frame plus the 70
		// ms pacing sleep.
		while (retry) 
		{
    		try 
    		{
    			thread.join();    			
    			System.gc();
    			retry = false;
    		} 
    		catch (Exception e) {}
    	}
	} 

}
