/*
 * A LinearLayout grid cell inflates item_tagedit and holds references to its title, center text,
 * center image, bottom text and a shadow view. Callers fill these views in through the getters. A
 * tap anywhere on the cell is reported to one OnClickEvent together with the cell's onclickId and
 * whether the shadow view is currently VISIBLE. setShadow sets that visibility, so it also decides
 * the flag the next tap reports.
 */
package com.selrelix.selrelix.pojo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.pojo.TagEditGridPojo.girdItemId;

public class TagEditGridItem extends LinearLayout{

    /**
     * onclickId is the value given to setOnclickId, or null if it was never set. isShow is true
     * only when the shadow view is VISIBLE at the moment of the tap.
     */
    public interface OnClickEvent{
        void BtnOnClick(girdItemId onclickId,boolean isShow);
    }

    private TextView titleTV;
    private TextView centerTV;
    private ImageView centerImageV;
    private TextView bottomTV;
    private TagEditGridPojo data;
    private View shadowView;

    public girdItemId getOnclickId() {
        return onclickId;
    }

    public void setOnclickId(girdItemId onclickId) {
        this.onclickId = onclickId;
    }

    private girdItemId onclickId;

    private OnClickEvent event;

    /**
     * Only one listener is kept, and a null listener makes taps do nothing.
     */
    public void setEvent(OnClickEvent event) {
        this.event = event;
    }

    /**
     * Each constructor calls initView, so the child views and the click handler exist whatever
     * path creates the cell.
     */
    public TagEditGridItem(Context context) {
        super(context);
        initView(context);
    }

    public TagEditGridItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagEditGridItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context){
        // Inflating with this as root places the layout's views inside this cell and returns it,
        // so the lookups below find the cell's own children.
        View thisView = LayoutInflater.from(context).inflate(R.layout.item_tagedit, this);
        titleTV = thisView.findViewById(R.id.tagEdit_title);
        centerTV = thisView.findViewById(R.id.tagEdit_centerTV);
        centerImageV = thisView.findViewById(R.id.tagEdit_centerImageV);
        bottomTV = thisView.findViewById(R.id.tagEdit_bottomTV);
        shadowView = thisView.findViewById(R.id.shadowView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(event!= null){
                    // The shadow is read at click time, so a GONE shadow and an INVISIBLE one both
                    // report false.
                    event.BtnOnClick(onclickId,shadowView.getVisibility() == View.VISIBLE);
                }
            }
        });
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    /**
     * This and the other view setters replace only the stored reference the getter returns. The
     * inflated child stays in the layout. showLittleBGView styles whatever centerTV and
     * centerImageV refer to at the time it is called.
     */
    public void setTitleTV(TextView titleTV) {
        this.titleTV = titleTV;
    }

    public TextView getCenterTV() {
        return centerTV;
    }

    public void setCenterTV(TextView centerTV) {
        this.centerTV = centerTV;
    }

    public ImageView getCenterImageV() {
        return centerImageV;
    }

    public void setCenterImageV(ImageView centerImageV) {
        this.centerImageV = centerImageV;
    }

    public TextView getBottomTV() {
        return bottomTV;
    }

    public void setBottomTV(TextView bottomTV) {
        this.bottomTV = bottomTV;
    }

    public TagEditGridPojo getData() {
        return data;
    }

    public void setData(TagEditGridPojo data) {
        this.data = data;
    }

    /**
     * Because the click handler reports whether the shadow is visible, this call sets the isShow
     * value of the next tap.
     */
    public void setShadow(boolean show){
        if(show){
            shadowView.setVisibility(VISIBLE);
        }else{
            shadowView.setVisibility(GONE);
        }
    }

    /**
     * The same drawable is applied to both center views, whichever of them is actually showing.
     */
    public void showLittleBGView(boolean isShow){
        if(isShow){
            centerTV.setBackgroundResource(R.drawable.tag_edit_item_bg_little_bg);
            centerImageV.setBackgroundResource(R.drawable.tag_edit_item_bg_little_bg);
        }else{
            centerTV.setBackgroundResource(R.drawable.tag_grid_item_bg);
            centerImageV.setBackgroundResource(R.drawable.tag_grid_item_bg);
        }
    }
}
