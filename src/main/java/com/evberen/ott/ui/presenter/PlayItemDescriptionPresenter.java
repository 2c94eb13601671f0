/*
 * Leanback presenter for the player's item description panel. It binds the icon, title, subtitle
 * and an optional tag from PlayerUtils.getPlayerInfo, and toggles the start-over and go-live
 * buttons. The ViewHolder also acts as PlaybackControlsRow.GoLiveButtonStateListener, and its
 * updateButton records in showButton whether start-over is active, which startOverButtonVisibility
 * then consults. Several views and values live in presenter fields, so they refer to the most
 * recently created or bound holder.
 */
package com.evberen.ott.ui.presenter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.player.exoplayer.PlaybackControlsRow;
import com.evberen.ott.utils.PlayerUtils;
import com.evberen.ottsdk.OttSDK;

public class PlayItemDescriptionPresenter extends Presenter {
    private Drawable mDefaultCardImage;
    /**
     * Set by updateButton when start-over is both available and active; startOverButtonVisibility
     * shows buttons only while it is true.
     */
    private boolean showButton = false ;
    private ImageView mPlayItemImage;
    private View.OnClickListener onClickListener;
    private String title,description,subTitle,imageUrl;
    private ViewHolder vh;

    private AppCompatTextView cardMarkerTag;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_item_description, parent, false);




        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        vh=(ViewHolder) viewHolder;
        String[] playerInfo = PlayerUtils.getPlayerInfo(item);
        // playerInfo holds the image path, title, subtitle, description and tag text at indexes 0
        // to 4. An empty path leaves imageUrl and the icon from the previous bind in place.
        if (!playerInfo[0].isEmpty()) {
            imageUrl = OttSDK.getInstance().getMediaManager().getImageAbsolutePath(playerInfo[0]);
            // Loads into the mPlayItemImage field, which points at the icon of the most recently
            // constructed holder.
            Glide.with(vh.view.getContext()).load(imageUrl).error( mDefaultCardImage ).into(mPlayItemImage);
            mPlayItemImage.setVisibility(View.VISIBLE);
        }

        title = playerInfo[1];
        vh.mPlayItemTitle.setText(title);

        if (!playerInfo[2].isEmpty()) {
            subTitle = playerInfo[2];
            vh.mPlayItemDescription.setText(subTitle);
            vh.mPlayItemDescription.setVisibility(View.VISIBLE);
        } else {
            vh.mPlayItemDescription.setVisibility(View.GONE);
        }

        vh.startFromButtonText.setText(vh.mPlayItemTitle.getText());

        // If reading index 3 throws, description keeps its previous value.
        try {
            description = playerInfo[3];
        }catch (Exception ignore){}

        // An empty tag text does not hide a tag shown by an earlier bind.
        if (!playerInfo[4].isEmpty()) {
            this.setCard_marker_tag(playerInfo[4], R.drawable.tag_expirey_bg2 );
        }

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void startOverButtonVisibility(boolean visibility) {

        // vh must already be set by onBindViewHolder when showButton is true; INVISIBLE keeps the
        // hidden button's layout space, unlike GONE in hideAll.
        if(showButton) {

            if (visibility) {
                vh.startFromButton.setVisibility(View.VISIBLE);
                vh.goLiveButton.setVisibility(View.INVISIBLE);
            } else {
                vh.goLiveButton.setVisibility(View.VISIBLE);
                vh.startFromButton.setVisibility(View.INVISIBLE);
            }
        }else {
            hideAll();
        }

    }
    private void hideAll() {
        // Does nothing while vh is null, so a call before any bind is harmless.
        if (vh != null) {
            vh.startFromButton.setVisibility(View.GONE);
            vh.goLiveButton.setVisibility(View.GONE);
        }
    }

    public String getPlayItemTitle() {
        return title;
    }

    public String getPlayItemDescription() {
        return description;
    }

    public String getPlayItemSubTitle() {
        return subTitle;
    }

    public String getPlayItemImageUrl() {
        return imageUrl;
    }


    public class ViewHolder extends Presenter.ViewHolder implements PlaybackControlsRow.GoLiveButtonStateListener {

        private final AppCompatTextView mPlayItemTitle, mPlayItemDescription, startFromButtonText;
        private final LinearLayout startFromButton,goLiveButton;

        public ViewHolder(View view) {
            super(view);
            mPlayItemTitle = view.findViewById(R.id.play_item_title);
            mPlayItemDescription = view.findViewById(R.id.play_item_description);
            mPlayItemImage = view.findViewById(R.id.play_item_icon);
            mDefaultCardImage = view.getResources().getDrawable( R.drawable.logo_icon_light );
            startFromButton = view.findViewById(R.id.play_item_start_button);
            goLiveButton = view.findViewById(R.id.play_item_go_live_button);
            startFromButtonText = view.findViewById(R.id.button_text);


            cardMarkerTag = view.findViewById( R.id.tag_premium);

            // The listener is read here, so setOnButtonClickListener must be called before holders
            // are constructed for these buttons to receive it.
            startFromButton.setOnClickListener(onClickListener);
            goLiveButton.setOnClickListener(onClickListener);

            // An alpha of 120 out of 255 dims the description to about 47 percent opacity.
            mPlayItemDescription.setTextColor(mPlayItemDescription.getTextColors().withAlpha(120));

        }

        @Override
        public void updateButton(boolean isStartOverAvailable, boolean isStartOver ,long startOverTime) {
            // Resetting first means any path that does not show start-over leaves
            // startOverButtonVisibility hiding both buttons. The updates go to vh, the most
            // recently bound holder.
            showButton = false;
            if(isStartOverAvailable) {
                if (isStartOver){
                    showButton = true ;
                    vh.startFromButton.setVisibility(View.VISIBLE);
                    vh.goLiveButton.setVisibility(View.INVISIBLE);
                    vh.startFromButtonText.setText(vh.mPlayItemTitle.getText());
               }else{
                    hideAll();
                }

            }else {
                hideAll();
            }
        }

    }

    public void setCard_marker_tag(String text, int backImage) {

        // Does nothing when the layout has no tag_premium view.
        if ( cardMarkerTag == null )
            return;

        cardMarkerTag.setText( text );

        cardMarkerTag .setBackgroundResource( backImage);

        cardMarkerTag.setVisibility( View.VISIBLE);
    }


}
