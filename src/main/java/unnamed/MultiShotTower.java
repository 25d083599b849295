package unnamed;

import android.graphics.PointF;

import java.util.Vector;

public class MultiShotTower extends AbstractGlow implements MarbleListener {
	BallHolder[] slots;
	PathMarble target;
	protected int towerType;
	
	final PointF aimPoint = new PointF();
	final PointF spawnPoint = new PointF();
	
	/**
	 * Indexed by shape - 1; each row lists spawnPoints indices, one per slot, so no row may exceed
	 * slots.length (3). Shapes 3 and 4 share a row.
	 */
	static int[][] slotTable;
	static SpawnPoint[] spawnPoints = new SpawnPoint[6];
	
	static {
		int p = 0;
		spawnPoints[p++] = new SpawnPoint(2, 0, GameUtil.toScreenY(-50));
		spawnPoints[p++] = new SpawnPoint(3, GameUtil.toScreenX(-10), GameUtil.toScreenY(-68));//斜上
		spawnPoints[p++] = new SpawnPoint(4, GameUtil.toScreenX(12), GameUtil.toScreenY(-57));//斜
		spawnPoints[p++] = new SpawnPoint(3, 0, GameUtil.toScreenY(-58));//正上方
		spawnPoints[p++] = new SpawnPoint(4, GameUtil.toScreenX(-21), GameUtil.toScreenY(-69));//斜上
		spawnPoints[p++] = new SpawnPoint(4, GameUtil.toScreenX(18), GameUtil.toScreenY(-70));
		
		slotTable = new int[4][];
		p = 0;
		slotTable[p++] = new int[]{0};
		slotTable[p++] = new int[]{1, 2};
		slotTable[p++] = new int[]{3, 4, 5};
		slotTable[p++] = new int[]{3, 4, 5};
	}
	
	public MultiShotTower(GameContext host) {
		super(host);
		
		animator = new AnimatedSprite(10);
		// Three slots, matching the longest slotTable row.
		slots = new BallHolder[3];
				
		for(int i = 0; i < slots.length; i++) {
			slots[i] = new BallHolder();
		}
	}
	
