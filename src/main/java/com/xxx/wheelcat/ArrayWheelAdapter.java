/*
 * Exposes an array to the wheel as display strings, shortening long entries and reporting a
 * caller-chosen maximum length used for the wheel width.
 */
package com.xxx.wheelcat;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	// items
    private T items[];

    private int length;
    
    /**
     * Constructor
     */
    public ArrayWheelAdapter(T items[], int length) {
        this.items = items;
        this.length = length;
    }
    
    public ArrayWheelAdapter(T items[]) {
    	// A length of -1 tells the wheel to use its default width.
    	this(items, -1);
    }

    @Override
    public String getItem(int index) {
        String data;
    	if (index >= 0 && index < items.length) {
        	data = items[index].toString();
        	// Entries longer than six characters keep their first six plus an ellipsis, so
        	// "September" becomes "Septem...".
        	if (data.length() > 6) {
        	    data = data.substring(0, 6) + "...";
        	}
            return data;
        }
        // Out-of-range indices, negatives included, give null instead of throwing.
        return null;
    }

    @Override
    public int getItemsCount() {
        // Counts every entry, whatever length was given to the constructor.
        return items.length;
    }
    
    @Override
    public int getMaximumLength() {
        return length;
    }
}
