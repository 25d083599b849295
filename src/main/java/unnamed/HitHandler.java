/*
 * Turns an arrival into damage and visuals on the shared GameScene. Single-target types apply
 * tower.getAttack to the target and add a PooledEffect at it. Area types read enemyPool and
 * burstPool from the game and add a started Burst at the arrival point. In both cases the tower
 * shape picks the effect index or burst style.
 */
package unnamed;

import android.graphics.PointF;

class HitHandler implements ArrivalListener {
	final GameScene game;
	
	HitHandler(GameScene game) {
		this.game = game;
	}
	
	/**
	 * Plays a sound for each arrival type. Types 0 to 2 then hit one enemy; types 3 to 5 hit
	 * every enemy in range.
	 */
	public void onArrive(int type, PointF position, Enemy target, TowerData tower, int effectDelay) {
	 
	 	// Sounds 27 to 30 are loaded in LevelPlayScene's step 13. Types outside 0 to 5 get no
	 	// sound, and the second switch gives them no effect either.
	 	switch (type) {
		case 0:
		case 1:
	    case 2:
	    	GameUtil.playSoundEffect(29);
	    	break;
		case 3:
			GameUtil.playSoundEffect(30);
			break;
		case 4:
			GameUtil.playSoundEffect(28);
			break;
		case 5:
			GameUtil.playSoundEffect(27);
			break;
	     }
		
		switch (type) {
		case 0:
		case 1:
		case 2:
			int effectId = 0;
		          // Tower shapes 1 to 4 map to effect indices 0 to 3. Any other shape keeps 0.
		          switch(tower.getShape())
		          {
		             case 1:
		            	 effectId = 0;
		            	 break;
		             case 2:
		            	 effectId = 1;
		            	 break;
		             case 3:
		            	 effectId = 2;
		            	 break;
		             case 4:
		            	 effectId = 3;
		            	 break;
		          }			          
		          // With no target enemy, only the combo effect is shown at the arrival point. An
		          // effectDelay of -1 means no effect.
		          if (target == null) {
		        	            	
		          if (effectDelay != -1) {
		        		// toScreenY(10) is subtracted from y here and for a hit target below, so
		        		// both effects use the same offset.
		        		game.addSprite(PooledEffect.obtain(position.x, position.y - GameUtil.toScreenY(10), effectId, effectDelay));
		        		
						}
		          }else{
			          // Damage is applied before the effect is added, and the effect uses the
			          // target's position rather than the arrival point.
			          target.takeDamage(tower.getAttack());
			          if (effectDelay != -1) {
			              game.addSprite(PooledEffect.obtain(target.position.x, target.position.y - GameUtil.toScreenY(10), effectId, effectDelay));
							}
		          
		        }
		          break;
		case 3:
	    case 4:
		case 5:
			
			// The walk runs from the last index down, so the indices still to visit stay valid if
			// an enemy leaves enemyPool during the loop.
			for (int i = game.enemyPool.size() - 1; i >= 0; i--) {
				Enemy enemy = (Enemy) game.enemyPool.get(i);
				// Straight-line distance is used. For example, offsets of 30 and 40 give 50, which
				// is a hit only if the range exceeds 50.
				if (Math.hypot(enemy.position.x - position.x, enemy.position.y - position.y) < tower.getAttackRange()) {
					enemy.takeDamage(tower.getAttack());
				}
			}
		    Burst burst = (Burst) game.burstPool.obtain();
		    
		    // Shapes 3 and 4 share burst style 2.
		    switch(tower.getShape())
		          {
		             case 1:
		            	 burst.start(position.x, position.y, 0);
		            	 break;
		             case 2:
		            	 burst.start(position.x, position.y, 1);
		            	 break;
		             case 3:
		            	 burst.start(position.x, position.y, 2);
		            	 break;
		             case 4:
		            	 burst.start(position.x, position.y, 2);
		            	 break;
		            	 
		          }
		    game.addSprite(burst);
            break;
		}		
	}
}
