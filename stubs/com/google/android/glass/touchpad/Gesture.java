/*
 * Holds seven gestures, fewer than the GDK enum, which also has three-finger ones such as
 * THREE_TAP.
 */
package com.google.android.glass.touchpad;

/** Stand-in for the Glass GDK's touchpad gestures. */
public enum Gesture {
  TAP,
  TWO_TAP,
  SWIPE_RIGHT,
  SWIPE_LEFT,
  SWIPE_DOWN,
  SWIPE_UP,
  LONG_PRESS
}
