package com.garrobex.matchthebird;

/**
 * Callbacks for game lifecycle events; LostActivity calls onGameEnd when the player goes home.
 */
public interface IGameListener {

	public abstract void onGameStart();

	public abstract void onGameEnd();

	public abstract void onLevelUp();

	public abstract void onLevelFailed();

}
