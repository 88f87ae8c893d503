/*
 * Date themes, each carrying a fixed integer index from 0 (other) to 11 (love).
 */
package com.dratevan.dev.ui.dating;

public enum DatingTheme {

  other(0),
  eat(1),
  film(2),
  sports(3),
  shopping(4),
  travel(5),
  cook(6),
  tour(7),
  k_song(8),
  exhibition(9),
  study(10),
  love(11)
  ;

  public final int index;

  DatingTheme(int index) {
    this.index = index;
  }
}
