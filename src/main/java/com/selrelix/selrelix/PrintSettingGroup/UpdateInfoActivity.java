/*
 * Shows a list of release notes read from a JSON array bundled in the app's assets. initView loads
 * the asset named by R.string.updateFileName, and setData turns each element into a VersionData in
 * mList. VersionListAdapter then renders mList through a ListView, so mList must be filled before
 * the adapter is set. Elements that cannot be read are dropped, and if the whole text is not a
 * JSON array the screen closes.
 */
package com.selrelix.selrelix.PrintSettingGroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.JsonUtils;
import com.selrelix.selrelix.tools.StatusController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoActivity extends Activity {

    /**
     * One release entry, copied as text from the version_id, update_time and memo keys.
     */
    private class VersionData{
        public String versionId;
        public String updateTime;
        public String memo;
    }

    /**
     * Row views cached in the row's tag, so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder{
        public TextView versionTV;
        public TextView timeTV;
        public TextView memoTV;
    }

    private ArrayList<VersionData> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明化状态栏
        StatusController.translucentStatusBar(this);
        //修改状态栏字体颜色
        StatusController.changeStatusTextColor(this,true);

        setContentView(R.layout.activity_update_info);
        StatusController.setStatusHeight(this,findViewById(R.id.pagerTitleBar),true);
        initView();
    }

    private void initView(){
        findViewById(R.id.toBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mList = new ArrayList<>();

        String jsonFileStr = JsonUtils.getAssetJsonFileString(this,getString(R.string.updateFileName));
        try {
            JSONArray jsonArray = new JSONArray(jsonFileStr);
            setData(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }

        ListView listView = findViewById(R.id.updateList);
        listView.setAdapter(new VersionListAdapter(this));
    }

    /**
     * Keeps array order. An element that is not an object, or lacks any of the three keys, is
     * skipped and the loop continues, so a bad entry hides only itself.
     */
    private void setData(JSONArray jsonArray){
        for (int i=0;i<jsonArray.length();i++){
            try {
                VersionData versionData = new VersionData();

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                versionData.versionId = jsonObject.getString("version_id");
                versionData.updateTime = jsonObject.getString("update_time");
                versionData.memo = jsonObject.getString("memo");

                mList.add(versionData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class VersionListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        VersionListAdapter(Context context){
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the row id, since entries carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // A new row is inflated and its holder is stored as the tag; a recycled convertView
            // already carries a holder set in this branch.
            if (convertView == null){
                viewHolder = new ViewHolder();

                view = layoutInflater.inflate(R.layout.item_update_info_list,null);

                viewHolder.versionTV = view.findViewById(R.id.versionTV);
                viewHolder.timeTV = view.findViewById(R.id.timeTV);
                viewHolder.memoTV = view.findViewById(R.id.memoTV);

                view.setTag(viewHolder);
            }else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            VersionData versionData = (VersionData) getItem(position);
            // Version and date lines are prefixed with localized labels; the memo is shown as
            // stored.
            viewHolder.versionTV.setText(getString(R.string.homeP_updateLog_version)+versionData.versionId);
            viewHolder.timeTV.setText(getString(R.string.homeP_updateLog_date)+versionData.updateTime);
            viewHolder.memoTV.setText(versionData.memo);

            return view;
        }
    }
}
