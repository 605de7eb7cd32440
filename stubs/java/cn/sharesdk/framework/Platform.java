// Stand-in for ShareSDK written for this project: no social service or client app exists here,
// so share() always answers the listener with onError; no success is ever faked.
package cn.sharesdk.framework;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    /** The action code passed to the listener for share(). */
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, new Throwable(mName + " is not available on this device"));
        }
    }

    public static class ShareParams {
        private String mTitle;
        private String mText;
        private String mImageUrl;
        private String mUrl;
        private String mTitleUrl;
        private String mSite;
        public int shareType;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
