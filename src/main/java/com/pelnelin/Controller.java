package com.pelnelin;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Define all attributes for a controller
 *
 */
public class Controller 
{
	/**
	 * Pad radius as a fraction of screen width: width 480 gives r = 71, r1 = 28, and a center x of
	 * 480 - 71 - 28 - 10 = 371.
	 */
	private static final float RATIO = 0.14880952f;
	
	private int pad = 10;

	// the x,y for a controller
	private int x, y;
	
	// the radius for a controller
	private int r, r1;
	
	// hepler for circle area
	private static int EPS;

	// the circles for a controller
	private RectF rLeft, rRight, rUp, rDown;
	
	// the paints for a controller
	private Paint lPaint;
	private Paint mPaint;
	private Paint cPaint;
	
	/**
	 * Contruct a view for a controller
	 */
	public Controller()
	{
		// intial settings
		lPaint = new Paint();
		lPaint.setARGB(30, 234, 161, 33);
		
		mPaint = new Paint();
		mPaint.setARGB(70, 234, 161, 33);
		
		cPaint = new Paint();
		cPaint.setARGB(60, 42, 42, 42);
				
		// BrikerView.width and height must be set before construction; at -1 every size and
		// position would be negative.
		r = (int)(BrikerView.width * RATIO);
		r1 = (int)(r / 2.5f);
		
		x = BrikerView.width - r - r1 - pad;
		y = BrikerView.height - r - r1 - pad;
		
		// Bounds of the four r1 circles, whose centers sit r away from (x, y).
		rLeft = new RectF(x - r - r1, y - r1, x - r + r1, y + r1);
		rRight = new RectF(x + r - r1, y - r1, x + r + r1, y + r1);
		rUp = new RectF(x - r1, y - r - r1, x + r1, y - r + r1);
		rDown = new RectF(x - r1, y + r - r1, x + r1, y + r + r1);
		
		// Enlarges each hit area. EPS is static, so the last controller built sets it for all.
		// Example: r = 71 gives EPS 1008; with r1 = 28 the hit radius becomes about 42 px instead
		// of 28.
		EPS = r * r / 5;		
	}		
	
	/**
	 * Draw method to draw the controller on the canvas
	 * @param c - the canvas to be drawn
	 */
	public void draw(Canvas c)
	{		
		// draw the main controller
		c.drawCircle(x, y, r + r1, lPaint);
		
		c.drawCircle(x - r, y, r1, cPaint);
		c.drawCircle(x + r, y, r1, cPaint);
		c.drawCircle(x, y - r, r1, cPaint);
		c.drawCircle(x, y + r, r1, cPaint);
		
		// Each arc spans 100° centred on its outward direction: left 180°, right 0°, up 270°, down
		// 90°, with y growing downward.
		c.drawArc(rLeft, 130, 100, false, mPaint);
		c.drawArc(rRight, 310, 100, false, mPaint);
		c.drawArc(rUp, 220, 100, false, mPaint);
		c.drawArc(rDown, 40, 100, false, mPaint);		
	}

	
	/**
     * Used to see what controller was touched
     * @param touchX : the x position
     * @param touchY : the y position
     * @return the touched move or -1 if it is outside the controller
     */
    public int getTouchedMove(int touchX, int touchY)
    {
    	// If the enlarged areas overlap, the check order decides: left, then right, down, up.
    	if (isInLeftCircle(touchX, touchY))
    		return BrikerThread.LEFT;
    	else if (isInRightCircle(touchX, touchY))
    		return BrikerThread.RIGHT;
	    else if (isInDownCircle(touchX, touchY))
	    	return BrikerThread.DOWN;
	    else if (isInUpCircle(touchX, touchY))
	    	return BrikerThread.UP;
	    else return -1;
    }


    /**
     * See if in up controller region
     * @param touchX - x coordinate
     * @param touchY - y coordinate
     * @return true if in up controller region
     */
	private boolean isInUpCircle(int touchX, int touchY)
	{
		return isInCircle(x, y - r, r1, touchX, touchY);
	}

	
	
	/**
     * See if in down controller region
     * @param touchX - x coordinate
     * @param touchY - y coordinate
     * @return true if in down controller region
     */
	private boolean isInDownCircle(int touchX, int touchY)
	{
		return isInCircle(x, y + r, r1, touchX, touchY);		
	}


	/**
     * See if in right controller region
     * @param touchX - x coordinate
     * @param touchY - y coordinate
     * @return true if in right controller region
     */
	private boolean isInRightCircle(int touchX, int touchY)
	{
		return isInCircle(x + r, y, r1, touchX, touchY);		
	}


	/**
     * See if in left controller region
     * @param touchX - x coordinate
     * @param touchY - y coordinate
     * @return true if in left controller region
     */
	private boolean isInLeftCircle(int touchX, int touchY)
	{
		return isInCircle(x - r, y, r1, touchX, touchY);		
	}

	/**
     * See if a point is inside a circle
     * @param cx - x coordinate of the center
     * @param cy - y coordinate of the center
     * @param cr - radius of the center
     * @param px - x coordinate to check
     * @param py - y coordinate to check
     * @return true if (px,py) is in the circle
     */
	private boolean isInCircle(int cx, int cy, int cr, int px, int py)
	{	
		// Compares squared distances, so no square root is needed.
		return (cx - px) * (cx - px) + (cy - py) * (cy - py) <= cr * cr + EPS;
	}
}
