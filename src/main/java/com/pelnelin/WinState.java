/*
 * State entered after the win animation. Frame 48 is shown, and input and checks are ignored.
 */
package com.pelnelin;

public class WinState extends State{

  public WinState(StateManager sm) {
    super(sm);
    super.basic_frame = 48;
  }

  @Override
  public void checkBadBlock(int box_x, int box_y) {}

  @Override
  public void goDown() {}

  @Override
  public void goToLeft() {}

  @Override
  public void goToRight() {}

  @Override
  public void goUp() {}
}
