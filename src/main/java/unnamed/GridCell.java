package unnamed;

/**
 * Mutable column and row pair identifying one grid position.
 */
public class GridCell {
	
	public int column;
	public int row;
	
	private boolean valid;
	
	public GridCell(int column, int row){
		this.column = column;
		this.row = row;
		valid = true;
	}
	
}
