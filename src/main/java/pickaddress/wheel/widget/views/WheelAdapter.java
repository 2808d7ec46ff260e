package pickaddress.wheel.widget.views;

/**
 * Wheel adapter interface.
 * <p>Supplies the wheel items as text values.
 */
public interface WheelAdapter {
	/**
	 * Gets the text for specified item
	 * @param index the item index
	 * @return the text for specified item
	 */
	String getItem(int index);

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
     * Gets maximum item length. It is used to determine the wheel width.
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
