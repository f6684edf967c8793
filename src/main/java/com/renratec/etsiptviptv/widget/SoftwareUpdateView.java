/*
 * An update pane that starts in a checking state and is switched by showUpdateInfo or showError to
 * a result view. When the offered version code is higher than the installed one, it shows the new
 * version and release note. Its download button then fetches the package behind a progress dialog
 * and opens the saved file. Otherwise it shows the installed version and hides the note and
 * download area.
 */
package com.renratec.etsiptviptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.VersionUpdateInfo;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppUtils;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

import java.io.File;

public class SoftwareUpdateView extends FrameLayout implements Focusable {
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_release_note)
    TextView tvReleaseNote;
    @BindView(R.id.fl_root)
    FlexLayout flRoot;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;

    public SoftwareUpdateView(Context context) {
        this(context, null);
    }

    public SoftwareUpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftwareUpdateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Last percentage drawn on the progress bar, reset to -1 at each download so repeated values
     * are skipped.
     */
    private int lastProgress = -1;

    private void startDownload(String url, final String apkName) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        // The dialog cannot be cancelled, so it closes only on completion or error.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialog);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.pb);
        progressBar.setMax(100);
        lastProgress = -1;
        ApiClient.downloadFile(url, AppUtils.getApkPath(getContext(), apkName), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                // Percent done in whole numbers: for example, 512 of 2048 bytes gives 51200 / 2048
                // = 25. The long multiply happens before dividing, so progress below one percent
                // rounds down to 0 and is not drawn.
                int progress = (int) (current * 100 / total);
                if (progress > 0 && progress != lastProgress) {
                    lastProgress = progress;
                    progressBar.setProgress(lastProgress);
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                // The path is rebuilt from the same apkName used for the download target, so it
                // points at the file just written.
                AppUtils.openFile(new File(AppUtils.getApkPath(getContext(), apkName)), getContext());
            }

            @Override
            public void onError(Exception e) {
                dialog.dismiss();
                Toast.makeText(getContext(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    @Override
    public void getFocus() {
        // Selects and focuses the download button when its own visibility is VISIBLE; otherwise
        // the call does nothing.
        if (btnDownload.getVisibility() == View.VISIBLE) {
            btnDownload.setSelected(true);
            btnDownload.requestFocus();
        }
    }

    @Override
    public void resumeFocus() {

    }

    public int getSelection() {
        return 0;
    }

    public void showUpdate(int versionCode, String versionName, String releaseNote, String url) {
        // Only a strictly higher code counts as new: installed 12 against offered 13 shows the
        // update, while 13 against 13 shows the current version. The version name doubles as the
        // downloaded file's name.
        if (AppUtils.getVersionCode(getContext())<versionCode){
            tvNew.setText(R.string.found_new_version);
            tvVersionName.setText(versionName);
            tvReleaseNote.setText(releaseNote);
            btnDownload.setOnClickListener(v->startDownload(url,versionName));
        }else {
            tvNew.setText(R.string.newest_version);
            tvVersionName.setText(AppUtils.getVersionName(getContext()));
            tvReleaseNote.setVisibility(GONE);
            tvPoint.setVisibility(GONE);
            flBottom.setVisibility(GONE);
        }
    }

    public void showUpdateInfo(VersionUpdateInfo info) {
        // Swaps the checking indicator for the result layout before filling it in.
        llCheck.setVisibility(GONE);
        flRoot.setVisibility(VISIBLE);
        showUpdate(info.versionCode,info.versionName,info.releaseNote,info.url);
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.software_update_layout, this);
        ButterKnife.bind(this);
    }

    /** The check failed: the pane shows the installed version, with nothing to download. */
    public void showError() {
        llCheck.setVisibility(GONE);
        flRoot.setVisibility(VISIBLE);
        showLatestVersion();
    }

    public void showLatestVersion() {
        tvNew.setText(R.string.newest_version);
        tvVersionName.setText(AppUtils.getVersionName(getContext()));
        tvReleaseNote.setVisibility(GONE);
        tvPoint.setVisibility(GONE);
        flBottom.setVisibility(GONE);
    }

    public View getBtn() {
        return btnDownload;
    }
}
