package com.cylenia.mill.wheel;

/** 
* 滚轮适配器
*
 */

public interface WheelAdapter {
    
    /**
     * 获得条目数量
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * Gets an item from the container
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
