/*
 * Drives one tower through four states: 1 plays the build animation, 2 idles until the attack
 * interval passes, 3 plays the attack animation and releases one prepared bullet, and 4 plays the
 * removal animation and pays the refund. collect picks and keeps a target and registers this tower
 * as its listener, so onEnemyEvent can drop it. update then fires at that target. collect relies
 * on rangeSquared, which applyTowerData sets.
 */
package unnamed;

import android.graphics.PointF;

import java.util.Vector;

public class SingleShotTower extends Tower implements EnemyListener {
	private BulletSlot slot;
	private Enemy target;
	private int bulletType;	
	
	/**
	 * Static, so every SingleShotTower instance shares these two points.
	 */
	private static PointF aimPoint = new PointF();
	private static PointF spawnPoint = new PointF();
	
	public SingleShotTower(Recycler recycler) {
		super(recycler);
		
		animator = new AnimatedSprite(11);		
		slot = new BulletSlot();
	}
	
	public void update(long deltaTime) {
		super.update(deltaTime);
		
		switch(state) {
		case 1://生成(隐藏)
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				
				//光影效果
				if(animator.getFrame() + 5 == animator.frameCount(animator.getAnimation())) {
					Flash glow = (Flash)flashPool.obtain();
					glow.start(position.x, position.y - GameUtil.toScreenY(50));
					glow.setDepth(position.y + 1);
					level.addSprite(glow);
				}
				animator.advance();
			}
			// No recursive update here; setState resets frameTimer, so leftover time is dropped.
			if(animator.isFinished()) {
				setState(2);
			}
			break;		
		case 2://待命
			idleTime += deltaTime;
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				animator.advance();
				
				if(!selling) continue;
				
				if(animator.isFinished()) {
					setState(4);
					update(deltaTime);
					return;
				}
				animator.setLoops(1);
				break;
			}
			// The interval test is strict: with an interval of 1000, an idleTime of exactly 1000
			// does not fire yet.
			if(!selling && idleTime > towerData.getAttackInterval() && target != null) {
				//赋予小球
				slot.release();
				// Shape picks which attack-animation frame releases the bullet and how far above
				// the tower it starts.
				switch(towerData.getShape()) {
				case 1:
				case 2:
					slot.releaseFrame = 4;
					spawnPoint.set(position);
					spawnPoint.offset(0, GameUtil.toScreenY(-64));
					break;
				case 3:
				case 4:
					slot.releaseFrame = 3;
					spawnPoint.set(position);
					spawnPoint.offset(0, GameUtil.toScreenY(-70));
					break;
				}
				
				// The bullet is started here but held in the slot; it joins the level only in
				// state 3.
				SplineMover bullet = (SplineMover)bulletPool.obtain();
				bullet.start(spawnPoint, target, target.position, towerData, bulletType, 100, level.getArrivalListener(), 0);				
				bullet.setDepth(position.y + 1);
				slot.bullet = bullet;
				
				// The recursive call spends the unused part of deltaTime in the new state.
				setState(3);
				update(deltaTime);
			}
			break;
		case 3://蓄力发射
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				deltaTime -= 100; frameTimer -= 100;
				
				// Finish is checked before advancing, so the last frame stays on screen for one
				// full step. A bullet still held at that point is left to state 2's
				// slot.release().
				if(animator.isFinished()) {
					setState(2);					
					update(deltaTime);
					break;
				}
				animator.advance();
				
				//发射小球
				int currentFrame = animator.getFrame();				
				if(slot.bullet != null && slot.releaseFrame == currentFrame) {
					// Shape 4 plays no sound but still releases its bullet.
					switch(towerData.getShape()) {
					case 1:
						GameUtil.playSoundEffect(33);
						break;
					case 2:
						GameUtil.playSoundEffect(34);
						break;
					case 3:
						GameUtil.playSoundEffect(35);
						break;
					}					
					level.addSprite(slot.bullet);
					slot.bullet = null;
				}
			}
			break;
		case 4://消失
			frameTimer += deltaTime;
			while(frameTimer > 100) {
				frameTimer -= 100;
				animator.advance();
			}
			// Checked after the loop, so the refund goes to the tower's position once the removal
			// animation has finished.
			if(animator.isFinished()) {
				level.payMoney(position.x, position.y, towerData.getRefund());
				markRemoved();
			}
			break;
		}
	}
	
	public void onEnemyEvent(Enemy sender, int event) {
		switch (event) {
		case 1:
		case 2:
			target = null;
			break;
		}
	}
	
	/**
	 * Runs even while selling, so target tracking continues.
	 */
	public void collect(Vector enemies) {
		//先检测目标是否失效
		if(target != null && (target.getState() == 2 || !BaseScene.isWithinRadius(target.position.x - position.x, target.position.y - position.y, rangeSquared))) {
			target.removeListener(this);
			target = null;
		}
		
		// Scans from the end, so the last eligible enemy in the list becomes the target.
		if(target == null) {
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
	
	public void setState(int value) {
		state = value;
		switch(state) {
		case 1:// 生成
			animator.setAnimation(0);
			animator.setLoops(1);
			this.frameTimer = 0;
			// Unregisters from any previous target before clearing it.
			if(target != null) target.removeListener(this);
			target = null;
			break;
		case 2://运行
			animator.setAnimation(idleAnimation);
			animator.setLoops(-1);
			idleTime = 0;
			slot.release();
			frameTimer = 0;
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
			break;
		}
	}
	
	protected void applyTowerData() {
		super.applyTowerData();
		
		// Targeting uses range, not attackRange. Shapes 3 and 4 share animations, and bullet types
		// run from 3 to 5.
		rangeSquared = towerData.getRange() * towerData.getRange();
		switch(towerData.getShape()) {
		case 1:
			idleAnimation = 1;
			attackAnimation = 2;
			removeAnimation = 7;
			bulletType = 3;
			break;
		case 2:
			idleAnimation = 3;
			attackAnimation = 4;
			removeAnimation = 7;
			bulletType = 4;
			break;
		case 3:
		case 4:
			idleAnimation = 5;
			attackAnimation = 6;
			removeAnimation = 7;
			bulletType = 5;
			break;
		}
	}
}
