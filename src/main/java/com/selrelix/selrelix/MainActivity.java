/*
 * Hosts the main screen: a NoScrollViewPager with three fragment pages (home, form, settings)
 * switched by bottom tab buttons. Tab highlighting is tracked through currentPage and
 * previousPage. On launch it may show the consent dialog. Crash reporting starts only after
 * consent is stored, or at once when consent already exists or the checkLanguage string isn't "0".
 * Each onResume refreshes the Bluetooth name on the home page and registers a listener so later
 * disconnects update it. The shared Bluetooth helper is obtained in initView and its service is
 * unbound in onDestroy.
 */
package com.selrelix.selrelix;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selrelix.selrelix.DialogGroup.PermissionConfirmationDialog;
import com.selrelix.selrelix.MainActivityFragment.MainActivityFormPage;
import com.selrelix.selrelix.MainActivityFragment.MainActivityHomePage;
import com.selrelix.selrelix.MainActivityFragment.MainActivitySettingPage;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Helper;
import com.selrelix.selrelix.tools.BlueToothGroup.BlueTooth4p0_Service;
import com.selrelix.selrelix.tools.LocalStorageHelper;
import com.selrelix.selrelix.tools.NoScrollViewPager;
import com.selrelix.selrelix.tools.StatusController;
import com.selrelix.selrelix.tools.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Index of the highlighted tab. It starts at 0 to match the pager's first page, and
     * changeHighLightBtn compares against it to skip repeats.
     */
    private int currentPage=0;
    /**
     * Holds -1 only until the first tab change. After that it is the page whose tab was last
     * greyed out.
     */
    private int previousPage=-1;

    private MainActivityHomePage homePage;
    private MainActivityFormPage formPage;

    private NoScrollViewPager mViewPager;

    private LinearLayout homePageBtn;
    private LinearLayout formPageBtn;
    private LinearLayout salePageBtn;
    private LinearLayout configPageBtn;

    private FragmentPagerAdapter mAdapter;

    /**
     * Pages in tab order: index 0 is home, 1 is form, 2 is settings. The adapter reads this list
     * directly, and setBtnStyle and onClick use the same indices.
     */
    private ArrayList<Fragment> mList = new ArrayList<>();

    private BlueTooth4p0_Helper btHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusController.translucentStatusBar(this);
        StatusController.changeStatusTextColor(this, true);

        setContentView(R.layout.activity_main);

        initView();

    }

    /**
     * 初始化 MainActivity 内部元素
     */
    private void initView() {
        // Prints the pixel sizes of 6 mm and 150 mm from AppUtils.MM2Px to standard output.
        // Nothing else uses these values.
        System.out.println("6mm 转 px: " + AppUtils.MM2Px(this,6));
        System.out.println("150mm 转 px: " + AppUtils.MM2Px(this,150));

        // The same helper instance is used by onResume and onDestroy.
        btHelper = BlueTooth4p0_Helper.getShare(MainActivity.this);

        mViewPager = findViewById(R.id.mainViewPager);

        homePageBtn = findViewById(R.id.mainTabBtn_Home);
        formPageBtn = findViewById(R.id.mainTabBtn_Form);
        salePageBtn = findViewById(R.id.mainTabBtn_Sale);
        configPageBtn = findViewById(R.id.mainTabBtn_Config);

        homePageBtn.setOnClickListener(this);
        formPageBtn.setOnClickListener(this);
        salePageBtn.setOnClickListener(this);
        configPageBtn.setOnClickListener(this);

        //添加fragment
        homePage = new MainActivityHomePage();
        mList.add(homePage);

        formPage = new MainActivityFormPage();
        mList.add(formPage);

        mList.add(new MainActivitySettingPage());

        // After a re-creation the fragment manager has already restored the pages, and the pager
        // shows those instead of calling getItem, so homePage and formPage must be those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof MainActivityHomePage) homePage = (MainActivityHomePage) restored;
            if (restored instanceof MainActivityFormPage) formPage = (MainActivityFormPage) restored;
        }

        // Only the visible page reaches RESUMED, and the others stay STARTED. getItem returns the
        // instances already built above, so on a first start homePage and formPage are the
        // fragments the pager shows.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mList.get(position);
            }

            @Override
            public int getCount() {
                return mList.size();
            }
        };

        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is already updated when the print runs, so it shows a 1-based page
                // number, for example 2 for the form page.
                changeHighLightBtn(position);
                System.out.println("监听页面变更："+(currentPage+1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The consent flag defaults to false when it was never saved. On a fresh install the
        // dialog therefore appears whenever checkLanguage is "0".
        final SharedPreferences storage = LocalStorageHelper.getStorage(MainActivity.this);
        boolean isAgreement = storage.getBoolean("agreement_consent",false);
        if (!isAgreement&&getString(R.string.checkLanguage).equals("0")) {
                PermissionConfirmationDialog permissionConfirmationDialog = new PermissionConfirmationDialog(MainActivity.this, new PermissionConfirmationDialog.PermissionConfirmationDialogEvent() {
                    @Override
                    public void onSubmit() {
                        //第一次已经同意隐私政策
                        SharedPreferences.Editor editor = storage.edit();
                        editor.putBoolean("agreement_consent", true);
                        editor.apply();

                        // Consent is written before crash reporting starts, so later launches take
                        // the else branch.
                        initCrashReport();
                    }

                    @Override
                    public void onCancel() {
                        // Declining closes MainActivity. The dialog dismisses itself after this
                        // callback.
                        finish();
                    }
                    @Override
                    public void onPrivateClick() {
                        // Clause taps open LicenseActivity while the consent dialog stays open
                        // behind it.
                        setClauseOnClick(true);
                    }
                    @Override
                    public void onServiceClick() {
                        setClauseOnClick(false);
                    }
                });
                permissionConfirmationDialog.show();
        }else{
            initCrashReport();
        }
    }

    /**
     * 初始化BUGLY
     */
    private void initCrashReport() {
        // The third argument false turns CrashReport's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        System.out.println("上报初始化 : 不知道是否成功");
    }


    private void setClauseOnClick(boolean isPrivacy){
        // true selects the privacy clause and false the service clause. The choice is passed as an
        // extra under LicenseActivity.type_flag_key.
        Intent intent = new Intent(MainActivity.this, LicenseActivity.class);
        if(isPrivacy){
            intent.putExtra(LicenseActivity.type_flag_key,LicenseActivity.type_flag_val_private_clause);
        }else{
            intent.putExtra(LicenseActivity.type_flag_key,LicenseActivity.type_flag_val_service_clause);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // btHelper is always set by then, because onCreate always runs initView.
        btHelper.unbindBTService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 蓝牙名称，在用户手动取消蓝牙使能时不会被更新，这里MainActivity刷新时就立即做更新
        if(homePage != null && btHelper != null){
            updateBTName(true);
        }
        // 检测蓝牙运行服务，并开启监听数据
        if(btHelper != null){
            // The listener is registered again on every resume. Only onBTDisconnect does any work.
            btHelper.setBTListener(MainActivity.this, new BlueTooth4p0_Service.BTStateListener() {

                @Override
                public void onBTConnectSuccess() {

                }

                @Override
                public void onBTDisconnect(boolean isInitiative) {
                    updateBTName(isInitiative);
                }

                @Override
                public void onBTActiveData(byte[] bytes) {

                }

                @Override
                public void onBTScanFinish() {

                }

                @Override
                public void onBTDeviceFound(BluetoothDevice bluetoothDevice) {

                }
            });
        }

    }

    /**
     * 更新首页显示的蓝牙名称，非主动断开时提示已断开
     * @param isInitiative
     */
    private void updateBTName(final boolean isInitiative){

        System.out.println("蓝牙连接已断开，是否为主动断开：" + isInitiative);

        // 该方法需要走UI线程，故MainActivity去调用
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(btHelper!=null&&btHelper.isBTConnecting()){
                    homePage.updateBTName(true, btHelper.getCurrentLinkBTDevice().getName());
                }else{
                    homePage.updateBTName(false, "");
                    // The toast appears only for disconnects the user did not start.
                    if(!isInitiative){
                        ToastUtils.normalToast(MainActivity.this,getString(R.string.bt_toast_disconnect));
                    }
                }
            }

        });

    }

    /**
     * 页面切换，不带动画效果
     * @param position
     */
    private void changePage(int position){
        // If setCurrentItem triggers onPageSelected, the tab styles are already updated there. The
        // next call then returns at its equality check, so nothing toggles twice.
        mViewPager.setCurrentItem(position, false);
        changeHighLightBtn(position);
    }

    private void changeHighLightBtn(int position){
        // A tap on the current tab exits here, which also keeps previousPage from being
        // overwritten with the current page.
        if(position == currentPage){
            return;
        }else{
            // Example: going from home (0) to form (1) sets previousPage to 0 and currentPage to
            // 1, then greys home and highlights form.
            previousPage = currentPage;
            currentPage = position;
            setBtnStyle(false,previousPage);
            setBtnStyle(true,currentPage);
        }

    }

    /**
     * Positions 0, 1 and 2 map to the home, form and config tabs, matching mList order. Any other
     * value prints an error and changes nothing, because tabBtn stays null.
     */
    private void setBtnStyle(boolean isLight,int position){

        LinearLayout tabBtn = null;
        Drawable icon = null;

        switch (position){
            case 0:{
                tabBtn = homePageBtn;
                icon = isLight?ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_main_home_light):
                        ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_main_home_gray);
                break;
            }
            case 1:{
                tabBtn = formPageBtn;
                icon = isLight?ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_main_form_light):
                        ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_main_form_gray);
                break;
            }
            case 2:{
                tabBtn = configPageBtn;
                icon = isLight?ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_main_config_light):
                        ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_main_config_gray);

                break;
            }
            default:{
                System.out.println("error for button change.");
                break;
            }
        }

        // Each tab layout must keep its icon ImageView as child 0 and its label TextView as child
        // 2, or these casts fail.
        if(tabBtn != null){
            ((ImageView)tabBtn.getChildAt(0)).setImageDrawable(icon);
            ((TextView)tabBtn.getChildAt(2)).setTextColor(ContextCompat.getColor
                    (MainActivity.this, isLight?R.color.mainColor:R.color.normalTextGray));
        }

    }

    @Override
    public void onClick(View view) {

        // The home, form and config ids map to pages 0, 1 and 2. Other ids reach default and do
        // nothing.
        switch (view.getId()){
            case R.id.mainTabBtn_Home:{
                changePage(0);
                break;
            }
            case R.id.mainTabBtn_Form:{
                changePage(1);
                break;
            }
            case R.id.mainTabBtn_Config:{
                changePage(2);
                break;
            }
            default:{
                break;
            }
        }

    }

    /**
     * 表单页处于多选状态时退出多选，否则执行默认返回
     */
    @Override
    public void onBackPressed() {
        // Only the form page at index 1 has a multi-select mode. Back first leaves that mode
        // instead of closing the activity.
        if(mViewPager.getCurrentItem() == 1 && formPage.isInSelectMore()){
            formPage.setNoSelectMore();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        System.out.println("界面渲染完毕");
    }

}
