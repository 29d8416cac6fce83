/*
 * Settings tab fragment. It inflates its layout, pads the title bar for the status bar, and shows
 * the app version name in the version row. Taps open the update notes screen or the license
 * screen. Both license-related buttons launch the same LicenseActivity and differ only in the
 * integer flag extra: 1 from the privacy entry and 0 from the license entry.
 */
package com.selrelix.selrelix.MainActivityFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrelix.selrelix.LicenseActivity;
import com.selrelix.selrelix.PrintSettingGroup.PrintSettingActivity;
import com.selrelix.selrelix.PrintSettingGroup.UpdateInfoActivity;
import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.StatusController;

//设置页fragment
public class MainActivitySettingPage extends Fragment{

    private View pageView;
    private Context fatherContext;
    private FragmentActivity fatherActivity;
    private Button tagPageBtn;
    private ConstraintLayout connectBTBtn;

    private LinearLayout versionBtn;
    private LinearLayout versionMemoBtn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = inflater.inflate(R.layout.activity_main_fragment_setting, container, false);
        return pageView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored in onAttach, before onCreateView and onActivityCreated run, so initView and the
        // click handlers can use it.
        fatherContext = context;
        fatherActivity = (FragmentActivity) AppUtils.findActivity(context);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the home page, which pads its root view and passes false, this pads the title bar
        // and passes true.
        StatusController.setStatusHeight(AppUtils.findActivity(fatherContext),pageView.findViewById(R.id.pagerTitleBar),true);
        initView();
    }
    private void initView(){
        versionBtn = pageView.findViewById(R.id.btn_version); //版本信息
        // The version name is read once at setup and written into the row through the shared
        // list-item helper.
        PrintSettingActivity.setListItemVal(versionBtn,AppUtils.getVersionName(fatherContext));
        //版本更新说明
        pageView.findViewById(R.id.btn_version_memo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fatherContext, UpdateInfoActivity.class);
                fatherContext.startActivity(intent);
            }
        });
        pageView.findViewById(R.id.privacyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fatherContext, LicenseActivity.class);
                // Flag 1 marks the request as coming from the privacy entry; the license button
                // below sends 0 to the same activity.
                intent.putExtra("flag",1);
                fatherContext.startActivity(intent);
            }
        });
        pageView.findViewById(R.id.licenseBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fatherContext, LicenseActivity.class);
                intent.putExtra("flag",0);
                fatherContext.startActivity(intent);
            }
        });
    }

}
