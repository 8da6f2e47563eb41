/*
 * initView sets up the pager and takes this column's tab strip from HomeActivity;
 * ColumnSplitPresenter then answers through showColumnLists with the chosen and unchosen
 * sub-columns. chosenColumns and unChosenColumns are the lists the panel adapters edit in place,
 * while the pager reads only pageColumns, which refreshTabLayout copies from chosenColumns, so
 * pages change only when an edit is finished. prepareCustomColumns hands both lists to the panel,
 * and its complete button calls hideColumnSwitchMenu, which caches the split under thisAttID and
 * refreshes pages and tabs.
 */
package com.raltetix.news.changchunrb.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.raltetix.news.changchunrb.R;
import com.raltetix.news.changchunrb.base.BaseFragment;
import com.raltetix.news.changchunrb.bean.Column;
import com.raltetix.news.changchunrb.bean.NewColumn;
import com.raltetix.news.changchunrb.bean.NewColumnConverter;
import com.raltetix.news.changchunrb.home.column.ColumnSplitPresenter;
import com.raltetix.news.changchunrb.home.ui.HomeActivity;
import com.raltetix.news.changchunrb.home.ui.adapter.AboveColumnAdapter;
import com.raltetix.news.changchunrb.home.ui.adapter.UnderColumnAdapter;
import com.raltetix.news.changchunrb.home.view.ColumnListView;
import com.raltetix.news.changchunrb.welcome.beans.ColumnsResponse;
import com.raltetix.news.changchunrb.welcome.request.ColumnRequest;
import com.raltetix.news.changchunrb.widget.tabSlideLayout.TabSlideLayout;

import java.util.ArrayList;

/**
 * A 新闻/新闻icon column: one NewsColumnListFragment page per chosen sub-column, with its tab strip in
 * HomeActivity's toolbar. The chosen and unchosen sub-columns come from ColumnSplitPresenter and
 * are edited in HomeActivity's custom-column panel.
 */
