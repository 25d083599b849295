/*
 * Shows the scrollable level map as a singleton scene, with one node per level, gates between
 * groups of levels and an exit button that stays fixed on screen. Scores reported through
 * setNodeScore keep the best result per node in GameData, unlock the following nodes and then
 * save. Finishing node 2 or 5 while the next node is still locked starts a sequence: update waits,
 * scrolls toward the gate, then opens it and shows the node. Dragging scrolls the map between 0
 * and maxScroll, and touches are shifted into map coordinates before they reach child sprites.
 * onLoad builds the sprites from saved unlock flags, and onLoadStep loads bitmaps and sets the
 * scroll range one step at a time.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

public class LevelScene extends BaseScene implements LoadStepListener {

	/**
	 * The singleton instance.
	 */
	private static LevelScene instance;

	private static final int PHASE_WAITING = 1;

	private static final int PHASE_SLIDING = 2;

	/**
	 * Gets the {@link LevelScene singleton instance} and clears its scroll
	 * phase.
	 */
	public static synchronized LevelScene getInstance(ActivityHost context) {
		// The scene is built and loaded only on first use; later calls reuse the same sprites and
		// state.
		if (instance == null) {
			instance = new LevelScene(context);
			instance.onLoad();
		}
		// Phase 0 matches neither waiting nor sliding, so any unfinished scroll-to-gate sequence
		// stops here.
		instance.setPhase(0);
		return instance;
	}

	/**
	 * Gets the {@link LevelScene singleton instance}, setting a specific node
	 * to a specific score this time.
	 */
	public static synchronized LevelScene getInstanceAtNode(ActivityHost context, int node, int score) {
		if (instance == null) {
			instance = new LevelScene(context);
			instance.onLoad();
		}
		// A negative node skips scoring. Unlike getInstance, this does not reset the phase, so a
		// gate sequence started by setNodeScore carries on.
		if (node >= 0) {
			instance.setNodeScore(node, (byte) score);
		}
		return instance;
	}

	/**
	 * Horizontal map offset in pixels; draw shifts the map left by this much, and dragging keeps
	 * it between 0 and maxScroll.
	 */
	float scrollX;

	float lastTouchX;

	float lastTouchY;

	/**
	 * One sprite per entry of UiConfig.nodeLayouts. Its param mirrors GameData.unlockFlags: 0
	 * keeps the node off the map, 1 marks it unlocked and 2 marks it scored.
	 */
	ClickableSprite[] nodes;

	ClickListener nodeListener;

	/**
	 * Three gate animations. Gates 1 and 2 start in state 1 while nodes 3 and 6 are locked, and
	 * switch to state 2 when the sequence opens them.
	 */
	TwoFrameAnimation[] gates;

	boolean progressed;

	private RadialMover exitButton;

	/**
	 * Scroll offset that the waiting phase moves toward before the gate opens.
	 */
	float targetX;

	private int phase;

	/**
	 * Countdown before scrolling starts; each update subtracts timePassed from it.
	 */
	private int phaseTimer;

	/**
	 * Node whose score started the current gate sequence; setPhase reads it to choose the scroll
	 * target and which gate to open.
	 */
	int currentNode;

	/**
	 * Background width minus screenMax, set at load step 17. Until then it is zero, so any drag
	 * pins scrollX to 0.
	 */
	int maxScroll;

	/**
	 * Opens node 9, 10 or 11 once every node in the scored node's group (0-2, 3-5 or 6-8) has a
	 * score of 3. It attaches that node and records flag 1 for the save.
	 */
	private void applyNodeUnlocks(int node, GameData gameData) {
		// Unlock internal nodes
		switch (node) {
			case 0:
			case 1:
			case 2: {
				// A param of 0 means the node is still locked, so the unlock happens at most once.
				if (nodes[9].getParam() == 0) {
					boolean complete = true;
					for (int i = 0; i <= 2; ++i) {
						if (gameData.scores[i] != 3) {
							complete = false;
							break;
						}
					}

					if (complete) {
						nodes[9].setState(5);
						add(nodes[9]);
						nodes[9].setParam(1);
						gameData.unlockFlags[9] = 1;
					}
				}
				break;
			}

			case 3:
			case 4:
			case 5: {
				if (nodes[10].getParam() == 0) {
					boolean complete = true;
					for (int i = 3; i <= 5; ++i) {
						if (gameData.scores[i] != 3) {
							complete = false;
							break;
						}
					}

					if (complete) {
						nodes[10].setState(0);
						add(nodes[10]);
						nodes[10].setParam(1);
						gameData.unlockFlags[10] = 1;
					}
				}
				break;
			}

			case 6:
			case 7:
			case 8: {
				if (nodes[11].getParam() == 0) {
					boolean complete = true;
					for (int i = 6; i <= 8; ++i) {
						if (gameData.scores[i] != 3) {
							complete = false;
							break;
						}
					}

					if (complete) {
						nodes[11].setState(0);
						add(nodes[11]);
						nodes[11].setParam(1);
						gameData.unlockFlags[11] = 1;
					}
				}
				break;
			}
		}
	}

	/**
	 * Nodes 2 and 5 close a group. If the node behind the next gate is still locked, it is flagged
	 * open for the save, and the scene scrolls to that gate and opens it.
	 */
	private void setCurrentNode(int node) {
		currentNode = node;
		switch (currentNode) {
			case 2: {
				// For nodes[3] or nodes[6], only the save flag changes here. The sprite itself is
				// attached when setPhase reaches the sliding phase.
				if (nodes[currentNode + 1].getParam() == 0) {
					GameData.getInstance().unlockFlags[currentNode + 1] = 1;
					setPhase(PHASE_WAITING);
				}
				break;
			}

			case 5: {
				if (nodes[currentNode + 1].getParam() == 0) {
					GameData.getInstance().unlockFlags[currentNode + 1] = 1;
					setPhase(PHASE_WAITING);
				}
				break;
			}

		}
	}

	private void setPhase(int newPhase) {
		phase = newPhase;
		switch (phase) {
			case PHASE_WAITING:
				switch (currentNode) {
					case 2:
						// From node 2 the map scrolls so that map x 420, next to the second gate
						// at 419, sits at the left screen edge. From node 5 it scrolls fully
						// right.
						targetX = GameUtil.toScreenX(420);
						break;
					case 5:
						targetX = maxScroll;
						break;
				}
				phaseTimer = 1000;
				break;
			case PHASE_SLIDING:
				switch (currentNode) {
					case 2:
						// The gate opens and the next node is attached together once scrolling
						// ends. Setting param 1 stops setCurrentNode from starting the sequence
						// again.
						gates[1].setState(2);
						nodes[currentNode + 1].setState(5);
						nodes[currentNode + 1].setParam(1);
						add(nodes[currentNode + 1]);
						break;
					case 5:
						gates[2].setState(2);
						nodes[currentNode + 1].setState(5);
						nodes[currentNode + 1].setParam(1);
						add(nodes[currentNode + 1]);
						break;
				}
				break;
		}
	}

	/**
	 * In a new game the tutorial comes first, and a StartLevelTask loads the level afterwards.
	 * Otherwise the level loads directly through a LoadingScene.
	 */
	final void enterLevel(int id) {
		if (GameData.getInstance().isNewGame()) {
			final ActivityHost context = getContext();
			context.setScene(TutorialScene.start(context, new StartLevelTask(this, id)));
		}
		else {
			LevelPlayScene nextScene = LevelPlayScene.obtain(getContext(), id);
			getContext().setScene(LoadingScene.obtain(getContext(), nextScene));
		}
	}

	private void createExitButton() {
		// The origin lies 40 units right of screenMax and 40 above screenMin. ScrollingPointer
		// cancels the map scroll, so the button does not move with the map.
		exitButton = new ScrollingPointer(this, 0, 11, 16,
				new PointF(GameUtil.screenMax + GameUtil.toScreenX(40), GameUtil.screenMin - GameUtil.toScreenY(40)), 180,
				GameUtil.toScreenX(80), GameUtil.toScreenX(40));
		exitButton.setListener(new ExitListener(this));
		// Depth 100 takes effect through the sortByDepth call in onLoad, which runs after this
		// method.
		exitButton.setDepth(100);
		add(exitButton);
	}

	// Public methods ----------------------------------------------------------------------------

	@Override
	public int getItemCount(LoadingScene menu) {
		return -1;
	}

	/**
	 * id must index both nodes and GameData.scores. The order matters: group unlocks see the
	 * updated score, the node is marked scored, the next node opens, and only then does GameData
	 * save. Example: scoring node 1 opens node 2 if it was locked, while scoring node 2 calls
	 * setCurrentNode, which flags node 3 and starts the gate sequence instead of opening node 3 at
	 * once.
	 */
	public void setNodeScore(int id, byte score) {
		final GameData gameData = GameData.getInstance();

		// Keep the best score for this node
		if (gameData.scores[id] < score) {
			gameData.scores[id] = score;
		}

		applyNodeUnlocks(id, gameData);

		// Change state if completed
		if (nodes[id].getParam() == 1) {
			// Only a node with param 1 moves to param 2; nodes that already have a score keep
			// their state.
			nodes[id].setState(4);
			nodes[id].setParam(2);
			gameData.unlockFlags[id] = 2;
		}

		progressed = true;

		// Unlock the next node
		switch (id) {
			case 0:
			case 1:
			case 3:
			case 4:
			case 6:
			case 7:
				// Nodes 8 and above have no case here, so scoring them opens no following node.
				if (nodes[id + 1].getParam() == 0) {
					nodes[id + 1].setState(5);
					add(nodes[id + 1]);
					nodes[id + 1].setParam(1);
					gameData.unlockFlags[id + 1] = 1;
				}
				break;

			case 2:
			case 5:
				setCurrentNode(id);
				break;
		}

		// Save changes
		gameData.save();
	}

	@Override
	public void update(long timePassed) {
		// Child sprites update first, then the gate sequence advances.
		super.update(timePassed);
		switch (phase) {
			case PHASE_WAITING:
				if (phaseTimer > 0) {
					phaseTimer -= timePassed;
					break;
				}
				else {
					float dist = Math.abs(scrollX - targetX);

					float speed;
					// Speed is in pixels per unit of timePassed and drops as the target gets
					// close. Example: at timePassed 16, a node 150 away moves 16, and one 15 away
					// moves 1.6.
					if (dist > 100) {
						speed = 1;
					}
					else if (dist > 50) {
						speed = 0.4f;
					}
					else if (dist > 20) {
						speed = 0.3f;
					}
					else {
						speed = 0.1f;
					}

					if (scrollX < targetX) {
						scrollX += speed * timePassed;
						// An overshoot is clamped to the target, which also ends the scroll and
						// opens the gate.
						if (scrollX > targetX) {
							scrollX = targetX;
							setPhase(PHASE_SLIDING);
						}
						break;
					}
					else if (scrollX > targetX) {
						scrollX -= speed * timePassed;
						if (scrollX < targetX) {
							scrollX = targetX;
							setPhase(PHASE_SLIDING);
						}
						break;
					}
				}
				// Already at the target: open the gate right away
				setPhase(PHASE_SLIDING);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Everything after this is drawn in map coordinates, so with scrollX at 200, map x 200
		// appears at the left screen edge.
		canvas.translate(-scrollX, 0);

		// Level bitmap
		canvas.drawBitmap(GameUtil.loadBitmap(22), 0, 0, GameUtil.textPaint);

		// Scroll nodes
		super.draw(canvas);

		canvas.restore();
	}

	@Override
	public void onKey(KeyInput key) {
		// Key code 4 returns to the menu scene; other keys are ignored.
		if (key.keyCode == 4) {
			getContext().setScene(MenuScene.getInstance(getContext()));
		}
	}

	@Override
	public void onTouch(TouchPoint e) {
		// Drag
		switch (e.action) {
			case 0:
				lastTouchX = e.x;
				lastTouchY = e.y;
				break;

			case 2:
				// Moving the finger 30 left raises scrollX by 30, and the result is then clamped
				// to the range 0 to maxScroll.
				scrollX += lastTouchX - e.x;
				lastTouchX = e.x;
				if (scrollX < 0) {
					scrollX = 0;
				}
				else if (scrollX > maxScroll) {
					scrollX = maxScroll;
				}
				break;
		}
		// Converts the touch into map coordinates for child sprites. This changes the shared
		// TouchPoint, and ScrollingPointer shifts it back for the exit button.
		e.x += scrollX;
		super.onTouch(e);
	}

	// Internal ----------------------------------------------------------------------------------

	protected LevelScene(ActivityHost context) {
		super(context, UiConfig.nodeLayouts.length + 5);
	}

	// Lifecycle ---------------------------------------------------------------------------------

	@Override
	protected void onLoad() {
		// Each node's saved flag picks its animation set: flags 0 and 1 share one set and flag 2
		// uses another. Layout column 0 chooses between two variants of each set.
		nodes = new ClickableSprite[UiConfig.nodeLayouts.length];
		nodeListener = new LevelNodeListener(this);
		for (int i = 0; i < UiConfig.nodeLayouts.length; i++) {
			nodes[i] = new ClickableSprite(i, 6);
			nodes[i].setListener(nodeListener);
			nodes[i].setPosition(GameUtil.toScreenPosX(UiConfig.nodeLayouts[i][1]), GameUtil.toScreenPosY(UiConfig.nodeLayouts[i][2]));
			byte param = GameData.getInstance().unlockFlags[i];
			nodes[i].setParam(param);
			switch (param) {
				case 0:
				case 1:
					switch (UiConfig.nodeLayouts[i][0]) {
						case 0:
							nodes[i].setAnimations(10, 3, 4, 5);
							break;
						case 1:
						case 2:
							nodes[i].setAnimations(2, 0, 1, 2);
							break;
					}
					break;
				case 2:
					switch (UiConfig.nodeLayouts[i][0]) {
						case 0:
							nodes[i].setAnimations(26, 9, 10, 11);
							break;
						case 1:
						case 2:
							nodes[i].setAnimations(18, 6, 7, 8);
							break;
					}
					break;
			}
			nodes[i].setFlags(UiConfig.nodeLayouts[i][3]);
		}
		gates = new TwoFrameAnimation[3];
		gates[0] = new TwoFrameAnimation(23, -1, GameUtil.toScreenPosX(0), GameUtil.toScreenPosY(65));
		gates[1] = new TwoFrameAnimation(24, 25, GameUtil.toScreenPosX(419), GameUtil.toScreenPosY(38));
		gates[2] = new TwoFrameAnimation(26, 27, GameUtil.toScreenPosX(966), GameUtil.toScreenPosY(9));

		// A gate whose following node is still locked starts in state 1.
		if (nodes[3].getParam() == 0) {
			gates[1].setState(1);
		}

		if (nodes[6].getParam() == 0) {
			gates[2].setState(1);
		}

		// Attach gates
		for (int i = gates.length - 1; i >= 0; i--) {
			// Gates are added in reverse order, before sortByDepth runs.
			add(gates[i]);
		}
		createExitButton();
		sortByDepth();

		GameData gameData = GameData.getInstance();
		// Only nodes with a nonzero flag are attached. They are added after sortByDepth.
		for (int i = 0; i < gameData.unlockFlags.length; i++) {
			if (gameData.unlockFlags[i] == 0) {
				continue;
			}
			add(nodes[i]);
			// Every attached node starts in state 0, whatever its param.
			nodes[i].setState(0);
		}
	}

	@Override
	public void onLoadStep(LoadingScene menu) {
		// Each call runs one step and then advances the loader state; states without a case still
		// advance. Step 18 shows this scene, after step 17 has set maxScroll.
		switch (menu.getState()) {
			case 0:
				nodes[0].prepare();
				break;
			case 1:
				GameUtil.loadBitmap(22);
				break;
			case 2:
				GameUtil.loadBitmap(23);
				break;
			case 3:
				GameUtil.loadBitmap(24);
				break;
			case 4:
				GameUtil.loadBitmap(25);
				break;
			case 5:
				GameUtil.loadBitmap(26);
				break;
			case 6:
				GameUtil.loadBitmap(27);
				break;

			case 16:
				exitButton.startFadeOut();
				exitButton.reset();
				exitButton.refreshImage();
				break;

			case 17:
				// Example: a background 1600 wide on a screen with screenMax 800 gives maxScroll
				// 800.
				maxScroll = GameUtil.loadBitmap(22).getWidth() - GameUtil.screenMax;
				break;
			case 18:
				getContext().setScene(this);
				break;
		}
		menu.setState(menu.getState() + 1);
	}

	@Override
	public void onStart() {
		// Sound 6 is the effect that ExitListener plays.
		GameUtil.clearSounds();
		GameUtil.loadSound(6);
		GameUtil.loadSound(4);
		GameUtil.playMusic(7, true);
	}

	@Override
	public void onStop() {
		// Graphics
		for (int i = 22; i <= 27; i++) {
			// Releases the bitmaps loaded in load steps 1 to 6, then the sheet 6 that every node
			// sprite was built with.
			GameUtil.recycleBitmap(i);
		}
		new AnimatedSprite(6).releaseSheet();

		GameUtil.stopMusic();
	}

}
