/*
 * Declares the touch gestures an AR view can report: tap, long press and four swipe directions, as
 * one nested enum.
 */
package com.velrora.junaio.constants;

public class VelroraGesture
{
    /*=============================================================================================
     PUBLIC CONSTANT / ENUMERATION
     =============================================================================================*/

    /**
     * AR View Touch Gesture Constant
     */
    public enum EVelroraGesture
    {
        TAP, LONG_PRESS, SWIPE_UP, SWIPE_LEFT, SWIPE_RIGHT, SWIPE_DOWN
    }
}
