/*
 * Shows one video item. The category and content ids from the launching intent are used to fetch
 * the item's details, which fill a header above a comment list, start playback in a custom video
 * view and load either an episode list or a related-items list. Network replies arrive through the
 * JsonObjectCallback fields, which write shared state such as content, favoriteId, isFollowing and
 * the quality URLs that playVideo reads. Lifecycle methods keep a per-item playback offset through
 * ChannelRecordDaoImpl, hold a screen wake lock while visible, and send play logs on exit or on an
 * episode change. Follow, like, favorite, share, AirPlay casting and the comment popup hang off
 * the header and the bottom bar.
 */
package com.jalrirex.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cditv.airclient.AirClientManager;
import com.cditv.airclient.AirPlayDevicePopup;
import com.cditv.airclient.AirPlayListener;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.CommentListAdapter;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.adapter.SeriesAdapter;
import com.jalrirex.adapter.SeriesNumAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.api.ContentApi2;
import com.jalrirex.api.UserApi;
import com.jalrirex.api.CommentApi2;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.FavAddResult;
import com.jalrirex.model.FollowEntity;
import com.jalrirex.model.NewPlayUrl;
import com.jalrirex.model.Nowcat;
import com.jalrirex.model.ThumbsUp;
import com.jalrirex.model.ThumbsUpData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.VideoPlay;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ListPositionHelper;
import com.jalrirex.util.ListScrollTracker;
import com.jalrirex.util.PlayerUtil;
import com.jalrirex.util.ScreenUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.db.ChannelRecordDaoImpl;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.FollowPrefs;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyCommentManager;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.NoScrollListView;
import com.jalrirex.view.ScrollListView;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.customVideoView.CustomVideoView;
import com.jalrirex.view.customVideoView.NetUtils;
import com.jalrirex.view.customVideoView.VideoInforBean;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.likeview.LikeView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.ServiceInfo;

import okhttp3.Call;

public class VideoDBActivityCopy extends BaseActivity implements AirPlayListener, LoadingView.OnClickReloadListener {

	private static final int SETTINGS_REQUEST_CODE = 1;
    /**
     * Greedy and within one line: for the line "<p>a</p><p>b</p>" group 1 is "a</p><p>b", because
     * . crosses tags but not line breaks.
     */
    private static Pattern PARAGRAPH_PATTERN = Pattern.compile("<p>(.*)</p>");
	private TextView titleText, keywordsText, contentText, inputTimeText, fromText;
	private RelativeLayout topContainer;
	private MyCommentManager commentManager;
	private String commentApiPath, catId, conId, conTitle, favoriteId;
	private ContentStruct content;
	private List<ContentStruct> relatedList;
	private ConListAdapter relatedAdapter;
	private SeriesAdapter seriesListAdapter;
	private SeriesNumAdapter seriesNumAdapter;
	private CustomDialog noNetDialog;
	/**
	 * Number of follows minus unfollows made on this screen. onDestroy broadcasts it only when it
	 * is non-zero, so a follow followed by an unfollow (+1, -1) sends nothing.
	 */
	private int followChangeCount;



	/**
	 * Holds the first three related items while the rest are collapsed. The show-more click
	 * appends the remainder to this same list, which the adapter already holds.
	 */
	private List<ContentStruct> displayedRelated = new ArrayList<>();
	/**
	 * Index into the content's series list of the episode being played. loadSeriesUrl,
	 * refreshSeriesState and the item-click guards all read it.
	 */
	private int currentSeriesIndex = 0;
	/**
	 * Play-log fields. playVideo stamps the start as a server-time string and the log senders
	 * stamp the end. Sending a log needs a non-empty start.
	 */
	private String playStartTime2 = "", playEndTime2 = "", videoLength2 = "0s",
			loadingLength2 = "0s";
	protected boolean isFollowing;
	private String useless;
	private int orientationType;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private String shareContent;
	private String nowcatId;
	private String useCommentSystem;
	private PopupWindowCommentNew commentPopup;
	private String contentType = "content";
    /**
     * Start offset handed to the video view. onResume reads it from the record store, and series
     * switches reset it to 0 so that each episode starts from the beginning.
     */
    private long resumePosition = 0;
    private int videoType = CustomVideoView.VIDEO_TYPE_VOD;
    private int definitionType = 1;
	/**
	 * One URL per quality level for the video view. For single videos all four come from the
	 * content fields; for series only hdUrl is replaced by the fetched episode URL.
	 */
	private String fullHdUrl = "", hdUrl = "", sdUrl = "", ldUrl = "";
	private LayoutParams portraitLayoutParams, landscapeLayoutParams;
	/**
	 * Scroll distance of the list, updated by the scroll listener while comments are allowed. It
	 * is passed to ListPositionHelper when the bottom bar asks to jump to the comments.
	 */
	private long commentScrollRecord = 0;
	private ImageView iconValue;
	private String switchType = "vod";
	/**
	 * Saved by jumpComment2 after each jump. The anchor pair is used while the header is the first
	 * visible row, and the scroll pair once the list is further down. The next jump hands both
	 * pairs to ListPositionHelper.
	 */
	private int firstVisibleAnchorPos = 0;
	private int firstVisibleAnchorTop = 0;
	private int scrollPos = 0;
	private int scrollTop = 0;
	private String videoPath = "";
	/**
	 * True until the first onResume finishes, so the first resume leaves starting playback to the
	 * content callback.
	 */
	private boolean isFirstResume = true;
	/**
	 * Records that the sticky comment title was visible when the screen turned to landscape, so
	 * that portrait can show it again.
	 */
	private boolean commentTitleHidden = false;
	@Bind(R.id.comment_title_layout)
	LinearLayout commentTitleLayout;
	@Bind(R.id.detail_bottom_view)
	DetailBottomView detailBottomView;
	@Bind(R.id.list_view)
	ScrollListView listView;
	@Bind(R.id.comment_type_title_txt)
	TextView mCommentTypeTitleTxt;
	@Bind(R.id.loading_view)
	LoadingView mLoadingView;
	@Bind(R.id.main)
	RelativeLayout main;

	@Bind(R.id.list_view_frame)
	PtrClassicFrameLayout ptrFrameLayout;
	private CustomVideoView videoView;
	private CustomOrientationListener orientationListener;
	private View headerView;
	private ImageView coverImage;
	private TextView columnTitle;
	private CheckBox followCheckBox;
	private LikeView likeView;
	private View relatedLayout;
	private TextView relatedTitle;
	private ListView relatedListView;
	private View showMoreLayout;
	private View seriesLayout;
	private NoScrollListView seriesList;
	private NoScrollGridView seriesGrid;
	private ImageView liveImage;
	private String videoUrl = "";
	private boolean isFirstLoad = false;
	/**
	 * Bottom bar actions. doPraise does nothing here; likes are sent from the header LikeView
	 * listener set up in initView.
	 */
	DetailBottomView.DetailBottomClike bottomClickListener = new DetailBottomView.DetailBottomClike() {
		@Override
		public void back() {
			exit();
		}

		@Override
		public void doComment() {
			showCommentPopup();
		}

		@Override
		public void doPraise(boolean isPraise) {

		}

        @Override
        public void doLike(boolean like) {
            boolean isLike = like;
            // Needs loaded content. A true flag runs addFavorite, which sends favoriteId to
            // checkAuthWithSource and on success clears the favorite state. A false flag runs
            // removeFavorite, which adds the item to favorites, or opens login for a guest.
            if (ObjTool.isNotNull(content)) {
                if (isLike) {		//点击之前是收藏的，点击之后取消收藏
                    addFavorite();
                } else {			//点击之前是取消收藏的，点击之后收藏
                    removeFavorite();
                }
            }
        }

        @Override
		public void doShear() {
			if (!ObjTool.isNotNull(content)) {
				return;
			}
			// Shares with shareContent: the description or first paragraph chosen by
			// resolveShareDescription, else the default text from initData. The shared URL is then
			// kept in shareUrl.
			ShareHelper.showPopupShare(
                    mContext, content.getUrl(), content.getThumb(),
					content.getTitle(), shareContent, pageName,
                    "video_play_share", null);
			shareUrl = content.getUrl();
		}

		@Override
		public void jumpComment() {
			jumpComment2();
		}
	};

