/*
 * ArrayAdapter that shows each ElectricalOBJ as a text cell labelled with getMark.
 */
package com.selrelix.selrelix.DialogGroup.TagEditDialogGroup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.ElectricalData;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<ElectricalData.ElectricalOBJ> {


    public EmojiAdapter(Context context, int resource, List<ElectricalData.ElectricalOBJ> objects) {
        super(context, resource, objects);
    }

    /**
     * Inflates item_emoji only when no recycled view is passed in. The resource given to the
     * constructor is not used here, so rows always use that layout. The TextView is looked up
     * again on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_emoji, null);
        }
        TextView iv_emoji = convertView.findViewById(R.id.iv_emoji);
        iv_emoji.setText(getItem(position).getMark());
        return convertView;
    }



}
