package pickaddress.wheel.widget.views;

/**
 * Wheel item click listener interface
 * <p>The onItemClicked() method is called whenever a wheel item is clicked 
 * (toward wheel center) 
 * and the wheel is auto centered to the item.
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when wheel item clicked
	 * @param index the index of current clicked item
	 */
	void onItemClicked(WheelView wheel, int index);
}
