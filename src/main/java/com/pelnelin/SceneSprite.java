/*
 * Draws one level tile from a shared sprite sheet, at an isometric position worked out from its
 * grid coordinates plus the scroll offset. It also moves the tile's vertical offset toward zero.
 * resetPos drops tiles below their place so they slide in one by one, and END tiles bob once
 * settled. Each draw advances the animation by one step; tiles with a negative type are neither
 * drawn nor animated.
 */
package com.pelnelin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Random;

public class SceneSprite extends Sprite{

  static final Random random = new Random();
  static final int MAX = 7;
  static final int SCREEN_SIZE = 50;
  static final int BMP_SIZE = 100;
  final int speed=3;
  private Random rnd = new Random();
  private final Point canvas_offset;
  Rect mBasic;
  Rect mEmpty;
  SceneType scene_type;

  private int bmp_width;
  int cSpeed = 0;
  int inc = 1;

  public SceneSprite(Context context, Point canvas_start, SceneType scene_type,
      Point canvas_offset, GameLevel level) {
    super(canvas_start);
    mBmp = new Bitmap[1];
    mBmp[0] = BrikerIntro.scene_bmp;
    bmp_width = mBmp[0].getWidth();
    this.canvas_offset = canvas_offset;
    frame_width = 70;
    frame_height = 40;
    this.scene_type = scene_type;
  }

  @Override
  public void animate() {

    if(yOffset > STEP)
      yOffset -= STEP;
    else if(yOffset < -STEP)
      yOffset += STEP;

    else {
      if(scene_type.type != GameLevel.END)
        yOffset=0;

      else{
        // tiles of type 5 bob slowly up and down
        if(yOffset == 4)
          inc=-1;
        else if(yOffset == 0)
          inc=1;
        // yOffset changes by 1 every third call, swinging between 0 and 4.
        cSpeed += inc;
        if(cSpeed <= -3 || cSpeed >= 3){
          yOffset += inc;
          cSpeed = 0;
        }
      }

    }
  }

  public void draw(Canvas canvas) {
    int frame = scene_type.type;
    if(frame >= 0){
      // Frames sit in 70-pixel slots that wrap at the sheet width. With a 280-pixel sheet, type 5
      // gives left = 350 % 280 = 70 and top = 350 / 280 * 40 = 40.
      bitmap_subset.left = frame*frame_width % bmp_width;
      bitmap_subset.top = frame*frame_width / bmp_width * frame_height;
      bitmap_subset.right = bitmap_subset.left + frame_width;
      bitmap_subset.bottom = bitmap_subset.top + frame_height;

      // Each y step moves 36 right and 3 up; each x step moves 9 right and 15 down. Grid (2, 1)
      // therefore lands 54 right and 27 down of canvas_start.
      canvas_subset.left = canvas_start.x + canvas_offset.y*36 +
          canvas_offset.x*9 + BrikerThread.getSX();
      canvas_subset.top = canvas_start.y + yOffset + canvas_offset.y*-3 +
          canvas_offset.x*15  + BrikerThread.getSY();

      canvas_subset.right = canvas_subset.left + frame_width;
      canvas_subset.bottom = canvas_subset.top + frame_height;

      canvas.drawBitmap(mBmp[0], bitmap_subset, canvas_subset, null);
      animate();
    }
  }

  public void resetPos() {
    // Farther tiles start lower. At 6 pixels a frame, (0, 0) arrives after about 50 frames and (3,
    // 2) after about 72.
    yOffset = 300+ canvas_offset.x*40 + canvas_offset.y*6 +rnd.nextInt(20);
  }

  public int getOffset(){
    return yOffset;
  }
}
