/*
 * Base for bitmap sprites: holds the source and destination rectangles, the frame size, and a
 * vertical offset that animate brings back to zero.
 */
package com.pelnelin;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class Sprite {
  protected Rect bitmap_subset = new Rect();
  protected Rect canvas_subset = new Rect();
  protected Bitmap[] mBmp;
  protected Point canvas_start;
  protected int yOffset;
  protected int frame_width;
  protected int frame_height;
  protected static final int STEP = 6;

  public Sprite(Point canvas_start) {
    this.canvas_start = canvas_start;
  }

  public void animate() {

    // Moves 6 per call and snaps to zero within that distance, e.g. 20, 14, 8, 2, 0.
    if(yOffset > STEP)
      yOffset -= STEP;
    else if(yOffset < -STEP)
      yOffset += STEP;

    else {

      yOffset=0;
    }
  }
}
