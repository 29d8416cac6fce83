/*
 * Serves a fixed list of prebuilt page views to a ViewPager. instantiateItem attaches the view at
 * the requested position to the container and returns that same view as the page key.
 * isViewFromObject matches pages by identity, and destroyItem detaches the view again.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 电气符号分页的 ViewPager 适配器，每页是一个符号网格
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> views;

    public EmojiPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view object is handed out every time, so destroyItem must have detached it
        // before it is added again.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
