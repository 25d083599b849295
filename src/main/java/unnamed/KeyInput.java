/*
 * Plain holder handed to onKey handlers; PauseMenu reads only keyCode and acts on 4.
 */
package unnamed;

/**
 * One key event: its action and key code.
 */
public class KeyInput {
	
	public int action;
	public int keyCode;
	
	private boolean valid;
	
	public KeyInput(int action, int keyCode){
		this.action = action;
		this.keyCode = keyCode;
		valid = true;
	}
	
}
