package unnamed;

import android.graphics.PointF;

import java.util.Vector;

public class MultiShotTower extends Tower implements EnemyListener {
	BulletSlot[] slots;
	Enemy target;
	protected int bulletType;
	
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
	
	public MultiShotTower(Recycler recycler) {
		super(recycler);
		
		animator = new AnimatedSprite(10);
		// Three slots, matching the longest slotTable row.
		slots = new BulletSlot[3];
				
		for(int i = 0; i < slots.length; i++) {
			slots[i] = new BulletSlot();
		}
	}
	
	public void update(long deltaTime) {
		super.update(deltaTime);
		
		switch(state) {
		case 1://生成(隐藏)
			frameTimer += deltaTime;
			// Animation runs in fixed 100 ms steps, with the remainder carried in frameTimer.
			// deltaTime shrinks so a recursive update after a state change only uses the unspent
			// time.
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();
				
				//光影效果
				if(animator.getFrame() + 5 == animator.frameCount(animator.getAnimation())) {
					// A glow is spawned once, when the build animation is five frames from its
					// end.
					Flash glow = (Flash)flashPool.obtain();
					glow.start(position.x, position.y - GameUtil.toScreenY(50));
					glow.setDepth(position.y + 1);
					level.addSprite(glow);
				}
			}
			if(animator.isFinished()) {
				setState(2);
				update(deltaTime);
			}
			break;		
		case 2://待命
			idleTime += deltaTime;
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();
				
				// While not selling the idle animation just loops. Once selling, setLoops(1)
				// lets the current cycle finish, then the tower switches to state 4.
				if(!selling) continue;
				
				if(animator.isFinished()) {
					setState(4);
					update(deltaTime);
					return;
				}
				animator.setLoops(1);
				break;
			}
			// idleTime counts the time since the last volley; a volley needs the full interval and a
			// live target.
			if(!selling && idleTime > towerData.getAttackInterval() && target != null) {
				int[] slotRow = slotTable[towerData.getShape() - 1];
				
				for (int k = 0; k < slotRow.length; k++) {
					slots[k].release();
					slots[k].releaseFrame = spawnPoints[slotRow[k]].releaseFrame;
										
					// Aims ahead along the target's path by speed × (1000 + 100 × release frame),
					// e.g. frame 3 gives speed × 1300.
					target.advancePath(target.getSpeed() * (1000 + 100 * slots[k].releaseFrame), aimPoint, false);
					
					spawnPoint.set(position);
					spawnPoint.offset(spawnPoints[slotRow[k]].offsetX, spawnPoints[slotRow[k]].offsetY);
					
					SplineMover bullet = (SplineMover)bulletPool.obtain();
					bullet.start(spawnPoint, target, aimPoint, towerData, bulletType, 100, level.getArrivalListener(), -1);
					bullet.setDepth(position.y + 1);
					slots[k].bullet = bullet;
				}
				
				slots[0].bullet.effectDelay = 0;
				
				setState(3);
				// Recurse so the new state consumes the rest of this frame's time.
				update(deltaTime);
			}
			break;
		case 3://蓄力发射
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();
				
				final int currentFrame = animator.getFrame();
				for (BulletSlot slot : slots) {
					// Each bullet joins the level on the frame equal to its releaseFrame. Any bullet
					// still held is released when state 2 resets the slots.
					if(slot.bullet != null && slot.releaseFrame == currentFrame) {
						GameUtil.playSoundEffect(32);
						
						level.addSprite(slot.bullet);
						slot.bullet = null;
					}
				}
				if(animator.isFinished()) {
					setState(2);				
					update(deltaTime);
					break;
				}
			}
			break;
		case 4://消失
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				frameTimer -= 100;
				animator.advance();
				if(animator.isFinished()) {
					level.payMoney(position.x, position.y, towerData.getRefund());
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
	public void onEnemyEvent(Enemy sender, int event) {
		switch (event) {
		case 1:
		case 2:
			target = null;
			break;
		}
	}
	
	public void collect(Vector enemies) {
		if(selling) return;
		
		// rangeSquared is set in applyTowerData.
		if(target != null && (target.getState() == 2 || !BaseScene.isWithinRadius(target.position.x - position.x, target.position.y - position.y, rangeSquared))) {
			target.removeListener(this);
			target = null;
		}
		
		if(target == null) {
			// Scans from the end, so the last eligible enemy in the list is chosen. The listener
			// lets onEnemyEvent clear it.
			for (int i = enemies.size() - 1; i >= 0; i--) {
				Enemy m = (Enemy)enemies.elementAt(i);
				
				if(m.getState() == 2 || !BaseScene.isWithinRadius(m.position.x - position.x, m.position.y - position.y, rangeSquared))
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
	public void setState(int value) {
		state = value;
		switch(state) {
		case 1:// 生成
			animator.setAnimation(0);
			animator.setLoops(1);
			this.frameTimer = 0;
			target = null;
			break;
		case 2://运行
			animator.setAnimation(idleAnimation);
			animator.setLoops(-1);
			frameTimer = 0;
			idleTime = 0;
			for (BulletSlot slot : slots) slot.release();
			break;
		case 3://蓄力
			animator.setAnimation(attackAnimation);
			animator.setLoops(1);
			frameTimer = 0;
			break;
		case 4://销毁
			animator.setAnimation(removeAnimation);
			animator.setLoops(1);
			frameTimer = 0;
			GameUtil.playSoundEffect(36);
			break;
		}
	}
	
	/**
	 * Picks the idle, fire and removal animations and the bullet type by shape. Any other shape
	 * keeps the previous values.
	 */
	protected void applyTowerData() {
		super.applyTowerData();
		
		// Squared range, e.g. 120 gives 14400.
		rangeSquared = towerData.getRange() * towerData.getRange();
		switch(towerData.getShape()) {
		case 1:
			idleAnimation = 1;
			attackAnimation = 2;
			removeAnimation = 7;
			bulletType = 0;
			break;
		case 2:
			idleAnimation = 3;
			attackAnimation = 4;
			removeAnimation = 7;
			bulletType = 1;
			break;
		case 3:
		case 4:
			idleAnimation = 5;
			attackAnimation = 6;
			removeAnimation = 7;
			bulletType = 2;
			break;
		}
	}
}
