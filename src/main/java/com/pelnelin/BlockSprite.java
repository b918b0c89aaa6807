package com.pelnelin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;

public class BlockSprite extends Sprite
{
	/**
	 * Constructor
	 * @param context - receive the contex
	 * @param start_point - start drawing from that point
	 */
	public BlockSprite(Context context, Point start_point)
	{
		super(start_point);
		
		// set up image and frame borders
		mBmp = BrikerIntro.block_bmp;
		frame_height = 188;
		frame_width = 250;
	}

	/**
	 * y axis offset
	 * @param off - offset
	 */
	public void setOffset(int off)
	{
		yOffset = off;
	}

	/**
	 * Draw the sprite given by frame
	 * @param canvas - drawing canvas
	 * @param canvas_offset - offseted drawing coordinates
	 * @param frame - frame id
	 */
	public void draw(Canvas canvas, Point canvas_offset, int frame) 
	{
		// A negative frame draws nothing and does not advance the animation. Each grid step in
		// offset y moves the block 36 px right and 3 px up; each step in x moves it 9 px right and
		// 15 px down; the shared pan (sx, sy) is added on top. Example: offset (1,2) gives left =
		// start.x + 81 + sx, top = start.y + yOffset + 9 + sy.
		if (frame >= 0)
		{
			// set up drawing x,y
			canvas_subset.left = canvas_start.x + canvas_offset.y * 36 + canvas_offset.x * 9 + BrikerThread.getSX();
			canvas_subset.top = canvas_start.y + yOffset + canvas_offset.y * -3 + canvas_offset.x * 15 + BrikerThread.getSY();
			canvas_subset.right = canvas_subset.left + frame_width;
			canvas_subset.bottom = canvas_subset.top + frame_height;
	
			canvas.drawBitmap(mBmp[frame], null, canvas_subset, null);
			
			animate();
		}
	}
}
