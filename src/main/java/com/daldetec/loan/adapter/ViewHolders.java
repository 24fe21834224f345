package com.daldetec.loan.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 *
 * 一个视图的 viewHolder, 用来查找并以视图的 tag 存视图子节点，来优化 findViewById 方法<br>
 * {@link #findViewCached(View, int)} 使用示例示例如下：<br>
 * <code>
 * private <T extends View> T findView(int viewId) {<br>
 * return ViewHolders.findViewCached(mView, viewId);<br>
 * }<br>
 * </code><br>
 *
 */ 
public class ViewHolders {
    /**
     * 和 findViewById() 作用一样，只不过加入了缓存机制，只会搜索一次，之后会缓存在 view 的 tag 中
     */
    public static <T extends View> T findViewCached(View view, int viewId) {
        // The view's tag is taken over for the cache. A view whose tag holds any other object
        // makes this cast fail.
        SparseArray<View> cache = (SparseArray<View>) view.getTag();
        if (cache == null) {
            cache = new SparseArray<>();
            view.setTag(cache);
        }

        View childView = cache.get(viewId);
        // An id not found is stored as null and searched again on every call.
        if (childView == null) {
            childView = view.findViewById(viewId);
            cache.put(viewId, childView);
        }

        return (T) childView;
    }
}
