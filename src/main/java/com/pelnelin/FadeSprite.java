/*
 * Paints a tinted full-canvas overlay whose alpha moves by 10 on each draw: fadeIn clears it from
 * 250 down to 0, and fadeOut darkens it from 5 up to opaque.
 */
package com.pelnelin;

import android.graphics.Canvas;
import android.graphics.Point;

public class FadeSprite extends Sprite {
	
	int fade= 0;
	
	public FadeSprite() {
		super( new Point(0,0));
	}
	
	public void draw(Canvas canvas) {
		if (fade > 0 && fade< 255 ) {
			canvas.drawARGB(fade,123,176,212);
			
			fade -= 10; 
			if (fade <= 0) 
				fade = 0;
		} else if (fade <0 && fade > -255) {
			canvas.drawARGB(-fade,123,176,212);
			fade -= 10; 
			// The step from -245 to -255 parks fade at 255, and the last branch then repaints it
			// opaque on every call.
			if (fade <= -255)
				fade = 255;
		} else if (fade == 255 || fade == -255) {
			canvas.drawARGB(255, 123, 176, 212);
		}
		
	}
	
	public void fadeIn() {
		fade = 250;
	}
	
	public void fadeOut() {
		fade = -5;
	}
}
