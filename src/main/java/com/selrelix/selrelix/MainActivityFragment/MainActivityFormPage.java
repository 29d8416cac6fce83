/*
 * Hosts two list pages, saved tags at index 0 and history at index 1, in a view pager, with two
 * tab buttons that switch pages and restyle themselves. Both pages share one DatabaseHelper
 * created in initView, which runs from onActivityCreated after onCreateView has inflated pageView.
 * The pager adapter gives each page its flag and helper whether the page is new or restored. It
 * also keeps savePage and historyPage pointing at the live instances, so the public multi-select
 * calls reach the page of the current tab.
 */
package com.selrelix.selrelix.MainActivityFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrelix.selrelix.DialogGroup.BottomSelectDialog;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.NoScrollViewPager;
import com.selrelix.selrelix.tools.SqlliteGroup.DatabaseHelper;
import com.selrelix.selrelix.tools.StatusController;

import java.util.ArrayList;

public class MainActivityFormPage extends Fragment implements View.OnClickListener {

    // 全局Instance
    private FragmentActivity fatherActivity;
    private Context fatherContext;

    // 控件Instance
    private View pageView;
    private NoScrollViewPager mViewPager;
    /**
     * The index is the tab position, 0 for saved and 1 for history; getItem and getCount read it.
     */
    private ArrayList<Fragment> mList = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Replaced in instantiateItem with the instances the pager actually shows.
     */
    private MAFFormChildPage savePage, historyPage;
    private TextView savePageBtn, historyPageBtn;
    /**
     * currentPage 0 matches the pager's first item. previousPage stays -1 until the first switch,
     * and setBtnStyle ignores that value.
     */
    private int currentPage = 0, previousPage = -1;
    private ImageButton moreBtn;

