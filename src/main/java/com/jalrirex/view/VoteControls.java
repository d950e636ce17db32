/*
 * Renders a vote as a title, a description and either selectable options or a results list, then
 * reports the chosen option ids to a listener. loadData stores the vote and picks a mode: radio
 * buttons for a single-choice vote, checkboxes capped at maxval for a multi-choice vote, or
 * read-only percentage bars when the user is only viewing. Selection state lives in the generated
 * RadioGroup or CheckBox list. The submit click reads that state back by child index against the
 * option list and passes it to the registered OnSubmitClickListener.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrirex.app.R;
import com.jalrirex.model.Options;
import com.jalrirex.model.VoteData;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class VoteControls extends FrameLayout {

	private View mContainerView;
	private ImageView mImageView;
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private LinearLayout mSelectView;
	private TextView mPoint;
	private Button mSubmitButton;
	/**
	 * Progress-bar backgrounds used in turn by results rows; the fifth option (index 4) wraps back
	 * to the first entry through i % 4.
	 */
	private int[] mProgressBarBg = { R.drawable.progressbar_bg_blue,
			R.drawable.progressbar_bg_red, R.drawable.progressbar_bg_green,
			R.drawable.progressbar_bg_yellow};
	/**
	 * True when the view takes votes; false when it only shows results. This flag also gates the
	 * submit handler.
	 */
	private boolean isVote;
	private List<Options> mSelectList;
	private VoteData mVoteData;
	private RadioGroup mRadioGroup;
	private List<CheckBox> mBoxList;
	private OnSubmitClickListener mLinstener;
	/**
	 * Maximum number of checkboxes that may be checked, parsed from maxval in loadData.
	 */
	private int mCount;
	private Context mContext;

	public VoteControls(Context context) {
		super(context);
		init(context);
	}

	public VoteControls(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VoteControls(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflating with this view as root attaches the layout directly, so the lookups below
		// search the inflated children.
		mContainerView = LayoutInflater.from(context).inflate(R.layout.vote_controls, this);
		mImageView = (ImageView) mContainerView.findViewById(R.id.image);
		mTitleTextView = (TextView) mContainerView.findViewById(R.id.title);
		mContentTextView = (TextView) mContainerView.findViewById(R.id.content);
		mSelectView = (LinearLayout) mContainerView.findViewById(R.id.select_view);
		mPoint = (TextView) mContainerView.findViewById(R.id.point);
		mSubmitButton = (Button) mContainerView.findViewById(R.id.submit_button);
		mSubmitButton.setOnClickListener(onClick); 
	}
	
	/**
	 * Must be called before the user interacts, because the submit handler and the checkbox
	 * listener read the fields set here. Non-numeric maxval or minval throws NumberFormatException
	 * from parseInt.
	 */
	public void loadData(Context context,VoteData mVoteData, boolean isVote){
		mContext = context;
		this.mVoteData = mVoteData;
		this.isVote = isVote;
		mSelectList =  mVoteData.getOptions();
		mCount = Integer.parseInt(mVoteData.getMaxval());
		mTitleTextView.setText("投票:" + mVoteData.getSubject());
		mContentTextView.setText(mVoteData.getDescription());
		if(isVote){
			// An ismultiple value of "0" means single choice; any other value is treated as
			// multiple choice.
			if(this.mVoteData.getIsmultiple().equals("0")){
				mPoint.setText("此投票为单选");
				initRadioView();
			}else{
				String info = "此投票为多选";
				if(Integer.parseInt(mVoteData.getMinval()) > 0){
					info += "，至少选择"+mVoteData.getMinval()+"个选项";
				}
				info += "，最多选择"+mCount+"个选项";
				mPoint.setText(info);
				initMultipleView();
			}
		}else{
			// In view mode the results are drawn only when allowview is "1"; otherwise just the
			// title and description remain.
			if(mVoteData.getAllowview().equals("1")){
				ShowVoteInfo();
			}
		}
	}

	private void ShowVoteInfo() {
		// Results mode hides the hint and the submit button, since nothing can be chosen.
		mPoint.setVisibility(View.GONE);
		mSubmitButton.setVisibility(View.GONE);
		// Clearing first keeps repeated loadData calls from stacking old rows.
		mSelectView.removeAllViews();
		for (int i = 0; i < mVoteData.getOptions().size(); i++) {
			Options option = mVoteData.getOptions().get(i);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.vote_results_layout, null);
			view.setPadding(0, 30, 0, 30);
			TextView head = (TextView) view.findViewById(R.id.head_text_view);
			TextView percentage = (TextView) view.findViewById(R.id.percentage);
			ProgressBar mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
			head.setText(option.getOption());
			percentage.setText(option.get_progress() + "%");
			mProgressBar.setProgress(option.get_progress());
			Drawable drawable = ContextCompat.getDrawable(mContext, mProgressBarBg[i % 4]);
			mProgressBar.setProgressDrawable(drawable);
			mSelectView.addView(view);
		}
	}

	private void initRadioView(){
		mSelectView.removeAllViews();
		mRadioGroup = new RadioGroup(mContext);
		// Buttons are added in list order, so child index i in the group matches mSelectList index
		// i; getCheckRadioId relies on this.
		for (Options options : mSelectList) {
			RadioButton mRadioButton = new RadioButton(mContext);
			mRadioButton.setText(options.getOption());
			mRadioButton.setPadding(30, 30, 0, 30);
			mRadioButton.setTextColor(Color.parseColor("#666666"));
			mRadioButton.setButtonDrawable(mContext.getResources().getDrawable(
					R.drawable.piao_radio_button_selector));
			mRadioButton.setTextSize(PhoneUtil.px2dip(mContext,getResources()
					.getDimensionPixelOffset(R.dimen.dp14)));
			mRadioGroup.addView(mRadioButton);
		}
		mSelectView.addView(mRadioGroup);
	}
	
	private void initMultipleView(){
		mSelectView.removeAllViews();
		// A fresh list per load keeps getCheckCount and getCheckData in step with the checkboxes
		// currently shown.
		mBoxList = new ArrayList<CheckBox>();
		for (Options options : mSelectList) {
			CheckBox mCheckBox = new CheckBox(mContext);
			mCheckBox.setText(options.getOption());
			mCheckBox.setPadding(30, 30, 0, 30);
			mCheckBox.setTextColor(Color.parseColor("#666666"));
			mCheckBox.setButtonDrawable(ContextCompat.getDrawable(mContext,R.drawable.piao_check_box_selector));
			mCheckBox.setTextSize(PhoneUtil.px2dip(mContext,getResources()
					.getDimensionPixelOffset(R.dimen.dp14)));
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The count already includes the box just checked. With maxval 2, checking a
					// third box gives 3 > 2, so that box is unchecked again and a toast is shown.
					// Unchecking fires this listener with false and is ignored.
					if(isChecked){
						if(getCheckCount() > mCount){
							buttonView.setChecked(false);
							Toast.makeText(mContext, "最多可选"+mCount+"个选项", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			mBoxList.add(mCheckBox);
			mSelectView.addView(mCheckBox);
		}
	}

	private int getCheckCount(){
		int len = 0;
		for(CheckBox c : mBoxList){
			if(c.isChecked()){
				len++;
			}
		}
		return len;
	}
	
	/**
	 * Maps each checked radio to the option id at the same index. If no radio is checked, the list
	 * is empty.
	 */
	private List<Integer> getCheckRadioId() {
		List<Integer> idList = new ArrayList<Integer>();
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
			if (button.isChecked()) {
				idList.add(Integer.parseInt(mSelectList.get(i).getOptionid()));
			}
		}
		return idList;
	}
	
	private List<Integer> getCheckData(){
		List<Integer> idList = new ArrayList<Integer>();
		for (int i = 0; i < mBoxList.size(); i++) {
			if (mBoxList.get(i).isChecked()) {
				idList.add(Integer.parseInt(mSelectList.get(i).getOptionid()));
			}
		}
		return idList;
	}
	
	private OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Clicks do nothing until a listener is set and the view is in voting mode.
			if (mLinstener != null && isVote) {
				if(mVoteData.getIsmultiple().equals("0")){
					mLinstener.onSubmitClick(mVoteData.getSubjectid(), getCheckRadioId());
				}else{
					int len = getCheckData().size();
					// For multiple choice, a minval of 0 lets an empty selection through;
					// otherwise a toast reports the minimum and nothing is sent.
					int count = Integer.parseInt(mVoteData.getMinval());
					if(len < count){
						Toast.makeText(mContext, "至少选择"+count+"个", Toast.LENGTH_SHORT).show();
					}else{
						mLinstener.onSubmitClick(mVoteData.getSubjectid(), getCheckData());
					}
				}
			}
		}
	};
	
	public void setOnSubmitClickListener(OnSubmitClickListener l){
		this.mLinstener = l;
	}
	
	public interface OnSubmitClickListener{
		public void onSubmitClick(String subjectId , List<Integer> list);
	}

}
