/*
 * Plain holder of one enemy kind's stats; getId and getType both return type.
 */
package unnamed;

/**
 * Enemy stats from XML, filled by EnemyParser. type is also the row of Enemy.animationTable:
 * slots 1-12, boss shots 13-15, bosses 16-18.
 */
public class EnemyData {
	byte type;
	/**
	 * Copied into Enemy.maxHealth and health by Enemy.init.
	 */
	short hp;
	float speed;
	int gold;

	public int getId() {
		return type;
	}

	public int getType() {
		return type;
	}

	public int getHp() {
		return hp;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * The gold paid when the enemy dies.
	 */
	public int getGold() {
		return gold;
	}
}