    // 右上角更多选项弹窗
    private Dialog bottomSelectDialog;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageView = inflater.inflate(R.layout.activity_main_fragment_form, container, false);
        return pageView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        fatherContext = context;
        // The activity supplies the support fragment manager and the view tree holding the tab
        // buttons.
        fatherActivity = (FragmentActivity) AppUtils.findActivity(fatherContext);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 将沉浸式状态栏高度填充到根视图的顶部
        StatusController.setStatusHeight(AppUtils.findActivity(fatherContext), pageView.findViewById(R.id.rootView), true);
        // 初始化视图控件
        initView();
    }

    /**
     * 页面的初始化工作
     */
    private void initView() {
        // 底层界面
        mViewPager = pageView.findViewById(R.id.mff_viewPager);
        moreBtn = pageView.findViewById(R.id.formMoreBtn);

        // Must run after moreBtn is found, because initDialog sets moreBtn's click listener.
        initDialog();

        // Shared by both pages and passed to them again in instantiateItem.
        DatabaseHelper databaseHelper = new DatabaseHelper(fatherContext);

        savePage = new MAFFormChildPage();
        historyPage = new MAFFormChildPage();

        savePage.isSavePage = true;
        historyPage.isSavePage = false;

        savePage.setDatabaseHelper(databaseHelper);
        historyPage.setDatabaseHelper(databaseHelper);
        mList.add(savePage);
        mList.add(historyPage);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. Switching
        // tabs therefore resumes the other page, and its onResume reloads its list.
        mAdapter = new FragmentPagerAdapter(fatherActivity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mList.get(position);
            }
            @Override
            public int getCount() {
                return mList.size();
            }
            // After a re-creation the pager shows the child pages the fragment manager restored
            // instead of calling getItem, so those get the flag and helper here and become the
            // pages the tabs and multi-select act on.
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MAFFormChildPage page = (MAFFormChildPage) super.instantiateItem(container, position);
                page.isSavePage = position == 0;
                page.setDatabaseHelper(databaseHelper);
                if (position == 0) savePage = page; else historyPage = page;
                return page;
            }
        };

        mViewPager.setAdapter(mAdapter);
        // Every callback is empty, so a page change not made through changePage leaves the tab
        // styles unchanged.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
            @Override public void onPageSelected(int position) {}
        });

        // 页码选择
        savePageBtn = fatherActivity.findViewById(R.id.mff_saveBtn);
        historyPageBtn = fatherActivity.findViewById(R.id.mff_historyBtn);
        savePageBtn.setOnClickListener(this);
        historyPageBtn.setOnClickListener(this);
    }

    /**
     * 初始化右上角 Dialog
     */
    private void initDialog() {
        ArrayList<BottomSelectDialog.ItemPojo> list = new ArrayList<>();
        BottomSelectDialog.ItemPojo pojo1 = new BottomSelectDialog.ItemPojo();
        pojo1.setId(0);
        pojo1.setContent("全部打印");
        list.add(pojo1);

        BottomSelectDialog.ItemPojo pojo2 = new BottomSelectDialog.ItemPojo();
        pojo2.setId(1);
        pojo2.setContent("选择删除");
        list.add(pojo2);

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first tap and reused afterwards. Picking an item only logs its text
                // and closes the dialog.
                if (bottomSelectDialog == null)
                    bottomSelectDialog = new BottomSelectDialog(fatherContext, list, new BottomSelectDialog.ItemOnClickEvent() {
                        @Override
                        public void ItemOnClick(int position, String content) {
                            System.out.println("选中：" + content);
                            bottomSelectDialog.dismiss();
                        }
                    }).getDialog();
                bottomSelectDialog.show();
            }
        });
    }

    /**
     * 页码切换
     *
     * @param position 需要切换到目标的页码下标
     */
    private void changePage(int position) {
        // Passing false jumps to the page without the scroll animation.
        mViewPager.setCurrentItem(position, false);
        changeHighLightBtn(position);
    }

    /**
     * 切换标签
     *
     * @param position 目标切换到第几页，下标从0开始
     */
    private void changeHighLightBtn(int position) {
        // Tapping the current tab changes nothing. From tab 0, tapping history sets previousPage
        // to 0 and currentPage to 1, so the save button gets the unselected style and history gets
        // the selected one.
        if (position == currentPage)
            return;
        previousPage = currentPage;
        currentPage = position;
        setBtnStyle(false, previousPage);
        setBtnStyle(true, currentPage);
    }

    /**
     * 切换标签样式
     *
     * @param isSelect 标签是否被选中
     * @param position 需要切换样式的标签下标
     */
    private void setBtnStyle(boolean isSelect, int position) {
        TextView changeBtn;
        switch (position) {
            case 0:
                changeBtn = savePageBtn;
                break;
            case 1:
                changeBtn = historyPageBtn;
                break;
            // Only 0 and 1 map to buttons; any other index, such as the initial -1, changes no
            // style.
            default:
                changeBtn = null;
                System.out.println("error for button change.");
                break;
        }
        if (changeBtn != null) {
            if (isSelect) {
                changeBtn.setBackgroundColor(ContextCompat.getColor(fatherContext, R.color.mainColor));
                changeBtn.setTextColor(Color.parseColor("#ffffff"));
            } else {
                changeBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                changeBtn.setTextColor(ContextCompat.getColor(fatherContext, R.color.mainColor));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position;
        // Clicks from any view other than the two tab buttons are ignored.
        switch (v.getId()) {
            case R.id.mff_saveBtn:
                position = 0;
                break;
            case R.id.mff_historyBtn:
                position = 1;
                break;
            default:
                return;
        }
        changePage(position);
    }

    // **********************************************
    // ******************* 外部调用 ******************
    // **********************************************

    /**
     * 判断内部页面是否需要退出多选状态
     *
     * @return true：在多选状态 ，false：非多选状态
     */
    public boolean isInSelectMore() {
        // Returns false when the current tab's page field is still null, as before initView has
        // run.
        if (((currentPage == 0) ? savePage : historyPage) == null) return false;
        return ((currentPage == 0) ? savePage : historyPage).isSelectMore();
    }

    /**
     * 去除底部选中，取消多选
     */
    public void setNoSelectMore() {
        ((currentPage == 0) ? savePage : historyPage).quitSelectMore();
    }

    // **********************************************
    // **********************************************
}
