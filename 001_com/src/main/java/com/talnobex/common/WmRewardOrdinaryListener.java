package com.talnobex.common;

/**
 * Listener handed to a preroll video processor.
 */
public interface WmRewardOrdinaryListener {
}
