/*
 * Transition state the manager sits in while a move animates. It ignores input and checks, and its
 * zero offset adds nothing when applied.
 */
package com.pelnelin;

public class TState extends State{

  public TState(StateManager sm) {
    super(sm);
    offset.x = 0;
    offset.y = 0;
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