	public void update(long deltaTime) {
		super.update(deltaTime);
		
		switch(kind) {
		case 1://生成(隐藏)
			startTime += deltaTime;
			// Animation runs in fixed 100 ms steps, with the remainder carried in startTime.
			// deltaTime shrinks so a recursive update after a state change only uses the unspent
			// time.
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				animator.advance();
				
				//光影效果
				if(animator.getFrame() + 5 == animator.frameCount(animator.getAnimation())) {
					// A glow is spawned once, when the build animation is five frames from its
					// end.
					Flash glow = (Flash)glowCache.obtain();
					glow.start(position.x, position.y - GameUtil.toScreenY(50));
					glow.setDepth(position.y + 1);
					level.addSprite(glow);
				}
			}
			if(animator.isFinished()) {
				setKind(2);
				update(deltaTime);
			}
			break;		
		case 2://待命
			size += deltaTime;
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				animator.advance();
				
				// While not paused the idle animation just loops. Once paused, setLoops(1) lets
				// the current cycle finish, then the tower switches to kind 4.
				if(!paused) continue;
				
				if(animator.isFinished()) {
					setKind(4);
					update(deltaTime);
					return;
				}
				animator.setLoops(1);
				break;
			}
			// size counts idle time since the last volley; a volley needs the full interval and a
			// live target.
			if(!paused && size > color.getAttackInterval() && target != null) {
				int[] s = slotTable[color.getShape() - 1];
				
				for (int k = 0; k < s.length; k++) {
					slots[k].release();
					slots[k].holderIndex = spawnPoints[s[k]].type;
										
					// Aims ahead along the target's path by speed × (1000 + 100 × release frame),
					// e.g. frame 3 gives speed × 1300.
					target.advancePath(target.getSpeed() * (1000 + 100 * slots[k].holderIndex), aimPoint, false);
					
					spawnPoint.set(position);
					spawnPoint.offset(spawnPoints[s[k]].offsetX, spawnPoints[s[k]].offsetY);
					
					SplineMover mover = (SplineMover)bitmapCache.obtain();
					mover.start(spawnPoint, target, aimPoint, color, towerType, 100, level.getBackground(), -1);
					mover.setDepth(position.y + 1);
					slots[k].ball = mover;
				}
				
				slots[0].ball.level = 0;
				
				setKind(3);
				// Recurse so the new state consumes the rest of this frame's time.
				update(deltaTime);
			}
			break;
		case 3://蓄力发射
			startTime += deltaTime;
			while(startTime > 100) {
				deltaTime -= 100; startTime -= 100;
				animator.advance();
				
				final int f = animator.getFrame();
				for (BallHolder s : slots) {
					// Each ball joins the level on the frame equal to its holderIndex. Any ball
					// still held is released when kind 2 resets the slots.
					if(s.ball != null && s.holderIndex == f) {
						GameUtil.playSoundEffect(32);
						
						level.addSprite(s.ball);
						s.ball = null;
					}
				}
				if(animator.isFinished()) {
					setKind(2);				
					update(deltaTime);
					break;
				}
			}
			break;
		case 4://消失
			startTime += deltaTime;
			while(startTime > 100) {
				startTime -= 100;
				animator.advance();
				if(animator.isFinished()) {
					level.spawnParticles(position.x, position.y, color.getRefund());
					markRemoved();
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Events 1 and 2 drop the target so the next collect picks a new one.
	 */
	public void onMarbleEvent(PathMarble sender, int event) {
		switch (event) {
		case 1:
		case 2:
			target = null;
			break;
		}
	}
	
	public void collect(Vector sprites) {
		if(paused) return;
		
		// ringSize holds range squared, set in playSound.
		if(target != null && (target.getState() == 2 || !GameScene3.isWithinRadius(target.position.x - position.x, target.position.y - position.y, ringSize))) {
			target.removeListener(this);
			target = null;
		}
		
		if(target == null) {
			// Scans from the end, so the last eligible marble in the list is chosen. The listener
			// lets onMarbleEvent clear it.
			for (int i = sprites.size() - 1; i >= 0; i--) {
				PathMarble m = (PathMarble)sprites.elementAt(i);
				
				if(m.getState() == 2 || !GameScene3.isWithinRadius(m.position.x - position.x, m.position.y - position.y, ringSize))
					continue;
				
				target = m;
				m.addListener(this);
				break;
			}
		}
	}
	
	/**
	 * Every state restarts its animation clock at zero.
	 */
	public void setKind(int value) {
		kind = value;
		switch(kind) {
		case 1:// 生成
			animator.setAnimation(0);
			animator.setLoops(1);
			this.startTime = 0;
			target = null;
			break;
		case 2://运行
			animator.setAnimation(pulse);
			animator.setLoops(-1);
			startTime = 0;
			size = 0;
			for (BallHolder s : slots) s.release();
			break;
		case 3://蓄力
			animator.setAnimation(frame);
			animator.setLoops(1);
			startTime = 0;
			break;
		case 4://销毁
			animator.setAnimation(phase);
			animator.setLoops(1);
			startTime = 0;
			GameUtil.playSoundEffect(36);
			break;
		}
	}
	
	/**
	 * Picks the idle, fire and removal animations and the bullet type by shape. Any other shape
	 * keeps the previous values.
	 */
	protected void playSound() {
		super.playSound();
		
		// Squared range, e.g. 120 gives 14400.
		ringSize = color.getRange() * color.getRange();
		switch(color.getShape()) {
		case 1:
			pulse = 1;
			frame = 2;
			phase = 7;
			towerType = 0;
			break;
		case 2:
			pulse = 3;
			frame = 4;
			phase = 7;
			towerType = 1;
			break;
		case 3:
		case 4:
			pulse = 5;
			frame = 6;
			phase = 7;
			towerType = 2;
			break;
		}
	}
}
