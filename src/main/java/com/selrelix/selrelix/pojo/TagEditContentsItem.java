/*
 * A custom ConstraintLayout row inflates its own layout and hands its child views to callers
 * through getters so they can fill them in. setLength sizes the text group from a length in
 * millimeters. The row also turns raw touches into either a single click or a long click for one
 * ItemOnClickEvent listener. Touch handling starts only after setTouch registers the row as its
 * own touch listener. From then on, ACTION_DOWN clears isLongClick and restarts longClickTimer. If
 * the timer's atFinish runs before ACTION_UP, it sets isLongClick and reports a long click, and
 * the later ACTION_UP reports nothing. Otherwise ACTION_UP reports a single click.
 */
package com.selrelix.selrelix.pojo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrelix.selrelix.R;
import com.selrelix.selrelix.tools.AppUtils;
import com.selrelix.selrelix.tools.TimerManager;

public class TagEditContentsItem extends ConstraintLayout implements View.OnTouchListener {

    /**
     * Both callbacks get this row as their view argument, because executeEvent passes this.
     */
    public interface ItemOnClickEvent{
        void onSingleClick(View view);
        void onLongClick(View view);
    }
    private ItemOnClickEvent event;

    /**
     * Holds a single listener, so a later call replaces the earlier one. Passing null makes
     * executeEvent drop every click.
     */
    public void setItemOnClick(ItemOnClickEvent listener){
        event = listener;
    }


    private Context mContext;
    private TextView contentTV;
    private TextView contentTV2;
    private ImageView minusImageV;
    private TextView orderTipsView;

    private LinearLayout textGroup;
    private ConstraintLayout textGroup2;

    private View printOriBG;

    /**
     * All three constructors end in initView, so the child views and the timer exist whichever
     * constructor the layout inflater uses.
     */
    public TagEditContentsItem(Context context) {
        super(context);
        initView(context);
    }

    public TagEditContentsItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public TagEditContentsItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared between onTouch, which restarts or stops it, and its own atFinish callback, which
     * sets isLongClick.
     */
    private TimerManager longClickTimer;

    private void initView(Context context){
        // Inflating with this as root attaches the layout's views under this row and returns the
        // row, so the findViewById calls below search the row's own children.
        View thisView = LayoutInflater.from(context).inflate(R.layout.item_tagedit_contents_item,this);
        mContext = context;
        contentTV = thisView.findViewById(R.id.contentTV);
        contentTV2 = thisView.findViewById(R.id.contentTV2);
        minusImageV = thisView.findViewById(R.id.minusImgVBtn);
        printOriBG = thisView.findViewById(R.id.oriShadow);
        orderTipsView = thisView.findViewById(R.id.orderTipsView);

        textGroup = thisView.findViewById(R.id.textGroup);

        textGroup2 = thisView.findViewById(R.id.textGroup2);


        // fires once after 500 ms of holding, turning the press into a long click
        longClickTimer = new TimerManager(500, 1, new TimerManager.TimerEvent() {
            @Override
            public void doAction(int count) {

            }

            @Override
            public void atFinish() {
                // The flag is set before executeEvent so that it picks onLongClick. Because it
                // stays true, the ACTION_UP of the same press skips the single click.
                isLongClick = true;
                executeEvent();
            }

            @Override
            public void onStop() {

            }
        });

    }

    /**
     * Until this runs, onTouch never receives events and no click is reported.
     */
    public void setTouch() {
        this.setOnTouchListener(this);
        this.setLongClickable(true);


    }

    public TextView getContentTV() {
        return contentTV;
    }

    public ImageView getMinusImageV() {
        return minusImageV;
    }

    public TextView getContentTV2() {
        return contentTV2;
    }

    /**
     * GONE, unlike INVISIBLE, removes contentTV2 from layout, so it takes no space while hidden.
     */
    public void showContent2(boolean show) {
        contentTV2.setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getOrderTipsView() {
        return orderTipsView;
    }

    public View getPrintOriBG() {
        return printOriBG;
    }

    public ConstraintLayout getTextGroup2() {
        return textGroup2;
    }

    public LinearLayout getTextGroup() {
        return textGroup;
    }

    /**
     * A length under 6 mm makes the group wrap its content. For example, setLength(4) gives
     * WRAP_CONTENT, while setLength(6) and above use the pixel width from AppUtils.MM2Px.
     */
    public void setLength(int mm){
        System.out.println("length 值 : " + mm);
        int width =  AppUtils.MM2Px(mContext, mm);

        if(mm < 6)
            width = LayoutParams.WRAP_CONTENT;

        // The params are changed and then set back, because setLayoutParams is what makes the view
        // lay itself out again with the new width.
        ViewGroup.LayoutParams layoutParams  = textGroup.getLayoutParams();
        layoutParams.width = width;
        textGroup.setLayoutParams(layoutParams);
    }

    /**
     * Cleared on every ACTION_DOWN, so each press starts out as a single click.
     */
    private boolean isLongClick;

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                isLongClick = false;
                longClickTimer.reStart();

                break;
            case MotionEvent.ACTION_UP:
                // When atFinish has already reported a long click, lifting the finger reports
                // nothing more.
                if(!isLongClick){
                    executeEvent();
                    // Stopping the timer here keeps it from reporting a long click for a press
                    // that has already ended.
                    longClickTimer.stop();
                }

                break;
            // A cancelled gesture stops any pending long click and reports no click at all.
            case MotionEvent.ACTION_CANCEL:
                if(longClickTimer.isRunning())
                    longClickTimer.stop();
                break;
            // ACTION_MOVE falls here, so moving the finger does not cancel a pending long click.
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
        // handles it after this listener.
        return false;
    }

    /**
     * Called from two places, atFinish and ACTION_UP. isLongClick decides which callback runs.
     */
    private void executeEvent(){
        if(event != null){
            if(isLongClick){
                event.onLongClick(this);
            }else{
                event.onSingleClick(this);
            }
        }
    }
}
