/*
 * Shows the device's media folders (buckets) in the gallery activity's RecyclerView with native ad
 * rows mixed in, and on a tap swaps that RecyclerView over to a grid of the files in the tapped
 * folder. The activity's galleryType string picks the column count, the row and ad layouts, the
 * thumbnail size and the placeholder, and each method reads it again rather than caching it. Ad
 * rows are list entries with their flag set: addNativeAd inserts them into the same list that
 * holds the buckets, getItemViewType maps them to AD_TYPE, and onBindViewHolder fills them from
 * the Facebook ads in adob or, when adob is empty, from MainActivity's unified native ad queue. A
 * tap queries MediaStore for that bucket, builds an Ig_GridViewAdapterVideoNew and installs it on
 * the activity's grid, storing the cursor and the new adapter on the activity.
 */
package com.melrinex.audioeditor.gallery;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.StaticVariableClass;
import com.melrinex.audioeditor.gallery.config.Ig_appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter over mBucketEntryList; the static instance field is pointed at each newly built adapter
 * so other code can reach the current one.
 */
public class Ig_BucketGridAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity whose grid, spinner, path label and galleryType this adapter reads and changes.
     */
    private Ig_GalleryActivityNew mContext;
    /**
     * Bucket rows and ad rows share this list, and addNativeAd inserts and removes ad entries in
     * place, so the list object handed to the constructor changes too.
     */
    private ArrayList<Ig_BucketEntry> mBucketEntryList;
    private boolean mIsFromVideo;
    /**
     * Screen width in pixels, refreshed at the start of every bind and used by the thumbnail and
     * ad icon sizing.
     */
    private int mWidth;

    /**
     * Built once from the activity and used for the unified native ad views.
     */
    LayoutInflater viewInflater;
    /**
     * Id of the bucket tapped most recently.
     */
    int BucketId = 0;
    /**
     * Counts ad insertions in the multi-ad loops; its parity decides where the next ad goes, and
     * being a field it carries over between addNativeAd calls of either kind.
     */
    int evenOdd = 0;

    List<Object> viewObect = new ArrayList<>();
    /**
     * List position of the first ad row; static, so every instance shares it.
     */
    public static int AD_INDEX = 2;
    /**
     * Round-robin index into adob so that successive ad binds show different Facebook ads,
     * wrapping back to 0 at the end.
     */
    int showAdNumber = 0;
    /**
     * Facebook ads currently placed in the list; when it is non-empty, ad rows use the AdHolder
     * layouts, otherwise the unified native ad path is taken.
     */
    private List<NativeAd> adob = new ArrayList<NativeAd>();
    private int POST_TYPE = 1, AD_TYPE = 2;
    public static Ig_BucketGridAdapterVideoNew instance;

    /**
     * Must run after the activity's galleryType, imagegrid, gridCol and static instance are set,
     * since it reads them at once.
     */
    public Ig_BucketGridAdapterVideoNew(Ig_GalleryActivityNew context, int cacheMaxSize,
                                        ArrayList<Ig_BucketEntry> bucketEntryList, boolean isFromVideo) {
        super();
        // Marks the bucket list as loaded through the static activity instance rather than through
        // context.
        Ig_GalleryActivityNew.instance.isBucketload=1;
        mBucketEntryList = bucketEntryList;
        mContext = context;
        // mContext is declared as Ig_GalleryActivityNew, so this test fails only when context is
        // null.
        if(mContext instanceof Ig_GalleryActivityNew){
           if(mContext.galleryType.equals("AddAudio")||mContext.galleryType.equals("VidSpeed")||mContext.galleryType.equals("VidMp3")||mContext.galleryType.equals("PicsVideo") ){
               GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
               mContext.imagegrid.setLayoutManager(layoutManager);
           }else
           if(mContext.galleryType.equals("VideoPopup")){
               GridLayoutManager layoutManager = new GridLayoutManager(mContext, mContext.gridCol);

               mContext.imagegrid.setLayoutManager(layoutManager);
           }else{
               GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
               mContext.imagegrid.setLayoutManager(layoutManager);
           }
        }
        mIsFromVideo = isFromVideo;
        viewInflater = LayoutInflater.from(mContext);
        Ig_BucketGridAdapterVideoNew.instance = this;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad placeholders are the Ig_BucketEntry objects that addNativeAd builds with a true flag;
        // every other entry is a bucket.
        boolean isAd = mBucketEntryList.get(position).getFlag();
        if (isAd) {
            return AD_TYPE;
        } else {
            return POST_TYPE;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        Log.e("BucketGridAdapter", "mContext.config.get_GalleryType()==" + mContext.config.get_GalleryType());
        // Dispatches on galleryType, and each helper picks a layout per view type, so one view
        // type gets a different row layout in each gallery mode.
        if(mContext.galleryType.equals("AddAudio")){
            viewholder=CreateviewAddAudio(parent,viewType);
        }else
        if(mContext.galleryType.equals("VidSpeed")){
            viewholder=CreateviewVidSpeed(parent,viewType);
        }else
        if(mContext.galleryType.equals("VidMp3")){
            viewholder=CreateviewVidMp3(parent,viewType);
        }else
        if(mContext.galleryType.equals("PicsVideo")){
            viewholder=CreateviewPicsVideo(parent,viewType);
        }else
        if(mContext.galleryType.equals("VideoPopup")){
            viewholder=CreateviewVideoPopup(parent,viewType);
        }

        else {
            viewholder=CreateviewCommon(parent,viewType);
        }

        return viewholder;
    }

    private RecyclerView.ViewHolder CreateviewAddAudio(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        // Ad rows get a Facebook layout when adob holds ads; otherwise a unified native ad view is
        // inflated and filled right here, and onBindViewHolder may fill it again later.
        if (viewType == AD_TYPE) {
                if (adob != null && adob.size() > 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_grid_ad_adapter, parent, false);
                    viewholder = new AdHolder(view);
                } else {
                    // Takes the first queued unified ad and falls back to MainActivity.getNextAds
                    // when that slot is null; the queue must hold at least one slot for get(0) to
                    // succeed.
                    UnifiedNativeAd nativeAd = MainActivity.mNativeAds.get(0);
                    if (nativeAd == null) {
                        nativeAd = MainActivity.getNextAds();
                    }
                    // Inflated without a parent, so the root element's own layout params from the
                    // XML are not applied.
                    LinearLayout adView = (LinearLayout) viewInflater.inflate(R.layout.native_advance_like_facebook, null);

                    MainActivity.populateAppInstallAdView(nativeAd, (UnifiedNativeAdView) adView.findViewById(R.id.ads));

                    viewholder = new AdHolderNew(adView);

                }
        } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, parent, false);
                viewholder = new ViewHolder(view);
        }
        return viewholder;
    }

    /**
     * Unlike AddAudio, ad rows here always use AdHolder even when adob is empty; binding then
     * passes null, which only logs.
     */
    private RecyclerView.ViewHolder CreateviewVidSpeed(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
                viewholder = new AdHolder(view);
        } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_grid_bucket_adapter, parent, false);
                viewholder = new ViewHolder(view);
        }
        return viewholder;
    }

    /**
     * Shares the ad layout with VidSpeed and the bucket layout with PicsVideo.
     */
    private RecyclerView.ViewHolder CreateviewVidMp3(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
                viewholder = new AdHolder(view);
        } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, parent, false);
                viewholder = new ViewHolder(view);
        }
        return viewholder;
    }

    /**
     * Same layouts as VidMp3; this mode differs later in its placeholder and in how a tapped
     * folder is built.
     */
    private RecyclerView.ViewHolder CreateviewPicsVideo(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
                viewholder = new AdHolder(view);
        } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vtm_gallery_grid_bucket_adapter, parent, false);
                viewholder = new ViewHolder(view);
        }
        return viewholder;
    }


    /**
     * Grid layouts sized later from the activity's gridCol.
     */
    private RecyclerView.ViewHolder CreateviewVideoPopup(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder;
        if (viewType == AD_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_grid_ad_adapter, parent, false);
                viewholder = new AdHolder(view);
        } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_grid_bucket_adapter, parent, false);
                viewholder = new ViewHolder(view);
        }
        return viewholder;
    }


    /**
     * List-style layouts, used for every galleryType not handled above; ad rows follow the same
     * Facebook or unified choice as AddAudio.
     */
    private RecyclerView.ViewHolder CreateviewCommon(ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder viewholder;
        if (viewType == AD_TYPE) {
                if (adob != null && adob.size() > 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_list_ad_adapter, parent, false);
                    viewholder = new AdHolder(view);

                } else {
                    UnifiedNativeAd nativeAd = MainActivity.mNativeAds.get(0);
                    if (nativeAd == null) {
                        nativeAd = MainActivity.getNextAds();
                    }
                    LinearLayout adView = (LinearLayout) viewInflater.inflate(R.layout.native_advance_like_facebook, null);

                    MainActivity.populateAppInstallAdView(nativeAd, (UnifiedNativeAdView) adView.findViewById(R.id.ads));

                    viewholder = new AdHolderNew(adView);

                }
        } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_list_bucket_adapter, parent, false);
                viewholder = new ViewHolder(view);
        }
        return viewholder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Counts bucket and ad rows alike.
     */
    @Override
    public int getItemCount() {

        return mBucketEntryList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        // Read on every bind so the sizing helpers and AdHolder.bindView see the current width,
        // such as after a rotation.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        if (viewholder.getItemViewType() == AD_TYPE) {
            if (adob != null && adob.size() > 0) {
                // Wraps the round-robin index; with 3 ads the fourth ad bind shows adob.get(0)
                // again. The index moves per bind, not per position, so a recycled row can show
                // another ad after scrolling.
                if (showAdNumber >= adob.size())
                    showAdNumber = 0;
                ((AdHolder) viewholder).bindView(adob.get(showAdNumber));
                showAdNumber++;

            } else {
                // Used only when adob is empty, and only for an AdHolderNew, as created by
                // CreateviewAddAudio or CreateviewCommon; the other types' AdHolder binds no ad.
                if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0 && viewholder instanceof AdHolderNew) {
                    AdHolderNew adHolder = (AdHolderNew) viewholder;
                    // Each bind takes the next ad from MainActivity's queue, replacing what the
                    // view was filled with in onCreateViewHolder.
                    UnifiedNativeAd nativeAd = MainActivity.getNextAds();
                    if (nativeAd != null) {
                        MainActivity.populateAppInstallAdView(nativeAd, (UnifiedNativeAdView) adHolder.itemView.findViewById(R.id.ads));
                    }
                } else {
                    ((AdHolder) viewholder).bindView(null);

                }
            }
        } else {
            final ViewHolder viewHolder = ((ViewHolder) viewholder);

            // Clicks go on the image's parent, so every bucket layout must wrap the image directly
            // in a LinearLayout or this cast fails.
            LinearLayout grid_item_container = (LinearLayout) viewHolder.imageView.getParent();

            // A failing thumbnail load is shown as a long Toast and binding carries on with the
            // click listener and the labels.
            try {
                // The three video picker modes share a half-width square with the video
                // placeholder; PicsVideo uses the same size with an image placeholder.
                if(mContext.galleryType.equals("AddAudio")||mContext.galleryType.equals("VidSpeed")||mContext.galleryType.equals("VidMp3")){
                    setImageparamsAddAudio(viewHolder);

                    // Glide loads the bucket's sample file path as the thumbnail, showing the
                    // placeholder while loading and on error.
                    Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString())
                            .placeholder(R.drawable.ig_aa_error_video_thumbnail)
                            .error(R.drawable.ig_aa_error_video_thumbnail)
                            .into(viewHolder.imageView);

                }else if(mContext.galleryType.equals("PicsVideo")){
                    setImageparamsPicsVideo(viewHolder);

                    Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString())
                            .placeholder(R.drawable.ig_pv_error_image_thumbnail)
                            .error(R.drawable.ig_pv_error_image_thumbnail)
                            .into(viewHolder.imageView);

                }else if(mContext.galleryType.equals("VideoPopup")) {
                    setImageparamsVideoPopup(viewHolder);
                    Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString())
                            .placeholder(R.drawable.ig_gallery_backgroundvideo)
                            .error(R.drawable.ig_gallery_backgroundvideo)
                            .into(viewHolder.imageView);

                }else{
                    setImageparamsCommon(viewHolder);

                    Glide.with(mContext).load(mBucketEntryList.get(position).bucketUrl.toString())
                            .placeholder(R.drawable.ig_gallery_backgroundvideo)
                            .error(R.drawable.ig_gallery_backgroundvideo)
                            .into(viewHolder.imageView);

                }

            } catch (Exception e) {
                Toast.makeText(mContext, "exception==" + e, Toast.LENGTH_LONG).show();
            }


            // The listener keeps the bind-time position to look up the bucket id and reads the
            // folder name back from the row's name label.
            grid_item_container.setOnClickListener(

                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // view is grid_item_container, so the name TextView must sit inside
                            // it.
                            TextView titletv = view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

                            // Queries that folder's files and replaces this adapter on the
                            // activity's grid; see initPhoneImages.
                            initPhoneImages(titletv.getText().toString(), mBucketEntryList.get(position).bucketId);
                            if (mContext instanceof Ig_GalleryActivityNew) {
                                mContext.currentPath.setText(titletv.getText().toString());
                            }

                            BucketId = mBucketEntryList.get(position).bucketId;
                            // The list-style modes hide the gallery spinner once a folder is open,
                            // while the four grid picker modes keep it.
                            if (!mContext.galleryType.equals("AddAudio")&&!mContext.galleryType.equals("VidSpeed")&&!mContext.galleryType.equals("VidMp3")&&!mContext.galleryType.equals("PicsVideo")){
                                 mContext.gallerySpinner.setVisibility(View.GONE);
                                 mContext.gallerySpinnerContainer.setVisibility(View.GONE);
                           }

                        }
                    }

            );

            // The click handler reads this label back as the folder name for the MediaStore query,
            // so it must hold the bucket's display name.
            viewHolder.nameTextView.setText(mBucketEntryList.get(position).bucketName);

            try {
                // The path label shows the folder of the bucket's sample file, so /x/y/clip.mp4
                // gives /x/y; any error leaves the label unchanged.
                if (!mContext.galleryType.equals("AddAudio")&&!mContext.galleryType.equals("VidSpeed")&&!mContext.galleryType.equals("VidMp3")&&!mContext.galleryType.equals("PicsVideo")){
                    String fileUrl = mBucketEntryList.get(position).bucketUrl;
                    viewHolder.pathTextView.setText(new File(fileUrl).getParent());
                }
            } catch (Exception e) {

            }


        }

    }




    /**
     * Square thumbnail half the screen wide to match the 2-column grid, so 1080 px gives 540 x
     * 540; the image's params must be LinearLayout.LayoutParams.
     */
    private void setImageparamsAddAudio(ViewHolder view) {
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.imageView.getLayoutParams();
        layoutParams.width = (mWidth / 2);
        layoutParams.height = (mWidth / 2);
        view.imageView.setLayoutParams(layoutParams);
    }
    /**
     * Same half-width square as setImageparamsAddAudio, for the PicsVideo mode.
     */
    private void setImageparamsPicsVideo(ViewHolder view) {
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.imageView.getLayoutParams();
        layoutParams.width = (mWidth / 2);
        layoutParams.height = (mWidth / 2);
        view.imageView.setLayoutParams(layoutParams);
    }

    /**
     * Square of one column's share of the width, less 30 px when there are 2 columns: 1080 px
     * gives 510 with gridCol 2 and 360 with gridCol 3. gridCol must be non-zero.
     */
    private void setImageparamsVideoPopup(ViewHolder view) {
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.imageView.getLayoutParams();
        if(mContext.gridCol==2){
            layoutParams.width = (mWidth / mContext.gridCol)-30;
            layoutParams.height = (mWidth / mContext.gridCol)-30;
        }else {
            layoutParams.width = (mWidth / mContext.gridCol);
            layoutParams.height = (mWidth / mContext.gridCol);
        }

        view.imageView.setLayoutParams(layoutParams);
    }

    /**
     * Quarter-width square for the single-column list rows, so 1080 px gives 270.
     */
    private void setImageparamsCommon(ViewHolder view) {
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.imageView.getLayoutParams();
        layoutParams.width = (mWidth / 4);
        layoutParams.height = (mWidth / 4);
        view.imageView.setLayoutParams(layoutParams);
    }


    /**
     * Views of a bucket row; the ids are shared by all bucket layouts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameTextView;
        TextView pathTextView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);

            nameTextView = view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

            // only the list layouts have a path label
            if (!mContext.galleryType.equals("AddAudio")&&!mContext.galleryType.equals("VidSpeed")&&!mContext.galleryType.equals("VidMp3")&&!mContext.galleryType.equals("PicsVideo"))
            pathTextView = view.findViewById(R.id.nameTextViewBucketPath);

        }

    }

    /**
     * Holds a Facebook ad row's views; which fields are looked up depends on galleryType, so
     * bindView has to branch on the same galleryType tests.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private View adview;
        private ImageView nativeAdIcon;
        private TextView nativeAdTitle;
        private MediaView nativeAdMedia;
        private TextView nativeAdBody;
        private TextView nativeAdSocialContext;
        private Button nativeAdCallToAction;
        private LinearLayout adchoiceView;

        public AdHolder(View view) {
            super(view);
            adview = view;
            this.nativeAdIcon = view.findViewById(R.id.nativeAdIcon);
            this.nativeAdTitle = view.findViewById(R.id.nativeAdTitle);
            // Only the list-style ad layout has media, body and social views; in the other five
            // modes these fields stay null and bindView's branches never touch them.
            if (!mContext.galleryType.equals("AddAudio")&&!mContext.galleryType.equals("VidSpeed")&&!mContext.galleryType.equals("VideoPopup")&&!mContext.galleryType.equals("VidMp3")&&!mContext.galleryType.equals("PicsVideo")) {
                this.nativeAdMedia = view.findViewById(R.id.nativeAdMedia);
                this.nativeAdBody = view.findViewById(R.id.nativeAdBody);
                this.nativeAdSocialContext = view.findViewById(R.id.nativeAdSocialContext);
            }
            this.nativeAdCallToAction = view.findViewById(R.id.nativeAdCallToAction);

            // Container that receives a fresh AdChoices view on each bind.
            this.adchoiceView = view.findViewById(R.id.ad_choices_container);
        }

        public void bindView(NativeAd nativeAd) {

            // A null ad leaves the row's views as inflated and only logs.
            if (nativeAd == null) {
                Log.e("BucketGridAdapter", "Ad not loaded");
            } else {

                // Clears the AdChoices view from an earlier bind, since recycled holders are bound
                // again.
                if (adchoiceView.getChildCount() > 0)
                    adchoiceView.removeAllViews();
                AdChoicesView adChoicesView = new AdChoicesView(mContext, nativeAd, true);
                adchoiceView.addView(adChoicesView);
                this.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdTitle());

                // The icon is fetched off the main thread by setBitmap; the list-style branch
                // below also calls downloadAndDisplayImage directly.
                setBitmap(nativeAd, nativeAdIcon);

                List<View> clickableViews = new ArrayList<>();

                if (mContext.galleryType.equals("AddAudio")||mContext.galleryType.equals("VidSpeed")||mContext.galleryType.equals("VidMp3")||mContext.galleryType.equals("PicsVideo")) {

                    // Icon sized to half the shorter screen side, so a 1080 x 2340 display gives
                    // 540.
                    nativeAdIcon.getLayoutParams().width = (getDimension()) /2;
                    nativeAdIcon.getLayoutParams().height = (getDimension()) /2;

                }else if(mContext.galleryType.equals("VideoPopup")) {

                    // Matches setImageparamsVideoPopup's tile size, but reads gridCol from the
                    // static activity instance.
                    if(Ig_GalleryActivityNew.instance.gridCol==2){
                        nativeAdIcon.getLayoutParams().width = (mWidth / Ig_GalleryActivityNew.instance.gridCol)-30;
                        nativeAdIcon.getLayoutParams().height = (mWidth / Ig_GalleryActivityNew.instance.gridCol)-30;


                    }else {
                        nativeAdIcon.getLayoutParams().width = (mWidth / Ig_GalleryActivityNew.instance.gridCol);
                        nativeAdIcon.getLayoutParams().height = (mWidth / Ig_GalleryActivityNew.instance.gridCol);
                    }
                } else {
                    nativeAdBody.setText(nativeAd.getAdBody());
                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                    nativeAdMedia.setNativeAd(nativeAd);
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                }

                // Only the call-to-action button is clickable, while the whole row is passed as
                // the ad's view.
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adview, clickableViews);
            }

        }

    }




    /**
     * Plain holder for a unified ad row that is filled when created; onBindViewHolder may fill it
     * again from MainActivity's queue.
     */
    public static class AdHolderNew extends RecyclerView.ViewHolder {
        public AdHolderNew(View view) {
            super(view);

        }
    }

    /**
     * Null or empty input is ignored. Otherwise ads from an earlier call are unregistered and
     * their rows removed, the new list is stored in adob and fresh ad rows are inserted, with
     * notifyDataSetChanged after each stage. Synchronized on the adapter, so the two addNativeAd
     * methods do not run their list edits at the same time.
     */
    public synchronized void addNativeAd(List<NativeAd> nativeAd) {
        if (nativeAd == null) {

            return;
        }

        if (nativeAd.size() < 1)
            return;
        if (adob.size() > 0) {

            for (int i = 0; i < adob.size(); i++) {
                // Detaches the old ads from the views they were registered on before those rows go
                // away.
                adob.get(i).unregisterView();
            }
            // drop the previously inserted ad rows
            if (Ig_appCode.getmultflagforgallaryOutside(mContext)) {

                // Multi-ad mode scans the whole list and removes the flagged entries it meets.
                for (int i = 0; i < mBucketEntryList.size(); i++) {
                    if (mBucketEntryList.get(i).getFlag()) {
                        mBucketEntryList.remove(i);
                    }
                }
            } else {
                // Single-ad mode keeps its one ad row at AD_INDEX.
                mBucketEntryList.remove(AD_INDEX);
            }


            adob.clear();

            // Announces the removals before the new ad rows go in.
            notifyDataSetChanged();
        }

        // The caller's list becomes adob itself, so later changes to it show through when rows are
        // bound.
        adob = nativeAd;
        viewObect.clear();
        for (int index = 0, size = adob.size(); index < size; index++) {
        }

        if (Ig_appCode.getmultflagforgallaryOutside(mContext)) {

            // The step is the configured ad spacing, which must be positive for i to advance, and
            // the bound re-reads size as inserts grow it. With AD_INDEX 2, spacing 4, 10 buckets
            // and an even evenOdd: i=0 inserts at 2 (size 11), i=4 is odd and inserts at 7 (size
            // 12), i=8 inserts at 10 (size 13), then 14 <= 13 fails, so ad rows end at 2, 7 and
            // 10.
            for (int i = 0; i < mBucketEntryList.size(); i = i + Ig_appCode.getmultflagCountforgallaryOutside(mContext)) {
                // A failing insert only skips this step.
                try {
                    // An ad may go at the very end at most, since add accepts an index equal to
                    // size.
                    if (AD_INDEX + i <= mBucketEntryList.size()) {

                        if (evenOdd % 2 == 0) {

                            evenOdd++;
                            mBucketEntryList.add(AD_INDEX + i, new Ig_BucketEntry(true));
                            viewObect.size();
                        } else {
                            evenOdd++;
                            // On odd turns the ad moves one place later when AD_INDEX is even,
                            // skipped if that is at or past the end, or one place earlier when
                            // AD_INDEX is odd.
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
                                    mBucketEntryList.add(AD_INDEX + i + 1, new Ig_BucketEntry(true));
                                }
                            } else {
                                mBucketEntryList.add(AD_INDEX + i - 1, new Ig_BucketEntry(true));
                            }
                            viewObect.size();
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // Single-ad mode needs at least AD_INDEX entries, since this add is outside any try.
            mBucketEntryList.add(AD_INDEX, new Ig_BucketEntry(true));
            viewObect.size();
        }
        notifyDataSetChanged();
    }


    /**
     * Unified native ad variant: follows the Facebook one but stores no ad objects. It only clears
     * and re-inserts flagged rows, and while adob is empty onBindViewHolder draws their ads from
     * MainActivity's queue.
     */
    public synchronized void addNativeAd(List<UnifiedNativeAd> mNativeAds, int index) {
        if (mNativeAds == null) {

            return;
        }

        if (mNativeAds.size() < 1)
            return;
        if (mNativeAds.size() > 0) {
            if (Ig_appCode.getmultflagforgallaryOutside(mContext)) {

                for (int i = 0; i < mBucketEntryList.size(); i++) {
                    if (mBucketEntryList.get(i).getFlag()) {
                        mBucketEntryList.remove(i);
                    }
                }
            } else if (AD_INDEX < mBucketEntryList.size() && mBucketEntryList.get(AD_INDEX).getFlag()) {
                // Removes the ad row an earlier call put at AD_INDEX; the first call finds none.
                mBucketEntryList.remove(AD_INDEX);
            }


            // Announces the removals before the new ad rows go in.
            notifyDataSetChanged();
        }

        viewObect.clear();

        // Same spacing and parity rules as the Facebook variant; evenOdd is shared, so parity
        // continues from whichever variant ran last.
        if (Ig_appCode.getmultflagforgallaryOutside(mContext)) {

            for (int i = 0; i < mBucketEntryList.size(); i = i + Ig_appCode.getmultflagCountforgallaryOutside(mContext)) {
                try {
                    if (AD_INDEX + i <= mBucketEntryList.size()) {

                        if (evenOdd % 2 == 0) {

                            evenOdd++;
                            mBucketEntryList.add(AD_INDEX + i, new Ig_BucketEntry(true));
                            viewObect.size();
                        } else {
                            evenOdd++;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + i + 1 < mBucketEntryList.size()) {
                                    mBucketEntryList.add(AD_INDEX + i + 1, new Ig_BucketEntry(true));
                                }
                            } else {
                                mBucketEntryList.add(AD_INDEX + i - 1, new Ig_BucketEntry(true));
                            }
                            viewObect.size();
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            mBucketEntryList.add(AD_INDEX, new Ig_BucketEntry(true));
            viewObect.size();
        }
        notifyDataSetChanged();
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public int convertDpToPixels(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return  (int) (dp * density + 0.5F);
    }

    /**
     * Draws a random position from 1 to 3 and redraws until it is no larger than the list size, so
     * with 2 entries a draw of 3 is retried; the list needs at least one entry for the loop to
     * end.
     */
    public int setIndex() {

        int index = 1;
        int max = 3, min = 1;
        do {
            Random random = new Random();
            index = random.nextInt(max) + min;

        } while (mBucketEntryList.size() < index);


        return index;

    }

    /**
     * Selection marks for the PicsVideo grid, rebuilt each time a folder is opened in that mode.
     */
    boolean[] thumbnailsselectionimage;
    /**
     * Count of already selected files found while building PicsVideo grids; nothing here resets
     * it, so it adds up across folder opens.
     */
    int numberofitems = 0;

    /**
     * Queries MediaStore for one bucket's files, newest first, keeps the cursor on the activity as
     * videoCursor and hands it to the builder for the current mode. Any failure, including inside
     * the builders, is only printed.
     */
    private void initPhoneImages(String path, int bucketId) {

        try {
            Uri uri = null;

            // inputType picks the video or the image table; the Video column constants used below
            // hold the same column names as the image table's.
            if (mContext.inputType.equals("video")) {
                uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            // Matches both the folder name, bound as a selection argument, and the numeric bucket
            // id appended to the text.
            String query = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?" + " And " + MediaStore.Video.Media.BUCKET_ID + " = " + bucketId;
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
            mContext.videoCursor = mContext.getContentResolver().query(
                    uri,
                    projection, query,
                    new String[]{path},
                    MediaStore.Video.Media.DATE_TAKEN + " DESC");


            // PicsVideo has its own builder that also records each file's id and the files already
            // selected.
            if(mContext.galleryType.equals("PicsVideo")){

                setAdapterPicsVideo(mContext.videoCursor, path, bucketId);
            }else
            setAdapter(mContext.videoCursor, path, bucketId);
        } catch (

                Exception e)

        {

            e.printStackTrace();
        }

    }


    /**
     * Turns the cursor into a list of file paths and swaps the activity's grid over to an
     * Ig_GridViewAdapterVideoNew for them, passing this adapter along. An empty cursor changes
     * nothing and leaves the bucket list shown.
     */
    private void setAdapter(Cursor videoCursor, String path, int bucketId) {
        if (mContext.inputType.equals("video")) {
        }

        if (videoCursor.getCount() > 0) {

            ArrayList<Ig_MediaModel> mgalarrylist = new ArrayList<Ig_MediaModel>();
            // Steps by absolute position and looks up the DATA column index on each row.
            for (int i = 0; i < videoCursor.getCount(); i++) {
                videoCursor.moveToPosition(i);
                int id = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);

                // .flv files are left out of the grid
                if (!videoCursor.getString(id).toString().endsWith(".flv"))
                    mgalarrylist.add(new Ig_MediaModel(videoCursor.getString(id).toString(), false));
            }

            // mContext is typed as the activity, so this holds whenever it is non-null.
            if (mContext instanceof Ig_GalleryActivityNew) {

                mContext.mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(mContext, 0, mgalarrylist, false, this, path, bucketId);

                // Replacing the grid's adapter takes the bucket list off screen; this adapter
                // stays reachable through the instance field and the new adapter.
                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

                // Facebook ads are used when the Ig_appCode test accepts this list; unified native
                // ads only if some are queued and the list has files.
                if (Ig_appCode.showfacebookAdsInputGallaryinside(mgalarrylist)) {

                    mContext.mGridAdapterVideo.addNativeAdGrid(StaticVariableClass.facebook_ad_Obj);

                }else if(MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0 && mgalarrylist.size()>0) {

                    mContext.mGridAdapterVideo.addNativeAdGrid(MainActivity.mNativeAds,1);

                }
            }
        }

    }

    /**
     * Like setAdapter, but each model also carries the MediaStore _ID as a string, files already
     * in the activity's imageuri are marked as selected, and only Facebook ads are added.
     */
    private void setAdapterPicsVideo(Cursor videoCursor, String path, int bucketId) {

        if (mContext.inputType.equals("video")) {
        }

        if (videoCursor.getCount() > 0) {

            ArrayList<Ig_MediaModel> mgalarrylist = new ArrayList<Ig_MediaModel>();
            for (int i = 0; i < videoCursor.getCount(); i++) {

                videoCursor.moveToPosition(i);
                int id = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int songColumn = videoCursor.getColumnIndex
                        (MediaStore.Video.Media._ID);

                if (!videoCursor.getString(id).toString().endsWith(".flv"))
                    mgalarrylist.add(new Ig_MediaModel(videoCursor.getString(id).toString(),"" + videoCursor.getInt(songColumn), false));
            }
            // Sized by cursor rows, which can outnumber the list when .flv rows were dropped;
            // index i follows the filtered list's order.
            thumbnailsselectionimage = new boolean[videoCursor.getCount()];
            if (mContext instanceof Ig_GalleryActivityNew) {

                // mark the items that are already selected
                for (int i = 0; i < mgalarrylist.size(); i++) {

                    // A file counts as selected when its path is in imageuri.
                    if (mContext.imageuri.contains(mgalarrylist.get(i).url)) {
                        thumbnailsselectionimage[i] = true;

                        numberofitems++;
                    }


                }

                mContext.mGridAdapterVideo = new Ig_GridViewAdapterVideoNew(mContext, 0, mgalarrylist, false, this, path, bucketId);

                mContext.imagegrid.setAdapter(mContext.mGridAdapterVideo);

                if (Ig_appCode.showfacebookAdsInputGallaryinside(mgalarrylist)) {

                    mContext.mGridAdapterVideo.addNativeAdGrid(StaticVariableClass.facebook_ad_Obj);

                }
            }
        }



    }

    /**
     * Reads the ad's icon on a background thread, then downloads and shows it on the main thread;
     * if getAdIcon throws, null is passed on.
     */
    public void setBitmap(final NativeAd ad, final ImageView imageView) {
        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                try {
                    return ad.getAdIcon();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(NativeAd.Image img) {
                super.onPostExecute(img);
                NativeAd.downloadAndDisplayImage(img, imageView);
            }
        }.execute();
    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Shorter side of the display in pixels, read through the static activity instance, so a 1080
     * x 2340 display gives 1080.
     */
    @SuppressLint("NewApi")
    private int getDimension() {
        Display display = Ig_GalleryActivityNew.instance.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width = 0;
        int height = 0;
        display.getSize(size);
        width = size.x;
        height = size.y;


        int dimension = width > height ? height : width;
        return dimension;
    }

}
