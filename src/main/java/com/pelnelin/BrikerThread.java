package com.pelnelin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The main thread that update the game
 *
 */
public class BrikerThread extends Thread
{
	// SCREEN	- for touch control
	// LEFT		- for left control
	// RIGHT	- for right control
	// UP		- for up control
	// DOWN		- for down control 
	static final int SCREEN = 0;
	/**
	 * SCREEN (0) means no move; the other values are the ones Controller.getTouchedMove returns.
	 */
	static final int DOWN = 1;
	static final int UP = 2;
	static final int LEFT = 3;
	static final int RIGHT = 4;
	
	// surface to draw
	private final SurfaceHolder surfaceHolder;
	
	// state of the game
	private volatile boolean isRunning = false;
	
	// state manager
	public StateManager state_manager;
	
	// skip ticks of refresh
	static final int SKIP_TICKS = 70;

	// time for the refresh
	private long time = 0;
	
	// helpers to drag the level
	static int xd, yd;
	
	// starting point of x and y
	private static int sx = 0;
	private static int sy = 0;
	
	/**
	 * Target pan position that closeSX eases sx and sy toward.
	 */
	private static int tx = 0;
	private static int ty = 0;
	
	static 
	{
		resetStartXY();
	}
	
	/**
	 * Construct a thread
	 * @param surfaceHolder - the surface to draw
	 * @param context - the main context
	 * @param view - the view
	 */
	public BrikerThread(SurfaceHolder surfaceHolder, Context context, BrikerView view, int level_nr, Activity activ)
	{
		this.surfaceHolder = surfaceHolder;
		
		state_manager = new StateManager(context, level_nr, activ);
	}

	
	public static void closeSX()
	{
		// Each call covers a fifth of the remaining distance, e.g. 0 toward 100 gives 20, then 36.
		// Integer truncation can stop it up to 4 px short.
		sx += (tx - sx) / 5.0;
		sy += (ty - sy) / 5.0;
	}
	
	public static int getSX()
	{
		return sx;
	}
	
	public static int getSY()
	{
		return sy;
	}
	
	
	public static void resetStartXY()
	{
		sx = 0;
		sy = 0;
	}
	
	
	public static void setStartXY(int x, int y)
	{
		sx = x;
		sy = y;
	}
	
	public static void setTargetXY(int x, int y)
	{
		tx = x;
		ty = y;
	}
	
	/**
	 * Get state manager
	 * @return the current state manager of the game
	 */
	public StateManager getSM()
	{
		// The lock is released on return, so callers use the manager without holding it; the input
		// methods below lock only against each other.
		synchronized (state_manager)
		{
			return state_manager;			
		}
	}
	
	
	/**
	 * Call when move down
	 */
	public void goDown()
	{
		synchronized (state_manager)
		{
			state_manager.goDown();
		}
	}
	
	
	/**
	 * Call when move to left
	 */
	public void goToLeft()
	{
		synchronized (state_manager)
		{
			state_manager.goToLeft();
		}		
	}
	
	
	/**
	 * Call when move to right
	 */
	public void goToRight()
	{
		synchronized (state_manager)
		{
			state_manager.goToRight();
		}		
	}
	
	
	/**
	 * Call when move to up
	 */
	public void goUp()
	{
		synchronized (state_manager)
		{
			state_manager.goUp();
		}		
	}
	
	
	/**
	 * Return the current running state
	 * @return true if it is running
	 */
	public boolean isRunning()
	{
		return isRunning;
	}

	
	public void pause()
	{
		synchronized (state_manager)
		{
			// Only a running game is paused; other states are left as they are.
			if (state_manager.getGameState()  == StateManager.GAME_ON)
				state_manager.setGameState(StateManager.GAME_PAUSE);
		}
	}
	
	
	/**
	 * Run thread
	 */
	@Override
	public void run()
	{
		while (isRunning)
		{
			Canvas c = null;
		
			try
			{
				c = surfaceHolder.lockCanvas(null);
				
				synchronized (surfaceHolder)
				{
					doDraw(c);
				}
			}
			finally
			{
				// Unlocks only when a canvas was actually locked.
				if (c != null)
					surfaceHolder.unlockCanvasAndPost(c);
			}
			
			update_physics();
			
			// delay game for skip ticks
			long current_time = System.currentTimeMillis();
			long diff = current_time - time;
			
			// save the last time
			time = current_time;
			
			// update problems
			if (diff > 0 && diff < SKIP_TICKS)
			{
				try 
				{
					sleep(SKIP_TICKS - diff);
					
					// the next frame counts from the end of the sleep
					time = System.currentTimeMillis();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Draw the game
	 * @param c - canvas
	 */
	private void doDraw(Canvas c)
	{
		state_manager.draw(c);
	}
	
	
	/**
	 * Update all physics
	 */
	private void update_physics()
	{
		state_manager.update_physics();
	}
	
	
	/**
	 * Set the current game state
	 * @param game
	 */
	public void setGameState(int game)
	{
		synchronized (state_manager)
		{
			state_manager.setGameState(game);			
		}
	}

	
	/**
	 * Set if thread is running
	 * @param isRunning - true if it's running
	 */
	public void setRunning(boolean isRunning)
	{
		this.isRunning = isRunning;
	}
	
	
	/**
     * Used to touch a screen position
     * @param event : the motion event of the touche
     */
	public boolean touched(MotionEvent event)
	{
	    int x = (int)event.getX();
	    int y = (int)event.getY();
	    int res;
	    
	    switch(event.getAction())
	    {
	    	case MotionEvent.ACTION_DOWN:
	    		// The down position is the anchor for the drag deltas in ACTION_MOVE.
	    		xd = x;
	    		yd = y;
	    		
	    		res = whatWasTouched(x, y);
	    		
	    		switch(res)
	    		{
	        		case UP:
	    				goUp();
	    				break;      		        		
	    	
	        		case DOWN:
	    	    		goDown();	    	    		
	    	    		break;
	    	    	
	        		case LEFT:
	    				goToLeft();
	    				break;
	    	    	
	        		case RIGHT:
	    	    		goToRight();
	    	    		break;
	    	    		
	    			default:
	    				break;
	    		}
	    		
	        	break;
	        	
	    	case MotionEvent.ACTION_MOVE:
	    		setStartXY(getSX() + x - xd, getSY() + y - yd);
	    		// The target is set to the new pan so that closeSX does not pull the view back
	    		// after a drag.
	    		setTargetXY(getSX(), getSY());
	    		
	        	xd = x;
	        	yd = y;
	    		break;
	    		
	        default:
	        	// Up and other actions are not consumed.
	        	return false;
	    }

	    return true;
	}

	
    /**
     * Used to see what controller was touched
     * @param x : the x position
     * @param y : the y position
     * @return the touched move or 0 if it is outside the controller
     */
	private int whatWasTouched(int x, int y)
    {
    	int ret;
    	
    	synchronized (state_manager)
		{
    		ret = state_manager.controller.getTouchedMove(x, y);
    		
    		// Controller reports a miss as -1, which becomes SCREEN and triggers no move.
    		return ret == -1 ? SCREEN : ret;
		}
    }
}