	/**
	 * Handles replies to both follow and unfollow. The box is disabled at the click, and onAfter
	 * enables it again and closes the progress dialog.
	 */
	JsonObjectCallback<SingleResult<FollowEntity>> followCallback = new JsonObjectCallback<SingleResult<FollowEntity>>() {
		@Override
		public void onResponse(SingleResult<FollowEntity> response) {
			handleFollowResult(response);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			followCheckBox.setEnabled(true);
			dismissProgressDialog();
		}

		@Override
		public void onError(Call call, Exception e) {
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		public void handleFollowResult(SingleResult<FollowEntity> result) {
			// The server's is_follow flag decides the new state, not the action that was sent. A
			// follow raises the count and shows a message containing the #CREDIT# marker, with the
			// marker removed, as a points toast. An unfollow lowers the count. Both paths store
			// the state per user and catId in FollowPrefs, which reads the current user's id.
			if (result.getCode() == 0) {
				FollowEntity data = result.getData();
				if (ObjTool.isNotNull(data)) {
					isFollowing = data.isIs_follow();
					if (isFollowing) {
						followCheckBox.setChecked(true);
						followChangeCount++;
						if(ObjTool.isNotNull(result.getMessage()) && result.getMessage().contains("#CREDIT#")){
							showPointNoticeToast(result.getMessage().replace("#CREDIT#", ""));
						}else{
							if (ObjTool.isNotNull(result.getMessage())) {
								AppTool.tsMsg(mContext, result.getMessage());
							} else {
								AppTool.tsMsg(mContext, "关注成功");
							}
						}
						FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId,
                                true);
					} else {
						followCheckBox.setChecked(false);
						followChangeCount--;

						if (ObjTool.isNotNull(result.getMessage())) {
							AppTool.tsMsg(mContext.getApplicationContext(), result.getMessage());
						} else {
							AppTool.tsMsg(mContext.getApplicationContext(), "取消关注成功");
						}
						FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId,
                                false);
					}
				}
			} else if (ObjTool.isNotNull(result.getMessage())) {
				AppTool.tsMsg(mContext, result.getMessage());
			}
		}
	};
    /**
     * Reply to requestLikeStatus. It sets the LikeView state and count, stores favoriteId for a
     * later un-favorite, and sets the bottom bar's favorite icon from iffavorite. Errors only
     * close the progress dialog.
     */
    JsonObjectCallback<SingleResult<ThumbsUpData>> thumbsUpCallback = new JsonObjectCallback<SingleResult<ThumbsUpData>>() {
		@Override
		public void onResponse(SingleResult<ThumbsUpData> response) {
			handleThumbsUpResult(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
		}

		public void handleThumbsUpResult(SingleResult<ThumbsUpData> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						String like_count = response.getData().getLikeCountString();
						boolean is_likeed = response.getData().isLiked();
						likeView.setData(is_likeed, like_count);
						favoriteId=String.valueOf(response.getData().getFavoriteid());
                        if(response.getData().isIffavorite()) {
                            detailBottomView.setLike(true);
                        }else{
                            detailBottomView.setLike(false);
                        }
					}

					if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
						showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
					}
				}
			}
		}
	};

    /**
     * Reply to postLikeStatus. On success the LikeView is marked liked. A guest gets the points
     * dialog for the action type, and a logged-in user gets a points toast when the message
     * carries #CREDIT#. Network errors are ignored.
     */
    JsonObjectCallback<SingleResult<ThumbsUp>> likeCallback = new JsonObjectCallback<SingleResult<ThumbsUp>>() {
		@Override
		public void onResponse(SingleResult<ThumbsUp> response) {
			handleLikeResult(response);
		}

		@Override
		public void onError(Call call, Exception e) {

		}

		public void handleLikeResult(SingleResult<ThumbsUp> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						String like_count = response.getData().getLike_countString();
						likeView.setLiked(true);
						if (!UserSession.isLoggedIn()) {
                            showPointNoticeDialog("float_type_action");
						} else {
							if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
								showPointNoticeToast(response.getMessage().replace("#CREDIT#", ""));
							}
						}
					}
				}
			}
		}
	};
	/**
	 * Reply to the call made by addFavorite. Code 0 sets the content's favorite flag to 0 and
	 * clears the bottom bar icon. The server message is toasted for any code.
	 */
	JsonObjectCallback<SingleResult<String>> cancelLikeCallback = new JsonObjectCallback
            <SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            handleCancelLikeResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleCancelLikeResult(SingleResult<String> response) {
			dismissProgressDialog();
            if (response != null) {
                if (response.getCode() == 0) {
                    content.setIfinfavorite(0L);
                    detailBottomView.setLike(false);
                }
			   AppTool.tsMsg(mContext, response.getMessage() + "");
            }
        }
    };
	//contentCallback完成了页面的绑定等工作
	JsonObjectCallback<SingleResult<ContentStruct>> contentCallback = new JsonObjectCallback<SingleResult<ContentStruct>>() {

		@Override
		public void onResponse(SingleResult<ContentStruct> response) {
			handleContentResult(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			dismissProgressDialog();
			mLoadingView.error();
			AppTool.tsMsg(mContext, "网络连接异常");
		}

		// Content must be assigned before the share text, like status, follow state, series and
		// playback steps, since each of them reads it. A null response, a non-zero code and empty
		// data all end in the loading view's error state, from which the user can reload.
		public void handleContentResult(SingleResult<ContentStruct> response) {
			dismissProgressDialog();
			if (response == null) {
				mLoadingView.error();
			} else {
				if (response.getCode() == 0) {
					if (ObjTool.isNotNull(response.getData())) {
						mLoadingView.stop();
						content = response.getData();
						resolveShareDescription(content.getContent());
						showPointNoticeDialog("float_type_browse");
						requestLikeStatus();

						// Without a column (nowcat), the top block with cover, name and follow box
						// is hidden and follow state is never loaded from here.
						Nowcat nowcat = content.getNowcat();
						if (nowcat != null) {
							nowcatId = nowcat.getCatid();
							ImageLoader2.getInstance().displayImage(mContext, coverImage,
                                    nowcat.getImage(), R.drawable.transparent);
							columnTitle.setText(nowcat.getCatname());
							loadFollowState();
						} else {
							topContainer.setVisibility(View.GONE);
						}
						if(content.getIslike() == 1){
							likeView.setVisibility(View.VISIBLE);
						}else{
							likeView.setVisibility(View.GONE);
						}

						// Episode content fetches and plays the episode at currentSeriesIndex (0
						// at first) through playUrlCallback. The related area then shows the
						// series header instead of related items, and the resume offset is
						// cleared. Single content plays at once with its own quality URLs, and
						// loads related items only when allow_relation is "1".
						if (content.getSeriestotal() > 0) {
							setupSeriesList();
							loadSeriesUrl();
							relatedTitle.setText("剧集");
							relatedListView.setVisibility(View.GONE);
							showMoreLayout.setVisibility(View.GONE);
							resumePosition = 0L;
						} else {
							videoUrl = content.getVideourl();
							fullHdUrl = content.getVideourl_fhd();
							hdUrl = content.getVideourl_hd();
							sdUrl = content.getVideourl();
							ldUrl = content.getVideourl_low();
							playVideo();
							relatedTitle.setText("相关推荐");
							if ("1".equals(content.getAllow_relation())) {
								loadRelated();
							}
						}

						bindContent();
						// Comments and load-more are enabled only when allow_comment is exactly
						// "1". Any other value, including null, disables both.
						String allow_comment = content.getAllow_comment();
						if (!"1".equals(allow_comment)) {
							detailBottomView.setCommentEnable(false);
							ptrFrameLayout.setLoadMoreEnable(false);
						} else {
							detailBottomView.setCommentEnable(true);
							ptrFrameLayout.setLoadMoreEnable(true);
							initComments();
						}
						useCommentSystem = content.getUse_comment_system();
					} else {
						mLoadingView.error();
						AppTool.tsMsg(mContext, "没有数据");
					}
				} else {
					mLoadingView.error();
					AppTool.tsMsg(mContext, response.getMessage() + "");
				}
			}
		}
	};

    /**
     * Stores the returned list as relatedList and renders it. Non-zero codes are dropped without a
     * message.
     */
    JsonObjectCallback<SingleResult<ContentListResult>> relatedCallback = new JsonObjectCallback<SingleResult<ContentListResult>>() {
        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            handleRelatedResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
			AppTool.tsMsg(mContext, "无相关消息");
        }

        public void handleRelatedResult(SingleResult<ContentListResult> response) {
			dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    SingleResult<ContentListResult> cResult = response;
                    relatedList = cResult.getData().getLists();
                    showRelated();
                }
            }

        }
    };
    /**
     * Reply to removeFavorite's add call. The returned ifinfavorite string is stored both as the
     * content's numeric favorite flag and as favoriteId, which addFavorite later sends back.
     */
    JsonObjectCallback<SingleResult<FavAddResult>> favoriteCallback = new JsonObjectCallback<SingleResult<FavAddResult>>() {
        @Override
        public void onResponse(SingleResult<FavAddResult> response) {
            handleFavoriteResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleFavoriteResult(SingleResult<FavAddResult> response) {
			dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData()
                            .getIfinfavorite())) {
                        content.setIfinfavorite(StringTool.strIntoLong(response.getData()
                                .getIfinfavorite()));
                        favoriteId = response.getData().getIfinfavorite();
                    }
                    detailBottomView.setLike(true);
				} else {
					AppTool.tsMsg(mContext, response.getMessage() + "");
                }
            }
        }
    };

    JsonObjectCallback<SingleResult<String>> dismissOnlyCallback = new JsonObjectCallback<SingleResult<String>>() {
        @Override
        public void onResponse(SingleResult<String> response) {
            handleDismissResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
        }

        public void handleDismissResult(SingleResult<String> response) {
			dismissProgressDialog();
        }

    };

	/**
	 * Reply to loadSeriesUrl. The URL is decoded as UTF-8 into hdUrl and played; the other quality
	 * URLs keep their previous values.
	 */
	JsonObjectCallback<SingleResult<NewPlayUrl>> playUrlCallback = new
            JsonObjectCallback<SingleResult<NewPlayUrl>>() {
        @Override
        public void onResponse(SingleResult<NewPlayUrl> response) {
            handlePlayUrlResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
			AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handlePlayUrlResult(SingleResult<NewPlayUrl> response) {
			dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData()) &&
                            ObjTool.isNotNull(response.getData().getUrl())) {
                        try {
                            hdUrl = URLDecoder.decode(response.getData().getUrl(), "utf-8");
                            playVideo();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
					AppTool.tsMsg(mContext, response.getMessage() + "");
                }
            }
        }
    };

	/**
	 * Scrolls to the comments and may open the comment popup. The header bottom, bottom bar height
	 * and root bottom are measured now and combined with the saved scroll state by
	 * ListPositionHelper. Only status 1 opens the popup: after delayMillis when that is positive,
	 * otherwise at once.
	 */
	private void jumpComment2() {
		int bottomBy = 0;
		int headBottom = headerView.getBottom() + ptrFrameLayout.getTop();
		int notpicHeight = detailBottomView.getMeasuredHeight();
		int mainBottom = main.getBottom();
		int titleHeight = 0;

		int pos = listView.getFirstVisiblePosition();
		View currentView = listView.getChildAt(0);
		int currentViewBottom = 0;
		int currentViewTop = 0;
		if (ObjTool.isNotNull(currentView)) {
			currentViewTop = currentView.getTop();
			currentViewBottom = currentView.getBottom();
		}

		ListPositionHelper.ScrollResult scrollResult = ListPositionHelper.computeScrollResult(
                listView, commentScrollRecord, firstVisibleAnchorPos, firstVisibleAnchorTop,
                scrollPos, scrollTop, bottomBy, headBottom, notpicHeight, mainBottom, titleHeight
        );

		if (ObjTool.isNotNull(scrollResult) && scrollResult.status == 1) {
			if (scrollResult.delayMillis > 0) {
				shareHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showCommentPopup();
					}
				}, scrollResult.delayMillis);
			} else {
				showCommentPopup();
			}
		}

		// 记录列表当前的滚动位置
		if (pos == 0) {
			// While the header is the first row, the anchor is saved only when more than 5 px of
			// the header remain. For example, a header bottom at 3 px keeps the previous anchor.
			if (currentViewBottom > 5) {
				firstVisibleAnchorPos = pos;
				firstVisibleAnchorTop = currentViewTop;
			}
		} else {
			// Once the list is past the header, the list position itself is saved for the next
			// jump.
			scrollPos = pos;
			scrollTop = currentViewTop;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orientationType = getIntent().getIntExtra("type", 0);//1 横屏，其他竖屏
		if (orientationType == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Keeps the screen on through the window flag. A wake lock is also held further down.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_video_play_db_copy);
		// Binding must come before setupPage, because initView and initData use the bound list,
		// bottom bar, loading view and root layout.
		ButterKnife.bind(this);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, TAG);
		// With reference counting off, one release in onPause drops the lock however many times it
		// was acquired. onResume acquires it again.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
		// Created once and handed to the video view by playVideo. The comment popup disables it
		// while it is open.
		orientationListener = new CustomOrientationListener(VideoDBActivityCopy.this);
		setupPage();
		// Starts the AirPlay client with this activity as listener. onServiceSelected receives the
		// chosen device, and onDestroy releases the client.
		AirClientManager.getInstance().init(null, this);
	}

	private void setupPage() {
		// mContext is set first because initView inflates the header with it. initData needs
		// videoView from initView, and loadContent needs the ids that initData reads.
		mContext = this;
		pageName = getResources().getString(R.string.VideoDBActivity);
		initView();
		initData();
		loadContent();
	}

	@Override
	public void initView() {
		videoView = (CustomVideoView) findViewById(R.id.m_video_view);
		// Inflated without a parent and added to the list by commentManager, so the header is list
		// position 0 and comment rows follow it.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.head_video_db_activity, null);
		topContainer = (RelativeLayout) headerView.findViewById(R.id.rl_top_container);
		likeView = (LikeView) headerView.findViewById(R.id.like_view);
		likeView.setOnLikeListener(new LikeView.OnLikeListener() {
			@Override
			public void onLike(int count) {
				int mHasLike = count;
				postLikeStatus(1, mHasLike);
			}
		});
		relatedLayout = headerView.findViewById(R.id.tuijian_layout);
		relatedTitle = (TextView) headerView.findViewById(R.id.rd_jjxg);
		bindHeaderViews();
		bindSeriesViews();
		bindRelatedViews();
		mLoadingView.setOnClickReloadListener(this);
		detailBottomView.setClickListener(bottomClickListener);
		commentManager = new MyCommentManager(mContext, listView);
		commentManager.addHeaderView(headerView);
		listView.setOnScrollChangeListener(new ScrollListView.ScrollChangeListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				//评论切换
				if (ObjTool.isNotNull(content) && "1".equals(content.getAllow_comment())) {
					commentScrollRecord = scrollTracker.getScrollDistance(listView);
					if (listView.getFirstVisiblePosition() >= 1) {
						commentTitleLayout.setVisibility(View.VISIBLE);
						int pos = listView.getFirstVisiblePosition();
						if (listView.getAdapter().getItem(pos) instanceof BaseBean &&
								1 == ((BaseBean) listView.getAdapter()
										.getItem(pos)).getItemLayoutType()) {
							mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_better));
						} else {
							mCommentTypeTitleTxt.setText(getResources().getString(R.string.comment_type_latest));
						}
					} else {
						commentTitleLayout.setVisibility(View.GONE);
					}
					LogUtils.e("record: " + commentScrollRecord);
				} else {
					commentTitleLayout.setVisibility(View.GONE);
				}
			}
			// Tracker owned by this listener. Its getScrollDistance result becomes
			// commentScrollRecord.
			ListScrollTracker scrollTracker = new ListScrollTracker();
		});

		ptrFrameLayout.setLoadMoreEnable(true);
		// checkCanDoRefresh always returns false, so a pull gesture never starts a refresh.
		// Comments reach the list through the initial fetch and through load-more.
		ptrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				commentManager.getCommentList();
			}
		});
		ptrFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				commentManager.loadMoreCommentList();
			}
		});
		iconValue = (ImageView) headerView.findViewById(R.id.icon_value);
	}

	private void bindHeaderViews() {
		// The activity is the click listener for the follow box, cover, column title and AirPlay
		// button, and onClick tells them apart by id. The AirPlay button is looked up in the
		// activity layout, not in the header.
		liveImage = (ImageView) headerView.findViewById(R.id.event_live_img);
		titleText = (TextView) headerView.findViewById(R.id.title_tv);
		fromText = (TextView) headerView.findViewById(R.id.fromstr);
		keywordsText = (TextView) headerView.findViewById(R.id.keywords_tv);
		contentText = (TextView) headerView.findViewById(R.id.content_tv);
		inputTimeText = (TextView) headerView.findViewById(R.id.inputtime_tv);
		coverImage = (ImageView) headerView.findViewById(R.id.image_title);
		columnTitle = (TextView) headerView.findViewById(R.id.tv_lanmu_title);
		followCheckBox = (CheckBox) headerView.findViewById(R.id.cb_follow_indicator);

		followCheckBox.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		columnTitle.setOnClickListener(this);
		findViewById(R.id.z_p_airplay_iv).setOnClickListener(this);
	}

	private void bindSeriesViews() {
		seriesLayout = headerView.findViewById(R.id.series_layout);
		seriesList = (NoScrollListView) headerView.findViewById(R.id.series_gv);
		seriesGrid = (NoScrollGridView) headerView.findViewById(R.id.series_num);
	}

	private void bindRelatedViews() {
		relatedListView = (ListView) headerView.findViewById(R.id.rel_lv);
		showMoreLayout = headerView.findViewById(R.id.show_more_layout);
		// showRelated makes this button visible only when there are more than three items, so
		// subList(3, size) is in range. For example, 7 items append items 3 to 6 and hide the
		// button.
		showMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				displayedRelated.addAll(relatedList.subList(3, relatedList.size()));
				relatedAdapter.notifyDataSetChanged();
				showMoreLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onStart() {
		LogUtils.e("onStart");
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		LogUtils.e("onDestroy");
		// Broadcasts the net follow change in the zanStatus extra; for example, two follows send
		// 2.
		if (followChangeCount != 0) {
			Intent intent = new Intent();
			intent.putExtra("zanStatus", followChangeCount);
			intent.setAction("cn.cditv.zan");
			sendBroadcast(intent);
		}

		// A release failure is caught and printed, so the rest of teardown still runs.
		try {
			AirClientManager.getInstance().release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (ObjTool.isNotNull(likeView)) {
			likeView.onDestroy();
		}
		if (wakeLock != null) {
			wakeLock.release();
		}

		super.onDestroy();
	}

	@Override
	public void initData() {
		// Default share text. resolveShareDescription replaces it when the content has a
		// description or a paragraph with text.
		shareContent = getResources().getString(R.string.default_share_content);
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		conTitle = getIntent().getStringExtra("conTitle");
		String extraSwitchType = getIntent().getStringExtra("switchType");


		if (ObjTool.isNotNull(extraSwitchType)) {
			switchType = extraSwitchType;
		}

		// official_account_vod uses a different comment API base from every other switch type. The
		// same switch type selects the official_account_cms source in the favorite and related
		// calls.
		if ("official_account_vod".equals(switchType)) {
			commentApiPath = ApiConfig.candoNoKey;
		} else {
			commentApiPath = ApiConfig.cachedUrl;
		}

		// Portrait size is the full screen width by three quarters of it; for example, 1080 px
		// wide gives 1080 x 810. Landscape fills the parent, and onConfigurationChanged swaps
		// between the two.
		portraitLayoutParams = (LayoutParams) videoView.getLayoutParams();
		portraitLayoutParams.width = ScreenUtil2.getScreenWidth(mContext);
		portraitLayoutParams.height = ScreenUtil2.getScreenWidth(mContext) * 3 / 4;
		landscapeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

		videoView.setLayoutParams(portraitLayoutParams);

		// Both ids are required. A missing one shows a toast and calls exit.
		if (!ObjTool.isNotNull(catId) || !ObjTool.isNotNull(conId)) {
			AppTool.tsMsg(mContext, "栏目ID或内容ID为空");
			exit();
		}
	}

	public void resolveShareDescription(final String html) {
		// The share text is the content description when that is non-empty. Otherwise it is the
		// first <p> body with text, passed through stripHtml. If neither yields text, shareContent
		// keeps its earlier value.
		if (content.getDescription() == null || content.getDescription().equals("")) {
			String sdSubtitle = null;
			Matcher matcher = PARAGRAPH_PATTERN.matcher(html);
			while (matcher.find()) {
				if (matcher.group(1) != null && matcher.group(1).length() > 0) {
					sdSubtitle = ScreenUtil2.stripHtml(matcher.group(1));
					break;
				}
			}
			if (sdSubtitle != null && !sdSubtitle.equals("")) {
				shareContent = sdSubtitle;
			}
		} else {
			shareContent = content.getDescription();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.z_p_airplay_iv:
				AirPlayDevicePopup connectPopWindow = new AirPlayDevicePopup(this, this,
                        AirClientManager.getInstance().getDevices().values());
				connectPopWindow.show(main);
				break;
			case R.id.image_title:
			case R.id.tv_lanmu_title:
				// Opens the column page for nowcatId, taken from the content's nowcat.
				Bundle bundle = new Bundle();
				bundle.putString("catId", nowcatId);
				TranTool.toAct(mContext, ZhuantiSmallNew.class, bundle);
				break;
			case R.id.cb_follow_indicator:
				// The box's own toggle is undone here: the box returns to its prior state until
				// followCallback sets it from the server's answer. A guest is sent to login with
				// request 17, and onActivityResult repeats the same action after a successful
				// login.
				if (UserSession.isLoggedIn()) {
					followCheckBox.setEnabled(false);
					showProgressDialog();
					if (isFollowing) {
						UserApi.getInstance().sendFollowAction(nowcatId, "unfollow", followCallback);
						followCheckBox.setChecked(true);
					} else {
						UserApi.getInstance().sendFollowAction(nowcatId, "follow", followCallback);
						followCheckBox.setChecked(false);
					}
				} else {
					followCheckBox.setChecked(false);
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivityForResult(intent, 17);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Successful results continue what was interrupted. 17 repeats the follow action after
		// login and 18 the favorite add after login; 21, 22 and the video request are forwarded to
		// the comment manager or the popup.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 17:    //登陆关注
					showProgressDialog();
					if (isFollowing) {
						UserApi.getInstance().sendFollowAction(nowcatId, "unfollow", followCallback);
						followCheckBox.setChecked(true);
					} else {
						UserApi.getInstance().sendFollowAction(nowcatId, "follow", followCallback);
						followCheckBox.setChecked(false);
					}
					break;
				case 18:    //登陆收藏
					removeFavorite();
					break;
				case 21:
					if (commentManager != null) {
						commentManager.retryReply();
					}
					break;
				case 22:
					if (commentPopup != null && commentPopup.isShowing()) {
						commentPopup.submitComment();
					}
					break;
				case PopupWindowCommentNew.VIDEO_COMMENT_REQUEST:   //增加视频
					// A returned video path is uploaded through the popup, which is created first
					// if needed, and is kept in videoPath for case 32. Without a path, the comment
					// type (1 by default) is applied only when a popup already exists.
					videoPath = data.getStringExtra("video_path");
					if (ObjTool.isNotNull(videoPath)) {
						if (ObjTool.isNotNull(commentPopup)) {
							commentPopup.uploadVideo(videoPath);
						} else {
							createCommentPopup();
							commentPopup.uploadVideo(videoPath);
						}
					} else {
						int comment_type = data.getIntExtra("comment_type", 1);
						if (ObjTool.isNotNull(commentPopup)) {
							showCommentPopup();
							commentPopup.setCommentType(comment_type);
						}
					}
					break;

				case 32:    //重新上传视频
					if (ObjTool.isNotNull(videoPath)) {
						if (ObjTool.isNotNull(commentPopup)) {
							commentPopup.uploadVideo(videoPath);
						} else {
							createCommentPopup();
							commentPopup.uploadVideo(videoPath);
						}
					}
					break;
				default:
					break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
				// Returning from system settings with RESULT_CANCELED retries the content load.
				case SETTINGS_REQUEST_CODE:
					loadContent();
					break;
				default:
					break;
			}

		}
	}

	private void loadFollowState() {
		// Refreshes isFollowing from the server. The box and FollowPrefs change only for a
		// logged-in user, and errors are ignored. Called after the content loads, and on each
		// later resume once nowcatId is known.
		UserApi.getInstance().followCategory(nowcatId, new JsonObjectCallback<SingleResult<FollowEntity>>() {
			@Override
			public void onResponse(SingleResult<FollowEntity> response) {
				handleFollowState(response);
			}

			@Override
			public void onError(Call call, Exception e) {

			}

			public void handleFollowState(SingleResult<FollowEntity> result) {
				if (result != null && result.getData() != null) {
					isFollowing = result.getData().isIs_follow();
					if (isFollowing && UserSession.isLoggedIn()) {
						followCheckBox.setChecked(true);
						FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId,
                                true);
					} else if (!isFollowing && UserSession.isLoggedIn()) {
						followCheckBox.setChecked(false);
						FollowPrefs.saveFollow(UserSession.getCurrentUser().getUserid(), catId,
                                false);
					}
				}
			}
		});
	}


    /**
     * 获得点赞的状态（登陆之后的点赞状态）
     */
    public void requestLikeStatus(){
        // Sends the token and device id. The reply in thumbsUpCallback also sets the favorite icon
        // and favoriteId.
        CommentApi2.getInstance().loadThumbsUpDataSwitch(thumbsUpCallback, catId, conId,
                UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext), switchType);
    }

    /**
     * 点赞
     * @param action 点赞的状态
     */
    private void postLikeStatus(int action, int mHasLike) {
        // Uses the same catId, conId and switchType as requestLikeStatus; the reply is handled by
        // likeCallback.
        CommentApi2.getInstance().submitThumbsUpSwitch(likeCallback, UserSession.getAuthToken(),
                catId, conId, PhoneUtil.getDeviceId(mContext), action + "", mHasLike, switchType);
    }

    @Override
    protected void exit() {
        prepareExit();
        // sendPlayLog runs before super.exit, so the end time is stamped when the screen is left.
        sendPlayLog();
        super.exit();
    }

    protected void sendPlayLog() {
        // The end time is stamped even when no log is sent. A log needs a start time, which only
        // playVideo sets, so leaving before any playback sends nothing.
        playEndTime2 = "" + ServerTimeCache.currentServerTime();
        if (ObjTool.isNotNull(playStartTime2)) {
            VideoPlay videoPlay = new VideoPlay();
            videoPlay.setCat_id(catId);
            videoPlay.setEnd_time(ServerTimeCache.toTenDigits(playEndTime2));
            videoPlay.setStart_time(ServerTimeCache.toTenDigits(playStartTime2));
            videoPlay.setVideo_id(conId);
            videoPlay.setVideo_length(videoLength2);
            videoPlay.setLoading_length(loadingLength2);
            videoPlay.setVideo_title(conTitle);
            if (content != null) {
                // Page path joins full_path, id and title with underscores.
                videoPlay.setPpage(content.getFull_path() + "_" + content.getId() + "_" + content
                        .getTitle());
                videoPlay.setFromlocal(content.getFull_path());
            }

            MATool.getInstance().sendActionLog(mContext, pageName + "_" + conTitle, "video_play",
                JSONHelper.toJSON(videoPlay));
        }
    }

    protected void sendSeriesPlayLog(int pos) {
        // Called by selectSeries before currentSeriesIndex moves, so the timing covers the episode
        // being left. The title and fromlocal use pos + 1; for example, pos 2 gives the content
        // title followed by "_3集".
        playEndTime2 = "" + ServerTimeCache.currentServerTime();

        if (ObjTool.isNotNull(playStartTime2)) {
            VideoPlay videoPlay = new VideoPlay();
            videoPlay.setCat_id(catId);
            videoPlay.setEnd_time(ServerTimeCache.toTenDigits(playEndTime2));
            videoPlay.setStart_time(ServerTimeCache.toTenDigits(playStartTime2));
            videoPlay.setVideo_id(conId);
            videoPlay.setVideo_length(videoLength2);
            videoPlay.setLoading_length(loadingLength2);

            videoPlay.setVideo_title(conTitle + "_" + (pos + 1) + "集");
            if (content != null) {
                videoPlay.setPpage(content.getFull_path() + "_" + content.getId() + "_" + content
                        .getTitle());
                videoPlay.setFromlocal(conTitle + "_" + (pos + 1) + "集");
            }

            MATool.getInstance().sendActionLog(mContext, "剧集_" + conTitle, "video_play",
                JSONHelper.toJSON(videoPlay));
        }
    }




    @Override
    protected void onPause() {
		LogUtils.e("onPause");

		super.onPause();
		// Saves the offset under catId and conId, updating the existing row or inserting one;
		// every episode of a series shares this one row. A position equal to the duration is
		// stored as 0, so a finished video starts over on the next resume. A duration of -1 skips
		// saving.
		if (ObjTool.isNotNull(videoView)) {
			long position = (int) videoView.getCurrentPosition();
		    long duration = videoView.getDuration();
			LogUtils.e("record : " + position);
			LogUtils.e("duration : " + duration);
			if (duration == position) {
				position = 0;
			}
			if (duration != -1) {
				if (ChannelRecordDaoImpl.getInstance(mContext).hasRecord("catID=? and conID=?", new
                        String[]{catId, conId})) {
					ContentValues values = new ContentValues();
					values.put("record", position);
					ChannelRecordDaoImpl.getInstance(mContext).update(values, "catID=? and conID=?",
                            new String[]{catId, conId});
				} else {
					ChannelRecordDaoImpl.getInstance(mContext).insert(catId, conId, position);
				}
			}
		}

		if (ObjTool.isNotNull(videoView)) {
			// Playback is stopped, not paused. A later onResume calls playVideo again from the
			// stored offset, and the wake lock is dropped until then.
			videoView.stop();
		}
		if (wakeLock != null) {
			wakeLock.release();
		}

	}

    @Override
    @SuppressLint("Wakelock")
    protected void onResume() {
        LogUtils.e("onResume");

        // Reads the saved offset before any playVideo, so both the content callback and the
        // restart below begin there. Series content resets it to 0.
        resumePosition = ChannelRecordDaoImpl.getInstance(mContext).queryRecord("catID=? and conID=?", new
                String[]{catId, conId});
        PlayerUtil.sendPauseBroadcast(this);

        if (UserSession.isLoggedIn()) {
            detailBottomView.setUserImage();
        }

        LogUtils.e("isTopActivity : " + ScreenUtil.isAppInForeground(mContext, mContext
                .getPackageName()));

        // On later resumes, playback restarts when content is loaded, the video has not completed
        // and the network is up. The first resume leaves this to the content callback.
        if (!isFirstResume && ObjTool.isNotNull(videoView) && !videoView.isPlayComplation() &&
                ObjTool.isNotNull(content) && NetUtils.isConnected(mContext)) {
            playVideo();
        }

        if (ObjTool.isNotNull(nowcatId)) {
            loadFollowState();
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }

        isFirstResume = false;

        super.onResume();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape gives the video the whole window in fullscreen and hides the list, bottom bar
		// and sticky title. Portrait restores them, the title only when commentTitleHidden records
		// that it was shown.
		ShareHelper.dismissPopup();
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			videoView.setLayoutParams(landscapeLayoutParams);
			listView.setVisibility(View.GONE);
			detailBottomView.setVisibility(View.GONE);
			if (commentTitleLayout.getVisibility() == View.VISIBLE) {
				commentTitleHidden = true;
				commentTitleLayout.setVisibility(View.GONE);
			}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			videoView.setLayoutParams(portraitLayoutParams);
			listView.setVisibility(View.VISIBLE);
			detailBottomView.setVisibility(View.VISIBLE);
			if (commentTitleHidden) {
				commentTitleLayout.setVisibility(View.VISIBLE);
				commentTitleHidden = false;
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

    void loadContent() {
        // Without network, one dialog is shown, and none is added while one is already open. Both
        // buttons put the loading view in its error state, and the first also opens settings with
        // SETTINGS_REQUEST_CODE. With network, the detail request goes to contentCallback.
        if (!PhoneUtil.isNetAvaiable(mContext)) {
            if ((noNetDialog == null || !noNetDialog.isShowing())) {
                CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
                dialog.setTitle(getResources().getString(R.string.notice_title));
                dialog.setMessage(getResources().getString(R.string.no_net_dialog_message));
                dialog.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
						mLoadingView.error();
					}
				});
				dialog.setNegativeButton(getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mLoadingView.error();
                    }
                });
                noNetDialog = dialog.create(false);
                noNetDialog.show();
            }
        } else {
            showLoading();
            ContentApi2.getInstance().getContentDetailBySwitch(switchType, "", catId, conId,
                    contentCallback);
        }
    }

    private void bindContent() {

        // Live status "4" shows the replay badge; every other value hides it.
        if ("4".equals(content.getLive_status())) {    //是否有回看
            liveImage.setVisibility(View.VISIBLE);
            liveImage.setImageResource(R.drawable.cf_icon_replay);
        } else {
            liveImage.setVisibility(View.GONE);
        }
        titleText.setText(content.getTitle());

        // The source line goes into keywordsText only when copyfrom is set, and fromText is hidden
        // when it is missing.
        if (!ObjTool.isNotNull(content.getCopyfrom())) {
            fromText.setVisibility(View.GONE);
        }

        if (ObjTool.isNotNull(content.getDescription())) {
            iconValue.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content.getDescription());
        } else {
            iconValue.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);

        }

        if (ObjTool.isNotNull(content.getCopyfrom())) {
            keywordsText.setText("来源：" + content.getCopyfrom());
        }
        inputTimeText.setText(content.getUpdateTime());
        // hideLoading runs last, after every header field is filled.
        hideLoading();
    }

    private void loadRelated() {
        // Requests related items only while ObjTool reports no list yet, so a list from an earlier
        // reply is kept.
        if (!ObjTool.isNotNull(relatedList)) {
            requestRelated();
        }
    }

    private void addFavorite() {
        showProgressDialog();
        // Source depends on the switch type. The call sends favoriteId, which came from
        // thumbsUpCallback or favoriteCallback, and its reply goes to cancelLikeCallback.
        String source = "cando_cms";
        if (ObjTool.isNotNull(switchType) && "official_account_vod".equals(switchType)) {
            source = "official_account_cms";
        }
        ContentApi.getInstance().checkAuthWithSource(UserSession.getAuthToken(), favoriteId, source,
                cancelLikeCallback);
    }

    private void prepareExit() {
		if (UserSession.isLoggedIn()) {
		}
	}

	private void removeFavorite() {
		// A guest goes to login with request 18, and onActivityResult calls this again after
		// success. A logged-in user logs a button click and adds the item; favoriteCallback
		// handles the reply.
		if (UserSession.isLoggedIn()) {
			showProgressDialog();
            onClickInfo.setLabel("收藏");
            MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON
                    (onClickInfo));
            String source = "cando_cms";
            if (ObjTool.isNotNull(switchType) && "official_account_vod".equals(switchType)) {
                source = "official_account_cms";
            }
            ContentApi.getInstance().addFavoriteWithSource(catId, conId,
            		UserSession.getAuthToken(), source, favoriteCallback);
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivityForResult(intent, 18);
		}

	}

	private void requestRelated() {
		String source = "cando_cms";
		if (ObjTool.isNotNull(switchType) && "official_account_vod".equals(switchType)) {
			source = "official_account_cms";
		}
        // Asks for the items related to this one with the listed fields; replies go to
        // relatedCallback.
        ContentApi.getInstance().loadContentListBySource(source,
                catId, conId, "is_bigthumb,app_index_class,age,isTopic,id,catid,title," +
                "switch_type,keywords,switch_value_android,thumb,updatetime,description," +
                        "seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl",
                relatedCallback);
    }

    private void setupSeriesList() {
        // Needs a non-empty series list. Type "0" shows the number grid and any other type the
        // title list. Each adapter is made once and reused, and a click on the episode already
        // playing is ignored.
        if (content != null && ObjTool.isNotNull(content.getSeries_list()) && content
                .getSeries_list().size() > 0) {
            seriesLayout.setVisibility(View.VISIBLE);
            if ("0".equals(content.getSeries_type())) {
                seriesGrid.setVisibility(View.VISIBLE);
                seriesList.setVisibility(View.GONE);
                if (seriesNumAdapter == null) {
                    seriesNumAdapter = new SeriesNumAdapter(content.getSeries_list(), mContext);
                }
                seriesGrid.setAdapter(seriesNumAdapter);
                seriesGrid.setSelection(currentSeriesIndex);
                seriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        if (currentSeriesIndex != position) {
                            selectSeries(position);
                        }
                    }
                });
            } else {
                seriesGrid.setVisibility(View.GONE);
                seriesList.setVisibility(View.VISIBLE);
				if (seriesListAdapter == null) {
					seriesListAdapter = new SeriesAdapter(content.getSeries_list(), mContext);
				}
				seriesList.setAdapter(seriesListAdapter);
				seriesList.setSelection(currentSeriesIndex);
				seriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        if (currentSeriesIndex != position) {
                            selectSeries(position);
                        }
                    }
                });
            }
        } else {
            seriesLayout.setVisibility(View.GONE);
        }
    }

    public void showRelated() {
        // With more than three items, only the first three show and show-more reveals the rest;
        // three or fewer show in full. Item clicks index relatedList, which matches the shown rows
        // because the first three keep the same order in both lists.
        if (ObjTool.isNotNull(relatedList)) {
            if (relatedList.size() > 3) {
                displayedRelated.clear();
                displayedRelated.addAll(relatedList.subList(0, 3));
                relatedAdapter = new ConListAdapter(displayedRelated, mContext);
                showMoreLayout.setVisibility(View.VISIBLE);
            } else {
                showMoreLayout.setVisibility(View.GONE);
                relatedAdapter = new ConListAdapter(relatedList, mContext);
            }
            relatedLayout.setVisibility(View.VISIBLE);
            relatedListView.setAdapter(relatedAdapter);
            relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    ContentStruct relatedItem = relatedList.get(pos);
                    JumpRouter.onContentClick(mContext, relatedItem, pageName, "相关推荐");
                }
            });
        } else {
            relatedLayout.setVisibility(View.GONE);
        }
    }

    private void clearRelated() {
        displayedRelated.clear();
        relatedList.clear();
        relatedAdapter.notifyDataSetChanged();
    }

    private void sendContentView(ContentStruct data) {
        ContentView contentView = new ContentView();
        contentView.setCat_id(data.getCatid());
        contentView.setContent_id(data.getId());
        contentView.setContent_title(data.getTitle());
        contentView.setContent_type(data.getContenttype());
		contentView.setIs_push("0");
		contentView.setSwitch_type(data.getSwitchType());
		contentView.setView_time(ServerTimeCache.currentServerTimeSeconds());
		MATool.getInstance().sendActionLog(mContext, pageName, "content_view", JSONHelper.toJSON
                (contentView));
    }

    private void loadSeriesUrl() {
        // Marks the playing episode first so its row is refreshed, then fetches its play URL.
        // currentSeriesIndex must be within the series list.
        refreshSeriesState();
        ContentApi2.getInstance().getVideoPlayUrl(playUrlCallback, content.getSeries_list().get
                (currentSeriesIndex).url);
    }

    private void refreshSeriesState() {
		// Only the episode at currentSeriesIndex ends with isPlaying true.
		for (int i = 0; i < content.getSeries_list().size(); i++) {
			if (i == currentSeriesIndex) {
				content.getSeries_list().get(i).isPlaying = true;
			} else {
				content.getSeries_list().get(i).isPlaying = false;
			}
		}
		// Only type "0" refreshes the grid adapter, as in setupSeriesList; any other type
		// refreshes the list adapter.
		if ("0".equals(content.getSeries_type())) {
			if (seriesNumAdapter != null) {
				seriesNumAdapter.notifyDataSetChanged();
			}
		} else {
			if (seriesListAdapter != null) {
				seriesListAdapter.notifyDataSetChanged();
			}
		}
    }

    private void playVideo() {
        orientationListener.enable();
        // The start time stamped here is what sendPlayLog and sendSeriesPlayLog require before
        // they log.
        playStartTime2 = "" + ServerTimeCache.currentServerTime();
        VideoInforBean mVideoInforBean = new VideoInforBean();
        mVideoInforBean.setTitle(content.getTitle());
        mVideoInforBean.setThumbUrl("");
        mVideoInforBean.setDefinitionType(definitionType);
        mVideoInforBean.setVideoType(videoType);
        mVideoInforBean.setStartTime(0);
        mVideoInforBean.setEndTime(0);
        // Start offset from onResume, or 0 after a series switch.
        mVideoInforBean.setCurrentPostion(resumePosition);
        mVideoInforBean.setUdUrl(fullHdUrl);
        mVideoInforBean.setHdUrl(hdUrl);
        mVideoInforBean.setSdUrl(sdUrl);
        mVideoInforBean.setLdUrl(ldUrl);


        videoView.setOrientationListener(orientationListener);
        videoView.loadVideo(mVideoInforBean);
        // Only completion is acted on. onError and onInfo return false, leaving those events
        // unhandled here.
        videoView.setStatusListener(new CustomVideoView.StatusListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				onPlayCompletion();
			}

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	private void onPlayCompletion() {
		//判断列表中是否需要执行下一集播放
		if (content.getSeriestotal() > 0) {
			// Advances while a later episode exists. With 5 episodes, index 3 moves to 4, and
			// index 4 ends in the player's completion state. Single videos always end there.
			if (currentSeriesIndex < content.getSeries_list().size() - 1) {
				int position = currentSeriesIndex + 1;
				resumePosition = 0;
				selectSeries(position);
			} else {
				videoView.playCompletion();
			}
		} else {
			videoView.playCompletion();
		}
	}

	void selectSeries(int pos) {
		// Resets the offset, logs the episode being left, moves the index and then fetches the new
		// URL. loadSeriesUrl must follow the index change.
		resumePosition = 0;
		sendSeriesPlayLog(pos);
		currentSeriesIndex = pos;
		loadSeriesUrl();
	}

	private void onPlayPause() {
    }


    private void initComments() {
        // Configures the comment manager with this item's ids and the comment API base. It links
        // the manager's refresh and load-more results to ptrFrameLayout, mirrors the comment count
        // on the bottom bar, and then fetches the first page.
        if (ObjTool.isNotNull(content)) {
            commentManager.initData(contentType, commentApiPath, content.getCatid(), content.getId
                    (), content.getAllow_audio_comment(),
				false, false, false, false, false, new MyCommentManager
                    .PullRefreshListener() {
				@Override
				public void onRefreshComplete() {
					ptrFrameLayout.setLoadMoreEnable(true);
					ptrFrameLayout.refreshComplete();
				}

				@Override
				public void onLoadMoreComplete(boolean isMore) {
                    // Load-more is switched on here only when more pages exist; loadMoreComplete
                    // receives the flag in either case.
                    if (isMore) {
                        ptrFrameLayout.setLoadMoreEnable(isMore);
                    }
                    ptrFrameLayout.loadMoreComplete(isMore);
                }

				@Override
				public void onLoadMoreFail() {
					ptrFrameLayout.setLoadMoreFail();
				}

				@Override
				public void onLoadMoreComplete(boolean isMore, String loadFinishtext) {
					if (ptrFrameLayout != null) {
						if (isMore) {
							ptrFrameLayout.setLoadMoreEnable(isMore);
						}
						ptrFrameLayout.loadMoreComplete(isMore, loadFinishtext);
					}
				}

				@Override
				public void onLoadMoreComplete(boolean isMore, String loadFinishtext, String colorStr) {
					if (ptrFrameLayout != null) {
						if (isMore) {
							ptrFrameLayout.setLoadMoreEnable(isMore);
						}
						ptrFrameLayout.loadMoreComplete(isMore, loadFinishtext, colorStr);
					}
				}

			});
			commentManager.setCommentNumberListener(new MyCommentManager.CommentNumberListener() {
				@Override
				public void getNowCount(int count) {
					detailBottomView.setCommentCount(count);
				}

				@Override
				public void setVisibility() {

				}
			});

			commentManager.getAdapter().setVoiceCallback(new CommentListAdapter.VoicePlayCallback()
            {
				@Override
				public boolean playStatus() {
					// Tells the comment audio adapter whether the video is playing; the answer is
					// false when there is no video view.
					return ObjTool.isNotNull(videoView) ? videoView.isPlaying() : false;
				}

				@Override
				public void onPauseResume() {
					onPlayPause();
				}

				@Override
				public void onRequestAudio() {
				}
			});
			commentManager.setOnReplyListener(new MyCommentManager.OnReplyListener() {
				@Override
				public void onReplaySuccess() {
				}
			});

			commentManager.getCommentList();
		}
	}

    @Override
    public void onFolderSelected(File folder) {

    }

	@Override
	public void onServiceSelected(ServiceInfo serviceInfo) {
		// Casts videoUrl to the chosen device. The URL is set only in the single-video branch of
		// contentCallback, and any exception from building or connecting is printed.
		if (serviceInfo != null) {
			Toast.makeText(this, "选中" + serviceInfo.getName(), Toast.LENGTH_LONG).show();
			try {
				AirClientManager.getInstance().getConnector().connect(new URL(videoUrl),
                        serviceInfo);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private void createCommentPopup() {
		// Builds the popup once, with the intent's catId and conId rather than the content's ids,
		// and with the comment manager's adapter for voice playback. onActivityResult uses it when
		// a video comes back before any popup has been shown.
		if (commentPopup == null) {
			CommentListAdapter voiceAdapter = null;
			if (commentManager != null) {
				voiceAdapter = commentManager.getAdapter();
			}
			commentPopup =
					new PopupWindowCommentNew(VideoDBActivityCopy.this,
                            this.catId, this.conId, contentType, commentApiPath, "", content
                            .getAllow_audio_comment(), content.getAllow_video_comment(),
                            voiceAdapter
                    );
		}
	}

	/**
	 * Reuses or builds the popup, shows it at the bottom of the root layout and turns off rotation
	 * handling while it is open. On dismiss, rotation is enabled again only while the video plays
	 * or has not completed, and the window's dimming is undone. A posted comment triggers a
	 * refetch of the comment list.
	 */
	private void showCommentPopup() {
		if (ObjTool.isNotNull(content)) {
			orientationListener.disable();

			if (commentPopup == null) {
				CommentListAdapter voiceAdapter = null;
				if (commentManager != null) {
					voiceAdapter = commentManager.getAdapter();
				}
				commentPopup =
						new PopupWindowCommentNew(VideoDBActivityCopy.this,
                                content.getCatid(),
						content.getId(),
						contentType,
						commentApiPath,
						"",
						content.getAllow_audio_comment(),
						content.getAllow_video_comment(),
						voiceAdapter
                );
			}

			commentPopup.preInit(true);
			commentPopup.showAtLocation(main, Gravity.BOTTOM, 0, 0);
			commentPopup.setOnConmmentListener(new PopupWindowCommentNew.OnConmmentListener() {
				@Override
				public void onSuccess() {
					commentManager.getCommentList();
				}
			});

			commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (ObjTool.isNotNull(videoView) && (videoView.isPlaying() || !videoView
                            .isPlayComplation())) {
						orientationListener.enable();
					} else {
						orientationListener.disable();
					}
					WindowManager.LayoutParams params = getWindow()
                            .getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
			});
		}
	}

	@Override
	protected void onStop() {
		LogUtils.e("onStop");
		super.onStop();
		//如果是语音评论这里是需要停止语音播放的
		if (commentManager != null) {
			commentManager.getAdapter().releasePlayer();
		}
	}

	public void showLoading() {
		mLoadingView.setVisibility(View.VISIBLE);
		mLoadingView.start();
	}

	public void hideLoading() {
		mLoadingView.stop();
	}

	@Override
	public void onClickReload() {
		// Restarts the spinner and repeats loadContent, which shows the no-network dialog again if
		// still offline.
		mLoadingView.start();
		loadContent();
	}

}
