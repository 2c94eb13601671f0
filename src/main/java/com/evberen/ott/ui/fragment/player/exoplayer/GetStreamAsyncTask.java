/*
 * Loads a content page for a target path through the SDK media manager and hands it to the owning
 * PlaybackOverlayFragment. doInBackground only starts the asynchronous getPageContent request and
 * then returns true; the page arrives later in the callback. The callback posts a block to the UI
 * thread that stores the page as the fragment's infoItem, builds the rows, installs the click and
 * selection listeners, and pushes favourite and recorded state into the fragment. A failure leaves
 * the fragment unchanged.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageInfo;

@SuppressLint("StaticFieldLeak")
final class GetStreamAsyncTask extends AsyncTask<String, Integer, Boolean>  {
    /**
     * The fragment whose package-private fields (mOttSDK, mActivity, infoItem, isRecorded,
     * mGetForwardEnableListener) this task reads and writes.
     */
    final PlaybackOverlayFragment fragment;
    final String targetPath;

    GetStreamAsyncTask(PlaybackOverlayFragment fragment, String targetPath) {
        this.fragment = fragment;
        this.targetPath = targetPath;
    }

    /**
     * The varargs path argument is not read; the request always uses targetPath from the
     * constructor.
     */
    @Override
    protected Boolean doInBackground(String... path) {
        fragment.mOttSDK.getMediaManager().getPageContent(targetPath, true, new MediaCatalogManager.MediaCatalogCallback<ContentPage>() {
            @Override
            @SuppressLint("ShowToast")
            public void onSuccess(ContentPage data) {
                // With no activity attached, the page is dropped and the fragment keeps its
                // current rows.
                if(fragment.mActivity != null) {
                    fragment.mActivity.runOnUiThread(() -> {
                        // infoItem is assigned before setupRows because setupRows builds the
                        // controls row from it.
                        fragment.infoItem = data;
                        fragment.setOnItemViewClickedListener(fragment.clickedListener);
                        fragment.setupRows();
                        fragment.setOnItemViewSelectedListener(fragment.selectedListener);
                        if (data != null && data.getPageButtons().getIsFavourite() != null) {
                            fragment.updateFavouritesIcon(data.getPageButtons().getIsFavourite());
                        }
                        if (data != null) {
                            PageInfo pageInfo = data.getPageInfo();
                            if (pageInfo != null) {
                                PageInfo.Attributes attribute = pageInfo.getAttributes();
                                if (attribute != null) {
                                    String isRecordedbutton = attribute.getIsRecorded();
                                    if (isRecordedbutton != null) {
                                        // Only the text "true", in any letter case, counts as
                                        // recorded; the listener is told whenever the attribute is
                                        // present.
                                        fragment.isRecorded = isRecordedbutton.equalsIgnoreCase("true");
                                        fragment.mGetForwardEnableListener.onData(fragment.isRecorded);
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
            }
        });
        // True only means the request was started, not that the page loaded.
        return true;
    }
}
