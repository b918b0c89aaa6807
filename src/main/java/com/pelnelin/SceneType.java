package com.pelnelin;

/**
 * Type of a level tile, together with the {@code (x, y)} coordinates it refers to.
 */
public class SceneType {
  int type;
  /**
   * a TELEP tile sends the block to first index y, second index x.
   */
  int x;
  int y;
}
