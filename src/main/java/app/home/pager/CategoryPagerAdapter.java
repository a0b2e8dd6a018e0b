/*
 * Turns a list of categories into one RecordListFragment page each, built from the category id,
 * and uses the category title as the page title.
 */
package app.home.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.wj.ui.base.BaseFragment;
import com.zx.zhuanqian.data.mode.Category;

import app.mine.fragment.RecordListFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept index-aligned with pages, so position i in both lists refers to the same category;
     * getPageTitle relies on this.
     */
    public List<Category> categories = new ArrayList<>();

    public List<BaseFragment> pages = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCategories(List<Category> categories) {
        // This appends to the existing lists rather than replacing them. The loop then adds a page
        // for each newly added category.
        this.categories.addAll(categories);
        for (Category category : categories) {
            pages.add(RecordListFragment.factory.newInstance(category.getId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, calling setCategories with two items and then with one more gives a count
        // of 3.
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getTitle();
    }
}
