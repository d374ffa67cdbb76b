package com.garrobex.matchthebird;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.garrobex.matchthebird.activities.LostActivity;

import java.util.Random;

/**
 * The game: birds on a grid of 8 columns and 12 rows, a launcher below it. Positions are kept in
 * cells; a cell's side in pixels is the width over 8 (less when the height is short).
 */
public class GameView extends View implements Runnable {

	/**
	 * True while play runs; the loop stops posting itself when it turns false.
	 */
	public static boolean mRun;
	static final int COLUMNS = 8, ROWS = 12, COLOURS = 5, SHOTS_PER_ROW = 8;
	/** Cells the flying bird moves each frame. */
	private static final float SPEED = 0.25f;
	private static final long FRAME_MS = 20;

	final SoundManager soundManager;
	private final BmpWrap[] birds = { new BmpWrap(R.drawable.bird_red), new BmpWrap(R.drawable.bird_yellow),
			new BmpWrap(R.drawable.bird_green), new BmpWrap(R.drawable.bird_blue), new BmpWrap(R.drawable.bird_purple) };
	private final Random random = new Random();
	/** Colour of each cell, -1 where it is empty. */
	final int[][] grid = new int[ROWS][COLUMNS];
	int level = 1, shots, launcher, flying = -1;
	/** The flying bird's centre and its move each frame, in cells. */
	float x, y, dx, dy;
	private int lastRow, lastColumn;

	public GameView(Context context) {
		super(context);
		soundManager = new SoundManager(context);
		for (BmpWrap bird : birds)
			bird.bmp = BitmapFactory.decodeResource(getResources(), bird.id);
		newLevel();
	}

	/**
	 * Level n starts with min(n + 2, 8) full rows.
	 */
	void newLevel() {
		for (int row = 0; row < ROWS; row++)
			for (int column = 0; column < COLUMNS; column++)
				grid[row][column] = row < Math.min(level + 2, 8) ? random.nextInt(COLOURS) : -1;
		launcher = random.nextInt(COLOURS);
		flying = -1;
		shots = 0;
	}

	void restartLevel() {
		newLevel();
		resume();
	}

	void resume() {
		mRun = true;
		removeCallbacks(this);
		post(this);
	}

	void pause() {
		mRun = false;
		removeCallbacks(this);
	}

	public void run() {
		if (!mRun)
			return;
		if (flying >= 0)
			step();
		invalidate();
		if (mRun)
			postDelayed(this, FRAME_MS);
	}

	float cell() {
		return Math.min(getWidth() / (float) COLUMNS, getHeight() / (ROWS + 1f));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRun || event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		if (flying >= 0) {
			soundManager.playSound(8);
			return true;
		}
		float toX = event.getX() / cell() - COLUMNS / 2f, toY = event.getY() / cell() - ROWS - 0.5f;
		// only shots upward
		if (toY >= 0)
			return true;
		float length = (float) Math.hypot(toX, toY);
		dx = toX / length * SPEED;
		dy = toY / length * SPEED;
		x = COLUMNS / 2f;
		y = ROWS + 0.5f;
		flying = launcher;
		launcher = random.nextInt(COLOURS);
		soundManager.playSound(2);
		return true;
	}

	/**
	 * Moves the flying bird one frame: off the side walls it bounces; it sticks in row 0 or in an
	 * empty cell with a bird above, left or right of it.
	 */
	void step() {
		x += dx;
		y += dy;
		if (x < 0.5f || x > COLUMNS - 0.5f) {
			x = x < 0.5f ? 1 - x : 2 * COLUMNS - 1 - x;
			dx = -dx;
			soundManager.playSound(4);
		}
		int row = (int) y, column = (int) x;
		if (row >= ROWS)
			return;
		if (grid[row][column] >= 0) {
			stick(lastRow, lastColumn);
		} else if (row == 0 || grid[row - 1][column] >= 0 || column > 0 && grid[row][column - 1] >= 0
				|| column < COLUMNS - 1 && grid[row][column + 1] >= 0) {
			stick(row, column);
		} else {
			lastRow = row;
			lastColumn = column;
		}
	}

	/**
	 * Marks the birds 4-connected to the given cell, of its colour or, with colour -1, of any; returns
	 * how many.
	 */
	private int fill(boolean[][] marked, int row, int column, int colour) {
		if (row < 0 || row >= ROWS || column < 0 || column >= COLUMNS || marked[row][column]
				|| grid[row][column] < 0 || colour >= 0 && grid[row][column] != colour)
			return 0;
		marked[row][column] = true;
		return 1 + fill(marked, row - 1, column, colour) + fill(marked, row + 1, column, colour)
				+ fill(marked, row, column - 1, colour) + fill(marked, row, column + 1, colour);
	}

	/**
	 * Empties every cell whose mark equals the given one; returns how many birds are left.
	 */
	private int remove(boolean[][] marked, boolean which) {
		int left = 0;
		for (int row = 0; row < ROWS; row++)
			for (int column = 0; column < COLUMNS; column++)
				if (marked[row][column] == which)
					grid[row][column] = -1;
				else if (grid[row][column] >= 0)
					left++;
		return left;
	}

	void stick(int row, int column) {
		grid[row][column] = flying;
		flying = -1;
		shots++;
		soundManager.playSound(5);
		boolean[][] group = new boolean[ROWS][COLUMNS];
		if (fill(group, row, column, grid[row][column]) >= 3) {
			soundManager.playSound(3);
			remove(group, true);
			boolean[][] held = new boolean[ROWS][COLUMNS];
			for (int top = 0; top < COLUMNS; top++)
				fill(held, 0, top, -1);
			if (remove(held, false) == 0) {
				soundManager.playSound(0);
				if (BubbleShooterActivity.listener != null)
					BubbleShooterActivity.listener.onLevelUp();
				level++;
				newLevel();
				return;
			}
		}
		if (shots % SHOTS_PER_ROW == 0) {
			for (int down = ROWS - 1; down > 0; down--)
				grid[down] = grid[down - 1].clone();
			for (int top = 0; top < COLUMNS; top++)
				grid[0][top] = random.nextInt(COLOURS);
			soundManager.playSound(7);
		} else if (shots % SHOTS_PER_ROW == SHOTS_PER_ROW - 1) {
			soundManager.playSound(6);
		}
		for (int colour : grid[ROWS - 1])
			if (colour >= 0) {
				soundManager.playSound(1);
				mRun = false;
				if (BubbleShooterActivity.listener != null)
					BubbleShooterActivity.listener.onLevelFailed();
				getContext().startActivity(new Intent(getContext(), LostActivity.class));
				return;
			}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int row = 0; row < ROWS; row++)
			for (int column = 0; column < COLUMNS; column++)
				if (grid[row][column] >= 0)
					draw(canvas, grid[row][column], column + 0.5f, row + 0.5f);
		if (flying >= 0)
			draw(canvas, flying, x, y);
		draw(canvas, launcher, COLUMNS / 2f, ROWS + 0.5f);
	}

	private void draw(Canvas canvas, int colour, float centreX, float centreY) {
		float cell = cell();
		canvas.drawBitmap(birds[colour].bmp, null, new RectF((centreX - 0.5f) * cell, (centreY - 0.5f) * cell,
				(centreX + 0.5f) * cell, (centreY + 0.5f) * cell), null);
	}
}
