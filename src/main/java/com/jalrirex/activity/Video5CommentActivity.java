package com.jalrirex.activity;

/**
 * 视频评论: all the comments of a content (catID, conID, module), with posting, liking and replying,
 * as CommentEssenceListActivity shows them; "isEssence" marks a list opened from the essence
 * comments. Started through JumpRouter (toVideoComment, toEssenceVideoComment,
 * toVideoCommentWithTitle, toVideoCommentForResult); on leaving it answers result 25 with
 * isFirstCheck.
 */
public class Video5CommentActivity extends CommentEssenceListActivity {

    @Override
    public void initData() {
        commentManager.setmEssence(getIntent().getBooleanExtra("isEssence", false));
        super.initData();
    }
}
