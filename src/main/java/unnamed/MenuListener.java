package unnamed;

/**
 * BuildMenu asks for the item count on bind and calls onLoadStep every update.
 */
public interface MenuListener {
	int getItemCount(BuildMenu menu);
	void onLoadStep(BuildMenu menu);
}
