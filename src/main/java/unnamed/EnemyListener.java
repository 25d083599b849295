/*
 * Callback for Enemy events: 1 when the enemy dies and 2 when it is removed from play.
 */
package unnamed;

public interface EnemyListener {

	public abstract void onEnemyEvent(Enemy enemy, int event);

}
