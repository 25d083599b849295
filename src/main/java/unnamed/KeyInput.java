package unnamed;

/**
 * Mutable column and row pair identifying one grid position.
 */
public class KeyInput {
	
	public int column;
	public int row;
	
	private boolean valid;
	
	public KeyInput(int column, int row){
		this.column = column;
		this.row = row;
		valid = true;
	}
	
}
