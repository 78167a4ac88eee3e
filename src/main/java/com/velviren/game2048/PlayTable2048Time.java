/*
 * Runs the standard game against a 99-second countdown, saved under its own keys. The game counts
 * as lost once the clock drops below zero or no move is left.
 */
package com.velviren.game2048;

import com.velviren.framework.Game;

public class PlayTable2048Time extends PlayTable2048{
	public static String TIME_COUNT;
	static float TIME_COUNTDOWN = 99f;

	float time = TIME_COUNTDOWN;
	
	public EGameType getGameType(){
		return EGameType.eTime;
	}
	
	public PlayTable2048Time(){
		super();
		BEST_SCORE = "time.bestscore";
		CURRENT_SCORE = "time.current.score";
		TABLE_ITEM = "time.game.tableitem";
		TIME_COUNT = "time.countdown";
		time = TIME_COUNTDOWN;
		scores = new int[] {2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096,8192,16384};
	}
	
	@Override
	public void reset() {
		super.reset();
		time = TIME_COUNTDOWN;
	}
	
	@Override
	public boolean isLost() {
		return time < 0 || super.isLost();
	}
	
	@Override
	public void update(float deltaTime) {
		// The clock stops counting at zero or below; one frame can still take it negative, which
		// is what isLost checks.
		if (time > 0){
			time -= deltaTime;
		}
		super.update(deltaTime);
	}

	@Override
	public void loadTable(Game game) {
		super.loadTable(game);
		// Without a saved value the countdown starts full.
		time = game.getStorage().getFloat(TIME_COUNT, TIME_COUNTDOWN);
	}
	
	@Override
	public void saveTable(Game game) {
		super.saveTable(game);
		game.getStorage().putFloat(TIME_COUNT, time);
	}
	
	@Override
	public String getInstructions() {
		return "How many points can you score in 99 seconds?";
	}
}
