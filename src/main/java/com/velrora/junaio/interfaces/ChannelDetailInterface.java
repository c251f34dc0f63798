/*
 * Exposes one int, a channel id, to code holding the implementer.
 */
package com.velrora.junaio.interfaces;

public interface ChannelDetailInterface {

	int getChannelId();
}
