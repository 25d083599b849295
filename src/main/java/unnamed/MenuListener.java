package unnamed;

/**
 * BuildMenu asks for the item count on bind and calls onItemSelected every update.
 */
public interface MenuListener {
	int getItemCount(BuildMenu menu);
	void onItemSelected(BuildMenu menu);
}
