/*
 * Block standing on one cell. checkBadBlock reacts to the tile under it, and each move starts a
 * transition into a lying state, with the offset applied after the animation.
 */
package com.pelnelin;

public class YState extends State{
  public YState(StateManager sm) {
    super(sm);
    basic_frame = 0;
  }

  @Override
  public void checkBadBlock(int box_x, int box_y) {
    SceneType type;
    if(box_x < 0 || box_y < 0)
      sm.setGameState(StateManager.GAME_OVER);
    else {
      type = sm.getMatrix(box_x, box_y);
      switch(type.type){
        case GameLevel.EMPTY:
        case GameLevel.WOOD:  sm.setGameState(StateManager.GAME_OVER); break;
        case GameLevel.NEW:  sm.changeTempScene(type.x, type.y); break;
        case GameLevel.END:
          sm.setStateOrder(sm.getY(), sm.getWin());
          sm.setFrameOrder(44, 1);
          break;

        case GameLevel.TELEP:
          // move the block to the tile's target coordinates
          sm.setStateOrder(sm.getY(), sm.getY());
          sm.setFrameOrder(49, 1);
          // Sets the position to (type.y, type.x). From (2, 3) on a tile with x = 5 and y = 1, the
          // offset is (-1, 2), giving (1, 5).
          setMyOffset(type.y - sm.getXBlock(), type.x - sm.getYBlock());
          break;
      }
    }
  }

  @Override
  public void goDown() {
    // Each move starts only once the block sprite's vertical offset has settled at zero.
    if(sm.getBlock().yOffset == 0){
      sm.setStateOrder(this, sm.getZ());
      sm.setFrameOrder(0, 1);
      setMyOffset(1, 0);
    }
  }

  @Override
  public void goToLeft() {
    if(sm.getBlock().yOffset == 0){
      sm.setStateOrder(this, sm.getX());
      sm.setFrameOrder(21, 1);
      setMyOffset(0, -2);
    }
  }

  @Override
  public void goToRight() {
    if(sm.getBlock().yOffset == 0){
      sm.setStateOrder(this, sm.getX());
      sm.setFrameOrder(14, 1);
      setMyOffset(0, 1);
    }
  }

  @Override
  public void goUp() {
    if(sm.getBlock().yOffset == 0){
      sm.setStateOrder(this, sm.getZ());
      sm.setFrameOrder(7, 1);
      setMyOffset(-2, 0);
    }
  }
}
