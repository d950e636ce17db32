/*
 * Adapts followable accounts, each a ContentStruct, into rows with an avatar, title, description
 * and a follow button. The button's state is cached in FollowPrefs, keyed by user id and
 * switch_value_android. getView picks the avatar view and image loader from the official account
 * type. It then calls adjustDescriptionLayout, which relies on the layout-param fields getView has
 * just refreshed, and bindFollowState, which draws the button from the cache and may fire a status
 * request. A click toggles follow state through UserApi or OfficialApi, and every successful
 * response writes FollowPrefs and calls notifyDataSetChanged so rows redraw from the updated
 * cache.
 */
package com.jalrirex.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FollowEntity;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.official.api.OfficialApi;
import com.jalrirex.official.model.OfficialStatusBean;
import com.jalrirex.util.CircleCropTransform;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.FollowPrefs;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.RoundImageView;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {
	private Context context;
	private List<ContentStruct> contentList;
	/**
	 * Overwritten with the current row's params in every getView and read by
	 * adjustDescriptionLayout, so that method works on the row getView is binding at that moment.
	 */
	private RelativeLayout.LayoutParams titleLayoutParams;
	private RelativeLayout.LayoutParams descLayoutParams;
	/**
	 * Each flag (this one for the video and program kind, the next for the official kind) becomes
	 * true only after a successful status response. Until then every bound row of that kind sends
	 * another request; afterwards none do for the life of this adapter, whatever the row's id.
	 */
	private boolean videoFollowLoaded = false;
	private boolean officialFollowLoaded = false;

	public FollowListAdapter(Context context, List<ContentStruct> mList) {
		this.context = context ;
		this.contentList = mList;
	}
	
	@Override
	public int getCount() {
		return ObjTool.isNotNull(contentList) ? contentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContentStruct data = (ContentStruct) getItem(position);
		ViewHolder mHolder;
		// Recycled rows keep the previous item's margins, rules, texts and image visibility, so
		// everything below is reapplied on each bind.
		if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_home_page_10, parent, false);
            mHolder = new ViewHolder();
			mHolder.roundImage = convertView.findViewById(R.id.item_img_r);
			mHolder.middleImage = convertView.findViewById(R.id.item_img_c);
            mHolder.titleLayout = convertView.findViewById(R.id.item_title_layout);
            mHolder.titleText = convertView.findViewById(R.id.item_title_txt);
            mHolder.followBtn = convertView.findViewById(R.id.follow_btn_txt);
            mHolder.descText = convertView.findViewById(R.id.item_desc_txt);
            convertView.setTag(mHolder);
		}else {
            mHolder = (ViewHolder) convertView.getTag();
		}
		// getLayoutParams returns the view's own params object, so later changes to these fields
		// act on this row's views once set back.
		titleLayoutParams = (RelativeLayout.LayoutParams) mHolder.titleLayout.getLayoutParams();
		descLayoutParams = (RelativeLayout.LayoutParams) mHolder.descText.getLayoutParams();

		LogUtils.e("TYPE : " + data.getSwitch_type());
		// The official account's type, not the item's switch type, chooses the image.
		// "government_home" gets a circle-cropped Glide image in middleImage, and "video_mini" or
		// "program_home" get ImageLoader2 into roundImage. Any other type leaves both image views
		// as the recycled row had them.
		if(ObjTool.isNotNull(data.getOfficialAccount()) && ObjTool.isNotNull(data.getOfficialAccount().getOfficial_type())){
			String switchType = data.getOfficialAccount().getOfficial_type();
			if("government_home".equals(switchType)){
				//机构icon
				mHolder.roundImage.setVisibility(View.GONE);
				mHolder.middleImage.setVisibility(View.VISIBLE);
				// DiskCacheStrategy.SOURCE keeps only the downloaded original on disk, so the
				// circle crop is applied again from it on each load.
				Glide.with(context).load(data.getThumb())
						.crossFade().placeholder(R.drawable.def_img_c)
						.error(R.drawable.def_img_c).fitCenter()
						.transform(new CircleCropTransform(context))
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.into(mHolder.middleImage);
			}else if("video_mini".equals(switchType)
					|| "program_home".equals(switchType)){
				//视频icon
				mHolder.middleImage.setVisibility(View.GONE);
				mHolder.roundImage.setVisibility(View.VISIBLE);
				ImageLoader2.getInstance().displayImage(context, mHolder.roundImage,
						data.getThumb(), R.drawable.default_img_conlist);
			}
		}
		// Runs on every bind because the margin and relative rules of a recycled row still
		// describe the previous item.
		adjustDescriptionLayout(mHolder, data);
		bindFollowState(mHolder, data);
		mHolder.titleText.setText(data.getTitle());
        mHolder.descText.setText(data.getDescription());
		// A new listener per bind replaces the recycled row's listener and captures this row's
		// data, so the click acts on the item now shown.
		mHolder.followBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UserSession.isLoggedIn()){
					TranTool.toAct(context, LoginActivity.class);
				}else{
					// The action is picked by official account type, like the image. The cached
					// FollowPrefs flag decides whether this click follows or unfollows, and items
					// with no matching type ignore the click.
					if (ObjTool.isNotNull(data.getOfficialAccount())
							&& ObjTool.isNotNull(data.getOfficialAccount().getOfficial_type())) {
						String switchType = data.getOfficialAccount().getOfficial_type();
						if ("government_home".equals(switchType)) {
							//机构关注
							if (FollowPrefs.isFollowing(UserSession.getCurrentUser().getUserid(),
									data.getSwitch_value_android())) {
								unfollowOfficial(data.getSwitch_value_android());
							} else {
								followOfficial(data.getSwitch_value_android());
							}
						} else if ("video_mini".equals(switchType)
								|| "program_home".equals(switchType)) {
							//视频以及节目单
							if(FollowPrefs.isFollowing(UserSession.getCurrentUser().getUserid(),
									data.getSwitch_value_android())){
								unfollow(data.getSwitch_value_android());
							}else {
								follow(data.getSwitch_value_android());
							}
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Decides whether the description fits on the line beside the image by comparing its drawn
	 * width with the screen width minus a fixed inset per type. E.g. on a 1080 px screen at
	 * density 3, dp90 is 270 px, leaving 810 px. A 900 px description then goes below the image
	 * block and the title gets a dp16 top margin, while a 600 px one sits right of the image under
	 * the title with no margin.
	 */
	public void adjustDescriptionLayout(ViewHolder holder, ContentStruct data){
		// 1、加载文本的显示宽度
		TextPaint mTextPaint = holder.descText.getPaint();
		mTextPaint.setTextSize(holder.descText.getTextSize());
		int mTextViewWidth = (int) (mTextPaint.measureText(data.getDescription()));
		holder.descText.setText(data.getDescription());

		// 2、一行可用于显示文本的宽度
		int imageWidth = 0;
		// Without a matching official type the available width stays 0, so any description with a
		// positive measured width takes the below-the-image layout.
		if(ObjTool.isNotNull(data.getOfficialAccount()) && ObjTool.isNotNull(data.getOfficialAccount().getOfficial_type())){
			String switchType = data.getOfficialAccount().getOfficial_type();
			if("government_home".equals(switchType)){
				// 机构
				imageWidth = (int) (PhoneUtil.getDMWidth(context)
						- context.getResources().getDimension(R.dimen.dp90));
			}else if("video_mini".equals(switchType)
					|| "program_home".equals(switchType)){
				// 频道
				imageWidth = (int) (PhoneUtil.getDMWidth(context)
						- context.getResources().getDimension(R.dimen.dp136));
			}
		}

		if (mTextViewWidth > imageWidth) {
			//文本显示宽度超过一行，描述文字居下
			titleLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp16);
			holder.titleLayout.setLayoutParams(titleLayoutParams);

			descLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_img_layout);
			// An anchor of 0 clears the RIGHT_OF rule; both branches set both rules, so a recycled
			// row never keeps the other layout's anchor.
			descLayoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			holder.descText.setLayoutParams(descLayoutParams);
		}else{
			titleLayoutParams.topMargin = 0;
			holder.titleLayout.setLayoutParams(titleLayoutParams);

			descLayoutParams.addRule(RelativeLayout.BELOW, R.id.item_title_layout);
			descLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.item_img_layout);
			holder.descText.setLayoutParams(descLayoutParams);
		}
	}

	/**
	 * Draws the button only from the local FollowPrefs cache; logged-out users always get the
	 * unfollowed style. The button stays enabled in both states so a click can toggle either way.
	 */
	public void bindFollowState(ViewHolder holder, ContentStruct data){
		if(UserSession.isLoggedIn() && FollowPrefs.isFollowing(UserSession.getCurrentUser().getUserid(),
				data.getSwitch_value_android())){
			// 已关注
			holder.followBtn.setText("已关注");
			holder.followBtn.setTextColor(Color.parseColor("#A2A1A6"));
			holder.followBtn.setBackgroundResource(R.drawable.oval_text_view_bg_gray_no_stroke);
			holder.followBtn.setEnabled(true);
		}else{
			holder.followBtn.setText("关注");
			holder.followBtn.setTextColor(Color.parseColor("#000000"));
			holder.followBtn.setBackgroundResource(R.drawable.oval_text_view_bg_yellow);
			holder.followBtn.setEnabled(true);
		}
        // The server refresh is chosen by the item's own switch type, while the image and click
        // use the official account type. A successful refresh calls notifyDataSetChanged, which
        // binds rows again with the loaded flag now set.
        if(UserSession.isLoggedIn() && "government_home".equals(data.getSwitch_type())
				&& !officialFollowLoaded){
            loadOfficialStatus(data.getSwitch_value_android());
        }else if(UserSession.isLoggedIn()
				&& ("video_mini".equals(data.getSwitch_type())
				|| "program_home".equals(data.getSwitch_type()))
				&& !videoFollowLoaded){
            loadFollowStatus(data.getSwitch_value_android());
        }
	}

	/**
	 * A response counts as success only with code 0 and non-null data; it then clears the cached
	 * flag, and the redraw switches the button back. A failed response carrying a message shows
	 * that message, a transport error shows a fixed retry toast, and other failures show nothing.
	 */
	private void unfollow(final String catId){
		UserApi.getInstance().sendFollowAction(catId, "unfollow", new JsonObjectCallback() {

			@Override
			public void onResponse(Object o1) {
				handleUnfollowResult((SingleResult<FollowEntity>) o1);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				AppTool.tsMsg(context, "取消关注失败，请稍后重试");
			}

			public void handleUnfollowResult(SingleResult<FollowEntity> result) {
				if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
					FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId, false);
					notifyDataSetChanged();
				} else if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage())) {
					AppTool.tsMsg(context.getApplicationContext(), result.getMessage());
				}
			}
		});
	}

	/**
	 * Same flow as unfollow, with the flag saved as true. A success message containing the
	 * #CREDIT# marker goes to showCreditMessage with every occurrence removed, e.g. "#CREDIT#+5"
	 * becomes "+5".
	 */
	private void follow(final String catId){
		UserApi.getInstance().sendFollowAction(catId, "follow", new JsonObjectCallback(){
			@Override
			public void onResponse(Object o1) {
				handleFollowResult((SingleResult<FollowEntity>)o1);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				AppTool.tsMsg(context, "关注失败，请稍后重试");
			}

			public void handleFollowResult(SingleResult<FollowEntity> result){
				if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
					FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId, true);
					if (ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#")) {
						showCreditMessage(result.getMessage().replace("#CREDIT#", ""));
					}
					FollowListAdapter.this.notifyDataSetChanged();
				} else if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage())) {
					AppTool.tsMsg(context.getApplicationContext(), result.getMessage());
				}
			}
		});
	}

	/**
	 * Asks the server for this category's follow state and copies is_follow into FollowPrefs.
	 * Errors and unsuccessful responses are ignored, which leaves videoFollowLoaded false so later
	 * binds ask again.
	 */
	private void loadFollowStatus(final String catId){
		UserApi.getInstance().followCategory(catId, new JsonObjectCallback() {
			@Override
			public void onResponse(Object o1) {
				handleLoadFollowStatusResult((SingleResult<FollowEntity>)o1);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {}

			public void handleLoadFollowStatusResult(SingleResult<FollowEntity> result){
				if (ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())) {
					boolean isFollow = false;
					if (result.getData().isIs_follow()) {
						isFollow = true;
					}
					// Set before the redraw so the rebind caused by notifyDataSetChanged does not
					// send the request again.
					videoFollowLoaded = true;
					FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId, isFollow);
					FollowListAdapter.this.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Unlike the category calls, success here needs only code 0, with no check on a data payload.
	 */
	private void unfollowOfficial(final String officialID){
		OfficialApi.getInstance().unfollowOfficial(officialID, new JsonObjectCallback() {
			@Override
			public void onResponse(Object o1) {
				handleUnfollowOfficialResult((ObjResult) o1);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				AppTool.tsMsg(context.getApplicationContext(), "取消关注失败，请稍后重试");
			}

			public void handleUnfollowOfficialResult(ObjResult result) {
				if (ObjTool.isNotNull(result) && result.getCode() == 0) {
					FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, false);
					FollowListAdapter.this.notifyDataSetChanged();
				} else if (ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage())) {
					AppTool.tsMsg(context.getApplicationContext(), result.getMessage());
				}
			}

		});
	}

	/**
	 * Unlike follow, a failed response without a message still shows a fixed failure toast.
	 */
	private void followOfficial(final String officialID){
		OfficialApi.getInstance().followOfficial(officialID, new JsonObjectCallback() {
			@Override
			public void onResponse(Object o1) {
				handleFollowOfficialResult((ObjResult) o1);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {
				AppTool.tsMsg(context.getApplicationContext(), "关注失败，请稍后重试");
			}

			public void handleFollowOfficialResult(ObjResult result){
				if(ObjTool.isNotNull(result) && result.getCode() == 0){
					FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, true);
					if (ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#")) {
						showCreditMessage(result.getMessage().replace("#CREDIT#", ""));
					}
					FollowListAdapter.this.notifyDataSetChanged();
				}else if(ObjTool.isNotNull(result) && ObjTool.isNotNull(result.getMessage())){
					AppTool.tsMsg(context.getApplicationContext(), result.getMessage());
				}else{
					AppTool.tsMsg(context.getApplicationContext(), "关注失败");
				}
			}
		});
	}

	/**
	 * Official counterpart of loadFollowStatus: it copies isFollow into the cache and sets
	 * officialFollowLoaded, so after one success no other official row is queried.
	 */
	private void loadOfficialStatus(final String officialID){
		OfficialApi.getInstance().getOfficialStatus(officialID, new JsonObjectCallback() {
			@Override
			public void onResponse(Object o1) {
				handleLoadOfficialStatusResult((SingleResult<OfficialStatusBean>) o1);
			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {}

			public void handleLoadOfficialStatusResult(SingleResult<OfficialStatusBean> result){
				if(ObjTool.isNotNull(result) && result.getCode() == 0 && ObjTool.isNotNull(result.getData())){
					boolean isFollow = false;
					if(result.getData().isFollow()){
						isFollow = true;
					}
					officialFollowLoaded = true;
					FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), officialID, isFollow);
					FollowListAdapter.this.notifyDataSetChanged();
				}
			}

		});
	}

	//添加显示积分信息的操作
	public void showCreditMessage(String message){

	}

	/** 测量View的宽度 */
	public int measureViewWidth(View view) {
		// 测量控件宽度
		int measurewidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int measureheight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs with size 0 impose no limit, so the measured width is the view's own
		// desired width rather than the width a parent would give it.
		view.measure(measurewidth, measureheight);
		// 返回所测量的宽度
		int width = view.getMeasuredWidth();
		return width;
	}
	
	/**
	 * roundImage and middleImage are alternatives; getView shows one of them per row depending on
	 * the official account type.
	 */
	class ViewHolder {
		RoundImageView roundImage;
		ImageView middleImage;
		TextView titleText;
		TextView descText;
		TextView followBtn;
		RelativeLayout titleLayout;
	}
}
