/*
 * Shows one media bucket's videos or images in a RecyclerView grid with native ad rows mixed in,
 * and turns taps into selections on the owning Ig_GalleryActivityNew. Each entry of
 * mGalleryModelList whose getFlag() is true is an ad placeholder and gets the ad view type; the
 * addNativeAdGrid overloads insert and remove those placeholders in the list passed to the
 * constructor, which is the same object the caller holds. main.galleryType, read in the
 * constructor, the holder factories and onBindViewHolder, picks the column count, row layouts,
 * thumbnail size and click handling. Video taps go through clickOnVideo, which checks duration and
 * audio before selectSingleOrMulti stores the clip; in PicsVideo mode taps toggle entries in
 * main.imageuri, main.imageids and the bucket adapter's counters.
 */
package com.melrinex.audioeditor.gallery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinex.audioeditor.MainActivity;
import com.melrinex.audioeditor.R;
import com.melrinex.audioeditor.gallery.config.Ig_appCode;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Ig_GridViewAdapterVideoNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int numberofitem = 0;
    int segcounter = 0;
    /**
     * com.facebook.ads ads handed over by the first addNativeAdGrid overload; while non-empty,
     * CreateviewCommon builds AdHolder rows and onBindViewHolder cycles through these ads instead
     * of the UnifiedNativeAd ones.
     */
    private List<NativeAd> adob = new ArrayList<NativeAd>();
    /**
     * View type ids returned by getItemViewType: POST_TYPE for media rows, AD_TYPE for placeholder
     * rows.
     */
    private int POST_TYPE = 1;
    private int AD_TYPE = 2;
    int BucketId = 0;
    /**
     * Counts placeholder insertions in multi-ad mode; its parity chooses the insert offset, and as
     * a field it keeps alternating across addNativeAdGrid calls instead of restarting at zero.
     */
    int evenOdd = 0;
    List<Object> viewObect = new ArrayList<Object>();
    /**
     * Index into adob of the next ad to bind; wrapped back to 0 in onBindViewHolder once it
     * reaches adob.size().
     */
    int showAdNumber = 0;
    LayoutInflater viewInflater;
    /**
     * List position where single-ad mode inserts its placeholder and later removes it; multi-ad
     * mode uses it as the offset of the first placeholder.
     */
    public int AD_INDEX = 2;
    /**
     * Id added to main.imageBucketList when every entry of this bucket is selected, and removed
     * again when one is deselected.
     */
    private int bucketId;
    /**
     * Holder for com.facebook.ads rows; built from the ad layouts chosen in the Createview
     * methods.
     */
    public class AdHolder extends RecyclerView.ViewHolder {

        private TextView nativeAdTitle;
        private TextView nativeAdBody;
        private ImageView nativeAdIcon;
        private Button nativeAdCallToAction;
        private View adview;
        private RelativeLayout adchoiceView;

        public AdHolder(View itemView) {
            super(itemView);
            this.adview = itemView;
            nativeAdIcon = itemView.findViewById(R.id.nativeAdIcon);
            nativeAdTitle = itemView.findViewById(R.id.nativeAdTitle);
            nativeAdCallToAction = itemView.findViewById(R.id.nativeAdCallToAction);
            adchoiceView = itemView.findViewById(R.id.adChoiceView);
        }

        /**
         * A null ad leaves the row untouched, which is what the last else branch of
         * onBindViewHolder relies on.
         */
        public void bindView(com.facebook.ads.NativeAd nativeAd) {

            if (nativeAd != null) {
                // Recycled holders still carry the previous AdChoicesView, so it is cleared first
                // to keep one per row.
                if (adchoiceView.getChildCount() > 0) {
                    adchoiceView.removeAllViews();
                }
                adchoiceView.addView(new AdChoicesView(main, nativeAd, true));

                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdCallToAction.setVisibility(View.VISIBLE);
                nativeAdTitle.setText(nativeAd.getAdTitle());
                setBitmap(nativeAd, nativeAdIcon);
                // The fixed-layout gallery types size the icon as half the display's shorter side,
                // e.g. 1080x1920 gives 1080 / 2 = 540 px; other types match the thumbnail size
                // from setImageparamsCommon.
                if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {

                    nativeAdIcon.getLayoutParams().width = getDimension() / 2;
                    nativeAdIcon.getLayoutParams().height = getDimension() / 2;
                } else {

                    // Reads gridCol through the static Ig_GalleryActivityNew.instance rather than
                    // main, and mWidth is still 0 until the first media ViewHolder has been built.
                    if (Ig_GalleryActivityNew.instance.gridCol == 2) {

                        nativeAdIcon.getLayoutParams().width = mWidth / Ig_GalleryActivityNew.instance.gridCol - 30;
                        nativeAdIcon.getLayoutParams().height = mWidth / Ig_GalleryActivityNew.instance.gridCol - 30;
                    } else {
                        nativeAdIcon.getLayoutParams().width = mWidth / Ig_GalleryActivityNew.instance.gridCol;
                        nativeAdIcon.getLayoutParams().height = mWidth / Ig_GalleryActivityNew.instance.gridCol;
                    }


                }

                // Registering a touch with the ad's native impression implementation.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(adview, clickableViews);
            }
        }

    }

    /**
     * Holder for the UnifiedNativeAd row; the ad is filled into its itemView at creation and again
     * on bind, so it keeps no fields.
     */
    static public class AdHolderNew extends RecyclerView.ViewHolder {

        public AdHolderNew(View itemView) {
            super(itemView);
        }


    }

    /**
     * Holder for a media row; only the fields the current galleryType needs are looked up, the
     * rest stay null, so bind code must test galleryType before touching NameTextView,
     * selectButtonView or checkBoxTextView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView sizeTextView;
        TextView NameTextView;

        TextView selectButtonView;
        CheckBox checkBoxTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            sizeTextView = itemView.findViewById(R.id.size);

            if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed")) {

                NameTextView = itemView.findViewById(R.id.txtName);

                selectButtonView = itemView.findViewById(R.id.btnopen);

            }
            if (main.galleryType.equals("PicsVideo")) {

                checkBoxTextView = itemView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            } else {
                selectButtonView = itemView.findViewById(R.id.btnopen);
            }

            // Each holder refreshes the shared mWidth with the screen width in pixels, which the
            // setImageparams methods and AdHolder.bindView divide into thumbnail sizes.
            DisplayMetrics metrics = main.getResources().getDisplayMetrics();
            mWidth = metrics.widthPixels;

        }
    }

    private String bucketName;
    private List<Ig_MediaModel> mGalleryModelList;
    private Ig_GalleryActivityNew main;
    Ig_BucketGridAdapterVideoNew bucketAdapter;

    /**
     * Screen width in pixels, written by every ViewHolder constructor; it stays 0 until the first
     * media holder exists.
     */
    private int mWidth;
    private boolean mIsFromVideo;

    /**
     * Stores the bucket data, marks the activity's bucket state as 2 through the static instance,
     * and installs a GridLayoutManager on main.imagegrid, so creating the adapter replaces the
     * grid's layout manager as a side effect.
     */
    public Ig_GridViewAdapterVideoNew(Ig_GalleryActivityNew main, int adPlacementStep, List<Ig_MediaModel> galleryModelList, boolean isFromVideo, Ig_BucketGridAdapterVideoNew bucketAdapter, String bucketName, int bucketId) {
        Ig_GalleryActivityNew.instance.isBucketload = 2;
        this.mGalleryModelList = galleryModelList;
        this.main = main;
        this.mIsFromVideo = isFromVideo;
        this.bucketAdapter = bucketAdapter;
        this.bucketName = bucketName;
        this.bucketId = bucketId;

        viewInflater = LayoutInflater.from(main);
        // Column count by type: AddAudio, VidSpeed and VidMp3 use 2, PicsVideo uses 3, any other
        // type uses main.gridCol.
        if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(main, 2);
            main.imagegrid.setLayoutManager(gridLayoutManager);

        } else if (main.galleryType.equals("PicsVideo")) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(main, 3);
            main.imagegrid.setLayoutManager(gridLayoutManager);

        } else {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(main, main.gridCol);
            main.imagegrid.setLayoutManager(gridLayoutManager);

            // Ad rows take two columns
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    // Reads the live list, so placeholders added later by addNativeAdGrid get the
                    // wider span once notifyDataSetChanged runs.
                    if (mGalleryModelList.get(position).getFlag()) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }

        if (mGalleryModelList.size() >= 2) {
            AD_INDEX = 2;
        }

        // Re-arms the tap guard that clickOnVideo checks.
        dialogOpenFlag = true;
    }

    @Override
    public int getItemViewType(int position) {
        // An ad placeholder is any Ig_MediaModel built with the true flag by addNativeAdGrid;
        // everything else is a media row.
        if (mGalleryModelList.get(position).getFlag()) {
            return AD_TYPE;
        } else {
            return POST_TYPE;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each gallery type has its own pair of row layouts; an unknown type falls through to
        // CreateviewCommon, which alone supports UnifiedNativeAd rows.
        if (main.galleryType.equals("AddAudio")) {
            return CreateviewAddAudio(parent, viewType);
        } else if (main.galleryType.equals("VidSpeed")) {
            return CreateviewVidSpeed(parent, viewType);
        } else if (main.galleryType.equals("VidMp3")) {
            return CreateviewVidMp3(parent, viewType);
        } else if (main.galleryType.equals("PicsVideo")) {
            return CreateviewPicsVideo(parent, viewType);
        } else {
            return CreateviewCommon(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder CreateviewAddAudio(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_grid_ad_adapter, parent, false);
            return new AdHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_item_adapter, parent, false);

            return new ViewHolder(view);
        }
    }

    private RecyclerView.ViewHolder CreateviewVidSpeed(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            return new AdHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_aa_gallery_item_adapter, parent, false);

            return new ViewHolder(view);
        }
    }

    private RecyclerView.ViewHolder CreateviewVidMp3(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            return new AdHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vtm_gallery_item_adapter, parent, false);

            return new ViewHolder(view);
        }
    }

    private RecyclerView.ViewHolder CreateviewPicsVideo(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
            return new AdHolder(view);

        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_pv_gallery_item_adapter, parent, false);

            return new ViewHolder(view);
        }
    }

    private RecyclerView.ViewHolder CreateviewCommon(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {


            // Rows created while com.facebook.ads ads are loaded use AdHolder; otherwise the first
            // cached UnifiedNativeAd is used, falling back to MainActivity.getNextAds when that
            // slot is null.
            if (adob != null && adob.size() > 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_vs_gallery_grid_ad_adapter, parent, false);
                return new AdHolder(view);

            } else {

                UnifiedNativeAd nativeAd = MainActivity.mNativeAds.get(0);
                if (nativeAd == null) {
                    nativeAd = MainActivity.getNextAds();
                }
                // Inflated without a parent, so the root's layout attributes are not applied
                // against the RecyclerView.
                LinearLayout layout = (LinearLayout) viewInflater.inflate(R.layout.native_advance_like_facebook, null);
                MainActivity.populateAppInstallAdView(nativeAd, (UnifiedNativeAdView) layout.findViewById(R.id.ads));

                return new AdHolderNew(layout);

            }


        } else {


            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ig_gallery_item_adapter, parent, false);

            return new ViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mGalleryModelList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == AD_TYPE) {

            // Round-robin over adob: with three ads, successive ad binds show ads 0, 1, 2, 0, 1
            // and so on, because showAdNumber wraps to 0 before it would reach 3.
            if (adob != null && adob.size() > 0) {
                if (showAdNumber >= adob.size()) {
                    showAdNumber = 0;

                }
                ((AdHolder) viewHolder).bindView(adob.get(showAdNumber));
                showAdNumber += 1;

            } else if (MainActivity.mNativeAds != null && MainActivity.mNativeAds.size() > 0 && viewHolder instanceof AdHolderNew) {
                // The unified ad is fetched again from MainActivity.getNextAds on each bind; a
                // null result leaves whatever the view showed before. Only CreateviewCommon makes
                // AdHolderNew rows; the fixed layouts' AdHolder binds no ad.
                AdHolderNew adHolder = (AdHolderNew) viewHolder;
                UnifiedNativeAd nativeAd = MainActivity.getNextAds();

                if (nativeAd != null) {
                    MainActivity.populateAppInstallAdView(nativeAd, (UnifiedNativeAdView) adHolder.itemView.findViewById(R.id.ads));
                }
            } else {
                ((AdHolder) viewHolder).bindView(null);

            }

        } else {

            // The bind-time position is captured by the click listeners below, so clicks use the
            // position the row had when it was last bound.
            final ViewHolder holder = (ViewHolder) viewHolder;

            // Each branch sizes the thumbnail for its layout first, then lets Glide load the file
            // path with a type-specific placeholder and error drawable.
            if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed") || main.galleryType.equals("VidMp3")) {

                setImageparamsAddAudio(holder);

                Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                        .placeholder(R.drawable.ig_aa_error_video_thumbnail)
                        .error(R.drawable.ig_aa_error_video_thumbnail).into(holder.imageView);
            } else if (main.galleryType.equals("PicsVideo")) {
                setImageparamsPicsVideo(holder);
                Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                        .placeholder(R.drawable.ig_pv_error_image_thumbnail)
                        .error(R.drawable.ig_aa_error_video_thumbnail).into(holder.imageView);
            } else {
                setImageparamsCommon(holder);

                Glide.with(main).load(mGalleryModelList.get(position).url.toString())
                        .placeholder(R.drawable.ig_gallery_backgroundvideo)
                        .error(R.drawable.ig_gallery_backgroundvideo).into(holder.imageView);
            }
            // File.length returns 0 for a missing file rather than throwing, so the fallback text
            // covers only exceptions raised elsewhere in this block.
            try {
                File file = new File(mGalleryModelList.get(position).url);
                holder.sizeTextView.setText(new Ig_MethodsClass().setBytes(file.length()));

                if (main.galleryType.equals("AddAudio") || main.galleryType.equals("VidSpeed")) {

                    holder.NameTextView.setText(file.getName());

                    holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            clickOnVideo(v, position);

                        }
                    });
                }
            } catch (Exception e) {

                holder.sizeTextView.setText("0 byte");


            }


            if (main.galleryType.equals("PicsVideo")) {
                holder.checkBoxTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        ClickOnCheckboxForPicsVideo(position, view, holder);

                    }
                });

                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        ClickOnImageViewForPicsVideo(position, view, holder);

                    }
                });

                // The model flag is applied first but is always overridden below: membership of
                // the url in main.imageuri decides the checkbox state.
                holder.checkBoxTextView.setChecked(mGalleryModelList.get(position).flag);

                if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                    holder.checkBoxTextView.setChecked(true);
                } else {
                    holder.checkBoxTextView.setChecked(false);
                }

            } else {
                // For the remaining types both the select button and the thumbnail lead to the
                // same clickOnVideo check.
                holder.selectButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clickOnVideo(v, position);

                    }
                });


                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clickOnVideo(v, position);

                    }
                });

            }
        }
    }

    /**
     * Toggles the selection of one image: an item whose url is in main.imageuri is deselected,
     * otherwise selected, and the activity counters, id list and bucket adapter state are updated
     * to match.
     */
    private void ClickOnImageViewForPicsVideo(int position, View view, ViewHolder holder) {

        if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(false);
            // thumbnailsselectionimage is indexed by this adapter's position, so it must be at
            // least as long as mGalleryModelList.
            bucketAdapter.thumbnailsselectionimage[position] = false;
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                for (int i = 0; i < main.imageuri.size(); i++) {
                    if (main.imageuri.get(i) == mGalleryModelList.get(position).url) {
                        break;
                    }
                }

                // selectionCount is changed before the url and id are removed, and setPhotoCount
                // is called in between, so it reads the new count.
                main.selectionCount--;
                main.setPhotoCount();
                main.imageuri.remove(mGalleryModelList.get(position).url);
                main.imageids.remove(mGalleryModelList.get(position).imgId);

            }

            // Deselecting any item means the bucket is no longer fully selected, so its id leaves
            // imageBucketList.
            bucketAdapter.numberofitems--;
            if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                if (main.imageBucketList.contains(bucketId)) {
                    // remove is called with the index from indexOf, since passing the int id
                    // straight to remove on a list would be taken as a position.
                    main.imageBucketList.remove(main.imageBucketList.indexOf(bucketId));
                }
            }
        } else {
            holder.checkBoxTextView.setChecked(true);
            bucketAdapter.thumbnailsselectionimage[position] = true;
            if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                holder.checkBoxTextView.setChecked(true);
                main.imageuri.add(mGalleryModelList.get(position).url);
                main.imageids.add(mGalleryModelList.get(position).imgId);
                main.selectionCount++;
                main.setPhotoCount();
            }

            if (mGalleryModelList.size() == numberofitem) {
                main.imageBucketList.remove(main.currentPath);
            }

            // Completes the bucket-wide check: with a 4-item list and 3 items already counted,
            // this click makes numberofitems 4, equal to the size, so bucketId is added once.
            bucketAdapter.numberofitems++;
            if (mGalleryModelList.size() == bucketAdapter.numberofitems) {
                if (!main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.add(bucketId);
                }
            }
        }


    }

    /**
     * Same toggle as ClickOnImageViewForPicsVideo, but also sets the tapped CheckBox itself and
     * leaves main.currentPath out of imageBucketList handling.
     */
    private void ClickOnCheckboxForPicsVideo(int position, View view, ViewHolder holder) {

        // The click listener is attached to checkBoxTextView, so the view passed in is that
        // CheckBox.
        CheckBox checkBox = (CheckBox) view;

        if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
            holder.checkBoxTextView.setChecked(false);
            bucketAdapter.thumbnailsselectionimage[position] = false;
            if (main.imageuri.contains(mGalleryModelList.get(position).url)) {
                for (int i = 0; i < main.imageuri.size(); i++) {
                    if (main.imageuri.get(i) == mGalleryModelList.get(position).url) {
                        break;
                    }
                }
                checkBox.setChecked(false);
                main.selectionCount--;
                main.setPhotoCount();
                main.imageuri.remove(mGalleryModelList.get(position).url);
                main.imageids.remove(mGalleryModelList.get(position).imgId);

            }

            bucketAdapter.numberofitems--;
            if (mGalleryModelList.size() != bucketAdapter.numberofitems) {
                if (main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.remove(main.imageBucketList.indexOf(bucketId));
                }
            }
        } else {
            holder.checkBoxTextView.setChecked(true);
            bucketAdapter.thumbnailsselectionimage[position] = true;
            if (!main.imageuri.contains(mGalleryModelList.get(position).url)) {
                checkBox.setChecked(true);
                main.imageuri.add(mGalleryModelList.get(position).url);
                main.imageids.add(mGalleryModelList.get(position).imgId);
                main.selectionCount++;
                main.setPhotoCount();
            }


            bucketAdapter.numberofitems++;
            if (mGalleryModelList.size() == bucketAdapter.numberofitems) {
                if (!main.imageBucketList.contains(bucketId)) {
                    main.imageBucketList.add(bucketId);
                }
            }
        }
    }

    /**
     * Square thumbnail of half the screen width in either gridCol branch, e.g. 1080 px gives 540 x
     * 540; the image's parent in these layouts must be a LinearLayout for the cast to hold.
     */
    private void setImageparamsAddAudio(ViewHolder holder) {
        LinearLayout.LayoutParams params = null;
        params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (main.gridCol == 2) {
            params.width = mWidth / 2;
            params.height = mWidth / 2;
        } else {
            params.width = mWidth / 2;
            params.height = mWidth / 2;
        }


        holder.imageView.setLayoutParams(params);
    }

    /**
     * Square thumbnail of a third of the screen width to match the three PicsVideo columns, e.g.
     * 1080 px gives 360 x 360; needs a RelativeLayout parent.
     */
    private void setImageparamsPicsVideo(ViewHolder holder) {
        RelativeLayout.LayoutParams params = null;
        params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.width = mWidth / 3;
        params.height = mWidth / 3;


        holder.imageView.setLayoutParams(params);
    }

    /**
     * Divides the screen width by main.gridCol, which must be non-zero; two columns also take 30
     * px off, e.g. 1080 px gives 510, while three columns give 360.
     */
    private void setImageparamsCommon(ViewHolder holder) {
        RelativeLayout.LayoutParams params = null;
        params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (main.gridCol == 2) {
            params.width = mWidth / main.gridCol - 30;
            params.height = mWidth / main.gridCol - 30;
        } else {
            params.width = mWidth / main.gridCol;
            params.height = mWidth / main.gridCol;
        }


        holder.imageView.setLayoutParams(params);
    }

    /**
     * Does nothing while dialogOpenFlag is false; otherwise reads the clip's audio flag and
     * duration and either selects it, shows a no-audio toast or shows the too-short dialog.
     */
    private void clickOnVideo(View v, int position) {
        if (dialogOpenFlag) {
            final String selectedPath = mGalleryModelList.get(position).url;
            String have_audio = "";
            long millSec = 0;
            // Any failure in this block, such as an unreadable file or a missing duration making
            // parseLong throw, leaves millSec at 0, which then triggers the too-short dialog for
            // video input.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(selectedPath);
                have_audio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                retriever.release();
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(selectedPath);
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.release();

                millSec = Long.parseLong(durationStr);

                try {
                    // The duration is added to main.TotalTime on every successful read, ahead of
                    // the duration and audio checks below.
                    main.TotalTime = main.TotalTime + millSec;
                } catch (Exception e) {

                }
            } catch (Exception e) {
            }

            if (main.inputType.equals("video")) {

                // Video input needs at least one second and an audio track: an 800 ms clip gets
                // the dialog, a 5000 ms clip whose METADATA_KEY_HAS_AUDIO is not "yes" gets the
                // toast.
                if (millSec >= 1000) {

                    Log.e("videohave_audio", "" + have_audio);
                    if (have_audio != null && have_audio.equalsIgnoreCase("yes")) {


                        selectSingleOrMulti(selectedPath, position);

                    } else {
                        Toast.makeText(MainActivity.context, R.string.no_audio_txt, Toast.LENGTH_LONG).show();
                    }

                } else {
                    alertDialog();
                }

            } else if (main.inputType.equals("image")) {
                selectSingleOrMulti(selectedPath, position);
            }
        }
    }

    /**
     * Tap guard for clickOnVideo; selectMultivideo clears it on entry and sets it back to true on
     * both of its branches.
     */
    boolean dialogOpenFlag = true;

    /**
     * isHalfviewVisibleflag chooses the mode; a value other than "multy" or "single" ignores the
     * tap.
     */
    private void selectSingleOrMulti(final String selectedPath, final int position) {
        if (main.isHalfviewVisibleflag.equals("multy")) {
            selectMultivideo(selectedPath);
        } else if (main.isHalfviewVisibleflag.equals("single")) {
            Ig_appCode.selectOnevideo(selectedPath, position, main);
        }
    }

    void selectMultivideo(String selectedPath) {
        dialogOpenFlag = false;
        // Up to 10 clips are kept; the eleventh tap shows the limit toast and adds nothing.
        if (main.selectedVideoPathLocal.size() < 10) {
            dialogOpenFlag = true;
            // Each entry carries the current time in milliseconds narrowed to an int alongside the
            // path.
            main.selectedVideoPathLocal.add(new Ig_CustomListCutInfo(selectedPath, (int) System.currentTimeMillis()));

            // Because gridAdaptor is set to null here, the else branch runs on every add and a
            // fresh Ig_DragDropGripAdapterNew is built over selectedVideoPathLocal and set on
            // main.gridView.
            main.gridAdaptor = null;

            if (main.gridAdaptor != null) {
                main.gridView.setAdapter(main.gridAdaptor);
            } else {
                main.gridAdaptor = new Ig_DragDropGripAdapterNew(main, main.selectedVideoPathLocal, main.getResources().getInteger(R.integer.ig_column_count_for_dynamicGrid));
                main.gridView.setAdapter(main.gridAdaptor);
                main.gridAdaptor.notifyDataSetChanged();
            }


            // Counter text is the list size after the add, e.g. " 3 Clip".
            main.tv_videoCounter.setText(" " + main.selectedVideoPathLocal.size() + " Clip");

            main.gridAdaptor.notifyDataSetChanged();
        } else {
            dialogOpenFlag = true;
            if (main.inputType.equals("video")) {
                Toast.makeText(main, main.getResources().getString(R.string.ig_max_video_alert), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(main, main.getResources().getString(R.string.ig_max_video_alert), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the ad icon on a background thread, then downloads and shows it on the main thread;
     * an exception from getAdIcon passes null on to downloadAndDisplayImage.
     */
    public void setBitmap(final NativeAd ad, final ImageView imageView) {
        AsyncTask<Void, Void, NativeAd.Image> task = new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                try {
                    return ad.getAdIcon();
                } catch (Exception e) {
                    return null;
                }
            }

            protected void onPostExecute(NativeAd.Image icon) {
                super.onPostExecute(icon);
                NativeAd.downloadAndDisplayImage(icon, imageView);
            }
        };
        task.execute();
    }

    @SuppressLint("NewApi")
    private int getDimension() {
        Display display = Ig_GalleryActivityNew.instance.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        if (width <= height) {
            return width;
        } else {
            return height;
        }
    }

    /**
     * Non-cancelable notice that the clip is too short; the only way out is the OK button, which
     * dismisses it.
     */
    public void alertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(main);
        dialog.setTitle(R.string.info_txt);

        dialog.setMessage(R.string.video_should_more_txt);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 15 dp at density 1.5 gives
     * 22.5 + 0.5 = 23 px.
     */
    public int convertDpToPixels(int dp) {
        float density = main.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Draws 1 to 3 at random until the value does not exceed the list size, so it needs a
     * non-empty list: with size 0 no draw passes the check.
     */
    public int setIndex() {
        int index = 1;
        while (true) {
            index = new java.util.Random().nextInt(3) + 1;
            if (mGalleryModelList.size() >= index) {
                break;
            }
        }

        return index;
    }


    /**
     * Replaces the com.facebook.ads ads: null or empty input changes nothing; otherwise old ads
     * are unregistered and their placeholders removed, the new list is adopted and fresh
     * placeholders are inserted before one notifyDataSetChanged refresh.
     */
    public synchronized void addNativeAdGrid(List<NativeAd> list) {
        if (list == null) {

            return;
        }

        if (list.size() < 1) {

            return;
        }

        // Placeholders from the previous ad set are taken out first so repeated calls don't pile
        // up extra ad rows.
        if (adob.size() > 0) {
            for (int i = 0; i < adob.size(); i++) {
                adob.get(i).unregisterView();
            }
            if (Ig_appCode.getmultflagforgallaryInside(main)) {
                for (int loop = 0; loop < mGalleryModelList.size(); loop++) {
                    if (mGalleryModelList.get(loop).getFlag()) {
                        mGalleryModelList.remove(loop);
                    }
                }
            } else {
                mGalleryModelList.remove(AD_INDEX);
            }


            adob.clear();
            this.notifyDataSetChanged();
        }

        adob = list;
        viewObect.clear();
        for (int i = 0; i < adob.size(); i++) {
        }

        // Multi-ad mode puts a placeholder every getmultflagCountforgallaryInside positions; with
        // AD_INDEX 2, step 6, ten items and evenOdd 0, the first goes at 2 (size 11), the next at
        // 2 + 6 + 1 = 9 (size 12), and the loop stops at 12.
        if (Ig_appCode.getmultflagforgallaryInside(main)) {
            for (int loop = 0; loop < mGalleryModelList.size(); loop += Ig_appCode.getmultflagCountforgallaryInside(main)) {
                try {

                    // The loop bound and this check read the growing list size, so inserted
                    // placeholders push later ones further down; index errors from the insertions
                    // are swallowed by the catch.
                    if (AD_INDEX + loop <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd = evenOdd + 1;
                            mGalleryModelList.add(AD_INDEX + loop, new Ig_MediaModel(true));
                            viewObect.size();
                        } else {
                            evenOdd = evenOdd + 1;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + loop + 1 < mGalleryModelList.size()) {

                                    mGalleryModelList.add(AD_INDEX + loop + 1, new Ig_MediaModel(true));
                                }
                            } else {
                                mGalleryModelList.add(AD_INDEX + loop - 1, new Ig_MediaModel(true));
                            }
                            viewObect.size();
                        }
                    }

                } catch (Exception e) {
                }
            }
        } else {
            // Single-ad mode keeps exactly one placeholder at AD_INDEX, which needs at least
            // AD_INDEX items in the list.
            mGalleryModelList.add(AD_INDEX, new Ig_MediaModel(true));
            viewObect.size();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Places UnifiedNativeAd placeholders the same way as the other overload, but keeps none of
     * the ads: the rows take their content from MainActivity's ad cache when created and bound.
     */
    public synchronized void addNativeAdGrid(final List<UnifiedNativeAd> list, int sizeofList) {
        if (list == null) {
            return;
        }

        if (list.size() < 1) {
            return;
        }

        if (list.size() > 0) {

            // Earlier placeholders are removed first, so calling this again re-lays the ad rows
            // instead of adding more.
            if (Ig_appCode.getmultflagforgallaryInside(main)) {
                for (int loop = 0; loop < mGalleryModelList.size(); loop++) {
                    if (mGalleryModelList.get(loop).getFlag()) {
                        mGalleryModelList.remove(loop);
                    }
                }
            } else if (AD_INDEX < mGalleryModelList.size() && mGalleryModelList.get(AD_INDEX).getFlag()) {
                // In single-ad mode this removes the placeholder an earlier call put at AD_INDEX.
                mGalleryModelList.remove(AD_INDEX);
            }


            this.notifyDataSetChanged();
        }


        viewObect.clear();


        // Uses the same evenOdd alternation as the other overload, so the offset pattern continues
        // from whichever overload ran last.
        if (Ig_appCode.getmultflagforgallaryInside(main)) {
            for (int loop = 0; loop < mGalleryModelList.size(); loop += Ig_appCode.getmultflagCountforgallaryInside(main)) {
                try {

                    if (AD_INDEX + loop <= mGalleryModelList.size()) {
                        if (evenOdd % 2 == 0) {
                            evenOdd = evenOdd + 1;
                            mGalleryModelList.add(AD_INDEX + loop, new Ig_MediaModel(true));
                            viewObect.size();
                        } else {
                            evenOdd = evenOdd + 1;
                            if (AD_INDEX % 2 == 0) {
                                if (AD_INDEX + loop + 1 < mGalleryModelList.size()) {

                                    mGalleryModelList.add(AD_INDEX + loop + 1, new Ig_MediaModel(true));
                                }
                            } else {
                                mGalleryModelList.add(AD_INDEX + loop - 1, new Ig_MediaModel(true));
                            }
                            viewObect.size();
                        }
                    }

                } catch (Exception e) {
                }
            }
        } else {
            // Single-ad mode puts one placeholder at AD_INDEX; any IndexOutOfBoundsException here
            // is not caught.
            mGalleryModelList.add(AD_INDEX, new Ig_MediaModel(true));
            viewObect.size();
        }

        this.notifyDataSetChanged();

    }


    /**
     * True only when the connectivity service reports an active network that is connected; no
     * active network counts as offline.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