public class NewsViewPagerFragment extends BaseFragment implements ColumnListView {
    /*列表中点击了文章*/
    public static boolean isItemClicked = false;
    /**
     * ID of the parent column; it keys the tab strip and the cached split.
     */
    private int thisAttID;
    private String theParentColumnName;
    /**
     * Only "1" asks HomeActivity for the icon-style tabs.
     */
    private String isShowIcon;
    private int currentIndex;
    private HomeActivity homeActivity;
    private ViewPager viewPager;
    private ColumnPagerAdapter pagerAdapter;
    private TabSlideLayout tabLayout;
    private ArrayList<NewColumn> chosenColumns = new ArrayList<>();
    private ArrayList<NewColumn> unChosenColumns = new ArrayList<>();
    /** The pager's own copy of chosenColumns, which the panel edits; it follows them only in refreshTabLayout. */
    private final ArrayList<NewColumn> pageColumns = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.home_news_viewpager_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        thisAttID = arguments.getInt("thisAttID");
        theParentColumnName = arguments.getString("theParentColumnName");
        isShowIcon = arguments.getString("isShowIcon");
        currentIndex = arguments.getInt("currentIndex");
    }

    @Override
    protected void initView() {
        homeActivity = (HomeActivity) getActivity();
        viewPager = (ViewPager) rootView.findViewById(R.id.home_news_viewpager);
        pagerAdapter = new ColumnPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // refreshTabLayout binds this strip to the pager only when it is not null.
        tabLayout = homeActivity.getTabSlideLayout("" + thisAttID, currentIndex);
        homeActivity.setIsShowNiceTab("1".equals(isShowIcon), true, theParentColumnName);
        // The answer arrives through showColumnLists; until then the pager has no pages.
        new ColumnSplitPresenter(mContext, this, thisAttID, readerApp).start();
    }

    @Override
    public void showColumnLists(ArrayList<NewColumn> chosen, ArrayList<NewColumn> unChosen) {
        // Refills the existing lists instead of replacing them, so adapters made by
        // prepareCustomColumns keep pointing at the lists being edited.
        chosenColumns.clear();
        chosenColumns.addAll(chosen);
        unChosenColumns.clear();
        unChosenColumns.addAll(unChosen);
        refreshTabLayout();
    }

    /** Pages and tabs follow the chosen columns (after a load or an edit in the panel); the shown column's tab strip shows again. */
    public void refreshTabLayout() {
        // Returns before initView has created the pager.
        if (viewPager == null) return;
        pageColumns.clear();
        pageColumns.addAll(chosenColumns);
        // This makes the pager ask getItemPosition for each live page: pages whose column is still
        // chosen keep their fragment, the rest are removed.
        pagerAdapter.notifyDataSetChanged();
        // Rebinds the strip to the pager after its pages changed.
        if (tabLayout != null) tabLayout.setViewPager(viewPager);
        // Only while shown, so a hidden column does not take over the toolbar's tabs.
        if (!isHidden()) homeActivity.setIsShowNiceTab("1".equals(isShowIcon), true, theParentColumnName);
    }

    public Fragment getCurrentFragment() {
        if (viewPager == null || pageColumns.isEmpty()) return null;
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item ID, and
        // item IDs are column IDs, e.g. pager id 7 and column 12 give "android:switcher:7:12".
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + pagerAdapter.getItemId(viewPager.getCurrentItem()));
    }

    public void selectColumn(int position) {
        // position indexes pageColumns, not the panel's chosenColumns.
        viewPager.setCurrentItem(position);
    }

    /** Fills HomeActivity's panel: chosen columns (drag to sort, tap to open) and the others (tap to add). */
    public void prepareCustomColumns() {
        // Both adapters share the fragment's lists, so drags and taps in the panel change
        // chosenColumns and unChosenColumns directly while the pager keeps reading pageColumns.
        homeActivity.aboveAdapter = new AboveColumnAdapter(mContext, chosenColumns);
        homeActivity.underColumnAdapter = new UnderColumnAdapter(mContext, unChosenColumns);
        homeActivity.customGridviewAbove.setAdapter(homeActivity.aboveAdapter);
        homeActivity.customGridviewUnder.setAdapter(homeActivity.underColumnAdapter);
        homeActivity.customGridviewUnder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped column goes to the end of the chosen list; both grids redraw, the
                // pager only after hideColumnSwitchMenu.
                chosenColumns.add(unChosenColumns.remove(position));
                homeActivity.aboveAdapter.notifyDataSetChanged();
                homeActivity.underColumnAdapter.notifyDataSetChanged();
            }
        });
        homeActivity.tvColumnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves and refreshes the pages before the panel is hidden.
                hideColumnSwitchMenu();
                homeActivity.setCustomColumnLayoutHideShow(false);
            }
        });
    }

    /** Ends an edit in the panel: keeps the chosen order and choice for the next load, then shows it. */
    public void hideColumnSwitchMenu() {
        ColumnsResponse selected = new ColumnsResponse();
        // Copies, so later edits of the live lists do not change what was put in the cache.
        selected.columns = new ArrayList<>(chosenColumns);
        ColumnsResponse unselected = new ColumnsResponse();
        unselected.columns = new ArrayList<>(unChosenColumns);
        // Keys carry thisAttID, e.g. column 5 stores "cache_selected_columns_5", so each parent
        // column keeps its own split.
        ColumnRequest.getInstance().cache.put("cache_selected_columns_" + thisAttID, selected);
        ColumnRequest.getInstance().cache.put("cache_unselected_columns_" + thisAttID, unselected);
        refreshTabLayout();
    }

    private class ColumnPagerAdapter extends FragmentPagerAdapter {
        ColumnPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no page with the item ID's tag exists yet,
            // so each column gets one list fragment.
            NewsColumnListFragment fragment = new NewsColumnListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("column", NewColumnConverter.convert(pageColumns.get(position)));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // With column IDs as item IDs, a page keeps its fragment when its column moves to
            // another position.
            return pageColumns.get(position).columnID;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reads the page's column back from the arguments set in getItem and returns its new
            // index, or POSITION_NONE once it is no longer chosen; e.g. after [3,8,5] becomes
            // [5,3,8], the page of column 8 answers 2.
            int columnId = ((Column) ((Fragment) object).getArguments().getSerializable("column")).columnId;
            for (int i = 0; i < pageColumns.size(); i++) {
                if (pageColumns.get(i).columnID == columnId) return i;
            }
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageColumns.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageColumns.get(position).columnName;
        }
    }
}
